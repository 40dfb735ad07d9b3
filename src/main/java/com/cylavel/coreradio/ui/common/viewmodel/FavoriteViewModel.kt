/*
 * Gives a screen the shared player's playback state and metadata, plus recent radios and per-radio
 * favourite flags. On construction it seeds both LiveData fields with idle defaults and subscribes
 * without a lifecycle owner to the MediaBrowserManager streams. Each update is re-posted with null
 * replaced by the matching default, and onCleared drops both subscriptions. The radio and
 * favourite calls pass straight through to the two repositories.
 */
package com.cylavel.coreradio.ui.common.viewmodel

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.cylavel.coreradio.data.database.factory.FavoriteRepository
import com.cylavel.coreradio.data.database.relation.RadioExtended
import com.cylavel.coreradio.data.database.repository.RadioExtendedRepository
import com.cylavel.coreradio.playback.MediaBrowserManager
import com.cylavel.coreradio.playback.PlaybackDefaults

class FavoriteViewModel(private val mediaConnection: MediaBrowserManager,
                        private val repository: RadioExtendedRepository,
                        private val favorites: FavoriteRepository) : ViewModel() {

    private val _playbackState = MutableLiveData<PlaybackStateCompat>()
    val playbackState: LiveData<PlaybackStateCompat> =
        _playbackState
    /**
     * A null from the connection becomes the idle state, so observers of playbackState never
     * receive null.
     */
    private val playbackObserver = Observer<PlaybackStateCompat?> {playback ->
        _playbackState.postValue(playback ?: PlaybackDefaults.idlePlaybackState)
    }

    private val _metadata = MutableLiveData<MediaMetadataCompat>()
    val metadata: LiveData<MediaMetadataCompat> =
        _metadata
    private val metadataObserver = Observer<MediaMetadataCompat?> {metadata ->
        _metadata.postValue(metadata ?: PlaybackDefaults.emptyMetadata)
    }


    init {
        _playbackState.postValue(PlaybackDefaults.idlePlaybackState)
        _metadata.postValue(PlaybackDefaults.emptyMetadata)
        // observeForever must be called on the main thread, so this ViewModel has to be built
        // there, and the observers stay attached until onCleared removes them.
        mediaConnection.playbackState.observeForever(playbackObserver)
        mediaConnection.metadata.observeForever(metadataObserver)
    }

    override fun onCleared() {
        super.onCleared()
        // Without removal, the connection's LiveData would keep a reference to this ViewModel
        // after its screen is gone.
        mediaConnection.playbackState.removeObserver(playbackObserver)
        mediaConnection.metadata.removeObserver(metadataObserver)
    }

    suspend fun loadRadios(): List<RadioExtended> {
        return repository.fetchRecentRadios()
    }

    /**
     * The LiveData comes straight from the favourites repository, and its type allows null.
     */
    fun isFavorite(radioId: Long): LiveData<Boolean?> {
        return favorites.observeFavorite(radioId)
    }

    fun addFavorite(radioId: Long) {
        favorites.addFavorite(radioId)
    }

    fun removeFavorite(radioId: Long) {
        favorites.removeFavorite(radioId)
    }
}
