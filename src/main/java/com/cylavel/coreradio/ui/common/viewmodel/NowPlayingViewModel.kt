/*
 * Feeds a now-playing screen with the player's playback state, its metadata and the id of the last
 * radio. Playback and metadata are mirrored from the MediaBrowserManager, with idle defaults in
 * place of null. The radio id is read once from PlayerStateStore at start and read again whenever
 * one preferences key changes. onCleared undoes the preference listener and both observers, and
 * loadRadio fetches a single radio's record on demand.
 */
package com.cylavel.coreradio.ui.common.viewmodel

import android.content.Context
import android.content.SharedPreferences
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.preference.PreferenceManager
import com.cylavel.coreradio.data.database.relation.RadioExtended
import com.cylavel.coreradio.data.database.repository.RadioExtendedRepository
import com.cylavel.coreradio.di.context.PlayerStateStore
import com.cylavel.coreradio.playback.MediaBrowserManager
import com.cylavel.coreradio.playback.PlaybackDefaults

class NowPlayingViewModel(
    context: Context,
    playerStateStore: PlayerStateStore,
    private val mediaConnection: MediaBrowserManager,
    private val repository: RadioExtendedRepository
) : ViewModel() {
    private val _playbackState = MutableLiveData<PlaybackStateCompat>()
    val playbackState: LiveData<PlaybackStateCompat> =
        _playbackState
    private val playbackObserver = Observer<PlaybackStateCompat?> { playback ->
        _playbackState.postValue(playback ?: PlaybackDefaults.idlePlaybackState)
    }

    private val _metadata = MutableLiveData<MediaMetadataCompat>()
    val metadata: LiveData<MediaMetadataCompat> =
        _metadata
    private val metadataObserver = Observer<MediaMetadataCompat?> { metadata ->
        _metadata.postValue(metadata ?: PlaybackDefaults.emptyMetadata)
    }

    private val radioIdData = MutableLiveData<Long>()
    val radioId: LiveData<Long> = radioIdData

    /**
     * The app's default shared preferences, watched only for the last-radio key.
     */
    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)
    /**
     * Kept in a field because SharedPreferences holds its change listeners only weakly, so a
     * listener created inline could be garbage-collected and stop firing. Changes to any other key
     * are ignored.
     */
    private val preferencesListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        when (key) {
            "player.state.KEY_RADIO" -> radioIdData.postValue(playerStateStore.getLastRadio())
        }
    }

    init {
        _playbackState.postValue(PlaybackDefaults.idlePlaybackState)
        _metadata.postValue(PlaybackDefaults.emptyMetadata)
        mediaConnection.playbackState.observeForever(playbackObserver)
        mediaConnection.metadata.observeForever(metadataObserver)
        // This first post covers the time before any preference change, and later ids arrive only
        // through the listener.
        radioIdData.postValue(playerStateStore.getLastRadio())
        preferences.registerOnSharedPreferenceChangeListener(preferencesListener)
    }

    override fun onCleared() {
        super.onCleared()
        // Mirrors the registration in init so that no preference callback posts into a cleared
        // ViewModel.
        preferences.unregisterOnSharedPreferenceChangeListener(preferencesListener)
        mediaConnection.playbackState.removeObserver(playbackObserver)
        mediaConnection.metadata.removeObserver(metadataObserver)
    }

    suspend fun loadRadio(radioId: Long): RadioExtended =
        repository.fetchRadio(radioId)
}
