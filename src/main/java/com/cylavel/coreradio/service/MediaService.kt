package com.cylavel.coreradio.service

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import android.widget.Toast

import androidx.core.app.NotificationManagerCompat
import androidx.media.MediaBrowserServiceCompat

import com.cylavel.coreradio.App
import com.cylavel.coreradio.MiscResourceIds
import com.cylavel.coreradio.StringResourceIds
import com.cylavel.coreradio.data.database.entity.RadioStreamEntity
import com.cylavel.coreradio.data.database.relation.RadioCompleteExtended
import com.cylavel.coreradio.data.database.factory.FavoriteRepository
import com.cylavel.coreradio.data.database.repository.RadioCompleteExtendedRepository
import com.cylavel.coreradio.di.context.PlayerStateStore
import com.cylavel.coreradio.media.receiver.BecomingNoisyReceiver
import com.cylavel.coreradio.media.receiver.ConnectivityActionReceiver
import com.cylavel.coreradio.playback.AudioFocus
import com.cylavel.coreradio.playback.MediaNotificationBuilder
import com.cylavel.coreradio.playback.RadioExoPlayer
import com.cylavel.coreradio.util.ConnectionUtils
import com.cylavel.coreradio.util.MediaMetadataHelper
import com.cylavel.coreradio.util.RadioHelper

import java.util.ArrayDeque

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * That component represent the one bridging the gap between the app and user's interaction with his phone
 * It provides the MediaSession, which controls the Player and notify the user
 */
class MediaService : MediaBrowserServiceCompat(), AudioFocus.VolumeController {

    /**
     * TAG is used for every log line below, including those from the nested listener and callback
     * classes.
     */
    companion object {
        private val TAG = MediaService::class.java.simpleName
    }

    @Inject
    internal lateinit var streamUrlResolver: StreamUrlResolver

    //Components to control and interact with the user interface through what's known as MediaSession
    private var player: RadioExoPlayer? = null
    private var mediaSession: MediaSessionCompat? = null
    private var mediaController: MediaControllerCompat? = null
    private var audioFocus: AudioFocus? = null

    //Components responsible to handle some actions that might occur on the OS
    private var becomingNoisyReceiver: BecomingNoisyReceiver? = null
    private var connectivityActionReceiver: ConnectivityActionReceiver? = null

    @Inject
    internal lateinit var playerStateManager: PlayerStateStore

    @Inject
    internal lateinit var radioCompleteExtendedRepository: RadioCompleteExtendedRepository

    @Inject
    internal lateinit var radioActionRepository: FavoriteRepository

    private var station: RadioCompleteExtended? = null
    private var currentIndex = 0
    private var currentStream: String? = null
    private var wifiLock: WifiManager.WifiLock? = null
    private var clientValidator: ClientValidator? = null

    /**
     * Candidate stream URLs of the current station that have not been resolved yet. It is cleared
     * and refilled on each accepted prepare, so leftovers from the previous station are dropped.
     */
    private val streamQueue = ArrayDeque<String>()
    /**
     * URLs resolved from the last popped candidate. currentIndex points into this list and is
     * reset to 0 each time it is refilled.
     */
    private val streamList = ArrayList<String>()

    /**
     * Cancelling serviceJob in onDestroy also cancels every coroutine launched from serviceScope.
     * That includes launches with a different dispatcher, since overriding the dispatcher keeps
     * the parent Job.
     */
    private val serviceJob = Job()
    private val serviceScope = CoroutineScope(Dispatchers.IO + serviceJob)

    private val playerListener = ServicePlayerListener(this)
    private val sessionCallback = SessionCallback(this)

    override fun onCreate() {
        super.onCreate()

        (applicationContext as App).component?.inject(this)

        //create mediaSession and use its token to create other wrappers
        mediaSession = MediaSessionCompat(this, "MediaService").apply {
            setCallback(sessionCallback)
            setFlags(3)
        }

        // The receivers, AudioFocus and controller below are only created when a session token
        // exists. Otherwise they stay null and every later use of them is skipped.
        sessionToken = mediaSession?.sessionToken

        sessionToken?.also { token ->
            audioFocus = AudioFocus(this, token)
            becomingNoisyReceiver = BecomingNoisyReceiver(this, token)
            connectivityActionReceiver = ConnectivityActionReceiver(this, token)
            mediaController = MediaControllerCompat(this, token).apply {
                registerCallback(MediaControllerCallback())
            }
        }

        clientValidator = ClientValidator(this, MiscResourceIds.allowed_media_browser_callers)
    }

    override fun onDestroy() {
        super.onDestroy()
        serviceJob.cancel()
        releaseWifiLock()
        releasePlayer()

        mediaSession?.apply {
            isActive = false
            release()
        }
    }

    override fun onGetRoot(clientPackageName: String,
                           clientUid: Int,
                           rootHints: Bundle?): BrowserRoot? {
        // Only callers accepted by clientValidator get the browsable root. Everyone else gets an
        // empty root, and onLoadChildren returns an empty list for any parent anyway.
        return if (clientValidator?.isAllowed(clientPackageName, clientUid) == true) {
            BrowserRoot("__ROOT__", null) // Returns the root Id to browse the media contents
        } else {
            BrowserRoot("__EMPTY_ROOT__", null) //Returns EMPTY root
        }
    }

    override fun onLoadChildren(parentId: String,
                                result: Result<MutableList<MediaBrowserCompat.MediaItem>?>) {
        result.sendResult(ArrayList())
    }

    override fun setVolume(volume: Float) {
        player?.setVolume(volume)
    }

    /**
     * Acquires a non reference counted wifi lock while the radio is playing
     */
    private fun acquireWifiLock() {
        val manager: WifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (wifiLock == null) {
            // Below Q the one-argument createWifiLock is used; from Q on the lock is created in
            // WIFI_MODE_FULL_HIGH_PERF. Either way it is created once and reused.
            wifiLock = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                @Suppress("DEPRECATION")
                manager.createWifiLock("radio:wifilocktag")
            } else {
                manager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "radio:wifilocktag")
            }
        }
        // Not reference counted, so repeated acquires are undone by a single release. The isHeld
        // check keeps acquire from being repeated while the lock is held.
        wifiLock?.setReferenceCounted(false)
        if (wifiLock?.isHeld == false) {
            wifiLock?.acquire()
        }
    }

    private fun releasePlayer() {
        player?.release()
        player?.listener = null
        player = null
    }

    /**
     * Starts resolving the next stream that might be available, when user has selected a radio
     * from other resources or when the current prepared stream has failed
     */
    private fun loadNextStream() {
        try {
            // ArrayDeque.pop throws NoSuchElementException when the queue is empty. That lands in
            // the catch below, which shows the error toast and runs the stop path, onStop(). A station
            // with no streams ends there on the first call.
            val streamCandidate = streamQueue.pop()

            serviceScope.launch {
                val streamUrls = streamUrlResolver.resolveStreamUrls(streamCandidate)
                // An empty resolution moves on to the next candidate. This repeats until some
                // candidate yields URLs or the queue runs out.
                if (streamUrls.isEmpty()) {
                    Log.w(TAG, "The processing stream execution returned an empty list, continue with next stream")
                    loadNextStream()
                    return@launch
                }
                streamList.clear()
                streamList += streamUrls
                currentIndex = 0
                currentStream = streamList[currentIndex]
                sessionCallback.onPlay()
            }
        } catch (e: Exception) {
            Log.w(TAG, "No more streams to process so all the streams are invalid, stopping MediaService")
            // Also reached from the resolving coroutine, off the main thread, where no toast can be made.
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(
                        this,
                        this@MediaService.getString(StringResourceIds.message_error_loading_radio),
                        Toast.LENGTH_SHORT).show()
            }
            sessionCallback.onStop()
        }
    }

    /**
     * Releases the wifi lock if it's still held
     */
    private fun releaseWifiLock() {
        if (wifiLock?.isHeld == true) { //in case the wifi lock has already been released, don't do anything
            wifiLock?.release()
        }
    }

    /**
     * Sets the new playback state (playing, paused, idle, etc.) so it can propagate the new state to subscribers
     */
    private fun updatePlaybackState(state: Int) {
        // While playing, the offered actions are stop and pause; in every other state they are
        // stop and play.
        val playbackActions = if (state != PlaybackStateCompat.STATE_PLAYING) {
            PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_PLAY
        } else {
            PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_PAUSE
        }
        // Set the session's playback state
        val playbackState = PlaybackStateCompat.Builder()
            .setActions(playbackActions)
            .setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 0f)

        // With an empty title, onTitleChanged falls back to the station style when that style is
        // non-empty.
        if (state != PlaybackStateCompat.STATE_PLAYING) {
            //When it's not playing, clean up the radio title, since it might not apply anymore
            playerListener.onTitleChanged("")
        }

        mediaSession?.setPlaybackState(playbackState.build())
    }

    /**
     * [MediaControllerCompat.Callback] in order to handle when notifications needs to be filled
     * or cleaned so the user can handle the current data that is being played
     */
    private inner class MediaControllerCallback : MediaControllerCompat.Callback() {

        private val notificationBuilder = MediaNotificationBuilder(this@MediaService)
        private val notificationManager = NotificationManagerCompat.from(this@MediaService)

        private var foreground = false

        override fun onMetadataChanged(metadata: MediaMetadataCompat) {
            mediaController?.playbackState?.run {
                if (state == PlaybackStateCompat.STATE_PLAYING) {
                    updateNotification(this)
                }
            }
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            state?.run {
                updateNotification(this)
            }
        }

        /**
         * @param state Current playback state, used to decide which notification to show and
         * whether the service stays in foreground
         */
        private fun updateNotification(state: PlaybackStateCompat) {
            val playbackState = state.state

            // No notification is built for STATE_NONE, or when station or sessionToken is null.
            val notification = if (playbackState != PlaybackStateCompat.STATE_NONE) {
                //The notification is only built when both the station and the session token are available
                ConnectionUtils.safeLet(station, sessionToken) { radio, token ->
                    notificationBuilder.buildNotification(radio, token)
                }
            } else {
                null
            }

            try {
                when (playbackState) {
                    PlaybackStateCompat.STATE_BUFFERING,
                    PlaybackStateCompat.STATE_PLAYING,
                    PlaybackStateCompat.STATE_PAUSED -> {
                        if (!foreground) {//It's not foreground yet so start it now
                            // The foreground flag keeps startService and startForeground to the
                            // first active state. After that, the same id 45879 is reused, so
                            // later notify calls replace the foreground notification.
                            startService(Intent(applicationContext, this@MediaService.javaClass))
                            startForeground(45879, notification)
                            foreground = true
                        } else if (notification != null) {//Already in foreground, so just update the notification
                            notificationManager.notify(45879, notification)
                        }
                    }
                    else -> {//Stopped/None or any other state, so leave foreground and update or remove the notification
                        // Nothing happens here unless the service was in foreground. STATE_NONE
                        // additionally stops the service.
                        if (foreground) {
                            stopForeground(false)
                            foreground = false

                            if (playbackState == PlaybackStateCompat.STATE_NONE) {
                                stopSelf()
                            }

                            if (notification != null) {
                                notificationManager.notify(45879, notification)
                            } else {
                                stopForeground(true)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Not possible to update the notification with ${e.message}")
            }
        }
    }

    class ServicePlayerListener(private val service: MediaService) : RadioExoPlayer.PlayerListener {
        override fun onPlaybackPaused() {
            service.player?.let { player ->
                if (player.resume()) {
                    service.station?.also { station ->
                        service.radioActionRepository.recordPlay(station.radio.id)
                    }
                    service.mediaSession?.isActive = true
                    service.updatePlaybackState(PlaybackStateCompat.STATE_PLAYING)
                    service.acquireWifiLock()
                }
            }
        }

        override fun onError() {
            // Tries the next URL from the current resolution first. With 3 resolved URLs and
            // currentIndex 2, 2 < 2 fails, so the next queued candidate is resolved instead.
            if (service.currentIndex < service.streamList.size - 1) {
                service.currentStream = service.streamList[++service.currentIndex]
                service.sessionCallback.onPlay()
            } else {
                service.loadNextStream()
            }
        }

        override fun onTitleChanged(title: String) {
            val currentMeta = service.mediaSession?.controller?.metadata
            val metadataBuilder = if (currentMeta != null) {
                // Building from the existing metadata keeps its other keys. Only the
                // METADATA_KEY_ARTIST value is set below.
                MediaMetadataCompat.Builder(currentMeta)
            } else {
                MediaMetadataCompat.Builder()
            }

            val radioStyle = service.station?.let { RadioHelper.getDescriptionFromEntity(it) }
            if (title.isEmpty() && radioStyle?.isNotEmpty() == true) {
                metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, radioStyle)
            } else {
                metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, title)
            }

            service.mediaSession?.setMetadata(metadataBuilder.build())
        }
    }

    class SessionCallback(private val service: MediaService) : MediaSessionCompat.Callback() {

        override fun onCustomAction(action: String, extras: Bundle?) {
            super.onCustomAction(action, extras)
            when (action) {
                "PREPARE_ACTION" -> {
                    extras?.apply {
                        // Bundle.getLong returns 0 when INTENT_RADIO_ID is absent. A null fetch
                        // result makes the whole action a no-op.
                        val radioId = getLong("INTENT_RADIO_ID")
                        service.serviceScope.launch(Dispatchers.IO) {
                            service.radioCompleteExtendedRepository.fetchRadio(radioId)?.also {
                                // station is replaced even when the request is discarded below as
                                // a repeat of the playing radio.
                                service.station = it
                                // A prepare is discarded only when the player is playing and the
                                // last stored radio id equals the requested one.
                                if (!(service.player?.isPlaying() == true &&
                                                service.playerStateManager.getLastRadio() == it.radio.id)) {
                                    //Current player is preparing or playing a different station, so go ahead
                                    service.player?.pause() //Just in case it was playing any other station it must be stopped
                                    service.playerStateManager.setLastRadio(it.radio.id)
                                    service.updatePlaybackState(PlaybackStateCompat.STATE_BUFFERING)
                                    service.mediaSession?.setMetadata(MediaMetadataHelper.buildMetadata(service.applicationContext, it))

                                    //order the streams by bitrate, descending or ascending depending on the connection type
                                    val streamUrls = it.radioStreams.sortedWith(Comparator<RadioStreamEntity> { first, second ->
                                        if (ConnectionUtils.getConnectionType(service.applicationContext) == 3) {
                                            second.quality.compareTo(first.quality)
                                        } else {
                                            first.quality.compareTo(second.quality)
                                        }
                                    }).mapNotNull { stream -> stream.url }

                                    //fill up the queue with the urls to be tried and start resolving the first one
                                    service.streamQueue.clear()
                                    service.streamQueue.addAll(streamUrls)
                                    service.loadNextStream()
                                } else {// else just discard the call, since station is playing
                                    Log.w(TAG, "Discarding play action, since radio is already playing")
                                }
                            }
                        }
                    }
                }
                else -> Log.w(TAG, "MediaSession received action '$action' but no handler found, discarding action...")
            }
        }

        override fun onPause() {
            super.onPause()
            service.updatePlaybackState(PlaybackStateCompat.STATE_PAUSED)
            service.releaseWifiLock()
            service.player?.pause()
        }

        override fun onPlay() {
            super.onPlay()
            // Without a network connection, and with a null or empty currentStream, this does
            // nothing, not even a state update.
            if (!ConnectionUtils.isConnected(service.applicationContext)) {
                return
            }
            service.currentStream?.takeIf { it.isNotEmpty() }?.let {
                service.updatePlaybackState(PlaybackStateCompat.STATE_BUFFERING)

                //requests the audio focus and registers the receivers
                service.audioFocus?.requestFocus()
                service.becomingNoisyReceiver?.register()
                service.connectivityActionReceiver?.register()

                // check if we have to instance a new one
                if (service.player == null) {
                    service.player = RadioExoPlayer()
                    service.player?.listener = service.playerListener
                }
                service.player?.playStream(service.applicationContext, it)//And finally plays the stream
            }
        }

        override fun onStop() {
            super.onStop()
            service.updatePlaybackState(PlaybackStateCompat.STATE_STOPPED)
            service.releaseWifiLock()
            // Releases the player's resources but leaves the reference set.
            service.player?.release() //release the system resources
            service.audioFocus?.abandonFocus()
            service.becomingNoisyReceiver?.unregister()
            service.connectivityActionReceiver?.unregister()
            service.stopSelf()
        }
    }
}
