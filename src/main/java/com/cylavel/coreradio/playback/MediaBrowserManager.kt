package com.cylavel.coreradio.playback

import android.content.ComponentName
import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.MutableLiveData

/**
 * Connects to the media browser service and exposes the connection
 * state, the playback state and the metadata of its media session.
 *
 * When connected to the [MediaBrowserCompat], the onConnected callback
 * creates a [MediaControllerCompat], which is necessary for
 * communication between our app and the media session.
 *
 * The [MediaControllerCompat.Callback] handles callbacks from the media
 * session, for example changes in playback state.
 *
 * The [MediaControllerCompat.TransportControls] send actions to the session
 * (for example play, pause, stop...).
 */
class MediaBrowserManager(context: Context, serviceComponent: ComponentName) {
    private var mediaController: MediaControllerCompat? = null
    private val connectionCallback = BrowserConnectionCallback(context)
    private val browser =
        MediaBrowserCompat(context, serviceComponent, connectionCallback, null).apply { connect() }

    /**
     * Null until the browser has connected.
     */
    val transportControls: MediaControllerCompat.TransportControls?
        get() = mediaController?.transportControls

    /**
     * Values are posted, so observers on the main thread see the defaults asynchronously and never
     * a null before the first post.
     */
    val connected = MutableLiveData<Boolean>().apply { postValue(false) }

    val playbackState = MutableLiveData<PlaybackStateCompat>()
        .apply { postValue(PlaybackDefaults.idlePlaybackState) }

    val metadata = MutableLiveData<MediaMetadataCompat>()
        .apply { postValue(PlaybackDefaults.emptyMetadata) }

    private inner class BrowserConnectionCallback(private val context: Context) :
        MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {

            // Get the token for the MediaSession
            val token = browser.sessionToken

            // Create a MediaControllerCompat
            val controller = MediaControllerCompat(
                context,
                token)

            // Save the controller
            mediaController = controller

            // Report the connection
            connected.postValue(true)

            // Register a Callback to stay in sync
            controller.registerCallback(ControllerCallback())
        }

        override fun onConnectionFailed() {
            connected.postValue(false)
        }

        override fun onConnectionSuspended() {
            connected.postValue(false)
        }
    }

    private inner class ControllerCallback : MediaControllerCompat.Callback() {
        override fun onQueueChanged(list: MutableList<MediaSessionCompat.QueueItem>) {
        }

        /**
         * Posts the new playback state, or the idle state when there
         * is none.
         */
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            // A null state is replaced by the shared idle state, so observers never receive null.
            this@MediaBrowserManager.playbackState.postValue(state
                ?: PlaybackDefaults.idlePlaybackState)
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            this@MediaBrowserManager.metadata
                .postValue(metadata ?: PlaybackDefaults.emptyMetadata)
        }

        override fun onSessionDestroyed() {
            // The session ending is reported as a lost connection.
            connectionCallback.onConnectionSuspended()
        }
    }

    /**
     * A singleton so that the same manager can be used when needed.
     */
    companion object {
        @Volatile
        private var instance: MediaBrowserManager? = null

        @JvmStatic
        fun getInstance(context: Context, name: ComponentName) =
            instance ?: synchronized(this) {
                // Checked again inside the lock so two threads cannot both create a manager. Later
                // calls return the first instance and ignore the context and component passed in.
                instance ?: MediaBrowserManager(context, name)
                    .also { instance = it }
            }
    }
}
