package com.cylavel.coreradio.playback

import android.annotation.TargetApi
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.AudioManager.AUDIOFOCUS_GAIN
import android.media.AudioManager.AUDIOFOCUS_LOSS
import android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
import android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
import android.media.AudioManager.AUDIOFOCUS_REQUEST_GRANTED
import android.os.Build
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.media.AudioAttributesCompat
import androidx.media.AudioAttributesCompat.CONTENT_TYPE_MUSIC
import androidx.media.AudioAttributesCompat.USAGE_MEDIA

/**
 * Handles audio focus, depending on what happened.
 *
 * @param context the context
 * @param sessionToken the media session token
 */
class AudioFocus(context: Context, sessionToken: MediaSessionCompat.Token) :
    AudioManager.OnAudioFocusChangeListener {

    /**
     * A simple interface to make a volume controller for interested
     * classes.
     */
    interface VolumeController {
        fun setVolume(volume: Float)
    }

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val mediaController = MediaControllerCompat(context, sessionToken)
    /**
     * The context passed in must also implement VolumeController, otherwise construction throws a
     * ClassCastException.
     */
    private val volumeController = context as VolumeController

    /**
     * Let the Android OS know the type of the audio which is to be played.
     */
    private val audioAttributes = AudioAttributesCompat.Builder()
        .setContentType(CONTENT_TYPE_MUSIC)
        .setUsage(USAGE_MEDIA)
        .build()

    /**
     * The audio focus request for Android O and above.
     */
    @get:RequiresApi(Build.VERSION_CODES.O)
    private val audioFocusRequest: AudioFocusRequest by lazy { buildAudioFocusRequest() }

    /**
     * Keep track of whether playback was paused because of a loss of
     * audio focus.
     */
    private var pausedByFocusLoss = false

    /**
     * Keep track of whether the audio was ducked because of a focus
     * loss.
     */
    private var ducked = false

    /**
     * Requests audio focus depending on the Android SDK version.
     */
    fun requestFocus() {
        val focusRequestResult = when {
            // On O and above the single lazily built request is reused, so the abandon call later
            // passes the same object the system registered.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> requestFocusRequest()
            else -> audioManager.requestAudioFocus(
                this,
                audioAttributes.legacyStreamType,
                AUDIOFOCUS_GAIN)
        }

        // A granted request is treated as an immediate focus gain, so a pause or duck left over
        // from an earlier loss is undone here; a denied request only logs and changes no state.
        when (focusRequestResult) {
            AUDIOFOCUS_REQUEST_GRANTED -> onAudioFocusChange(AUDIOFOCUS_GAIN)

            else -> Log.i(
                TAG,
                "Playback not started: Audio focus request denied")
        }
    }

    /**
     * Manages the audio state in case of a change in audio focus.
     *
     * @param focusChange the audio focus change
     */
    override fun onAudioFocusChange(focusChange: Int) {
        // Focus change codes not listed here are ignored.
        when (focusChange) {
            // Lower the volume on a transient loss that allows ducking
            AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                // Only duck if we are playing
                if (mediaController.playbackState.state == PlaybackStateCompat.STATE_PLAYING) {
                    // Set only when playing, so a later gain restores full volume only if this
                    // class lowered it.
                    ducked = true
                    volumeController.setVolume(VOLUME_PLAYER_DUCK)
                }
            }

            // Playback paused due to focus loss
            AUDIOFOCUS_LOSS, AUDIOFOCUS_LOSS_TRANSIENT -> {
                // Only pause if we are playing
                if (mediaController.playbackState.state == PlaybackStateCompat.STATE_PLAYING) {
                    // Remembered so that a gain resumes only playback this class paused, never
                    // playback the user paused.
                    pausedByFocusLoss = true
                    // A transient loss and a permanent loss are both handled as a pause here.
                    mediaController.transportControls.pause()
                }
            }

            // Audio focus regained: resume playback as before
            AUDIOFOCUS_GAIN -> {
                // The ducked flag is not cleared after restoring, so every later gain sets full
                // volume again.
                if (ducked) {
                    volumeController.setVolume(VOLUME_PLAYER_NORMAL)
                }
                if (pausedByFocusLoss) {
                    mediaController.transportControls.play()
                    // Cleared after resuming so a repeated gain does not send play a second time.
                    pausedByFocusLoss = false
                }
            }
        }
    }

    /**
     * Abandon audio focus depending on the SDK version.
     */
    fun abandonFocus() {
        // Must use the same branch as requestFocus, because focus requested through an
        // AudioFocusRequest is released through that same request object.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            abandonFocusRequest()
        } else {
            audioManager.abandonAudioFocus(this)
        }
    }

    /**
     * Abandons audio focus for Android O and above.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun abandonFocusRequest(): Int {
        return audioManager.abandonAudioFocusRequest(audioFocusRequest)
    }

    /**
     * Builds the focus request for Android O and above.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private fun buildAudioFocusRequest() = AudioFocusRequest.Builder(AUDIOFOCUS_GAIN)
        .setAudioAttributes(audioAttributes.unwrap() as AudioAttributes)
        .setOnAudioFocusChangeListener(this)
        .build()

    /**
     * Request audio focus for Android O and above.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun requestFocusRequest(): Int {
        return audioManager.requestAudioFocus(audioFocusRequest)
    }

    companion object {
        private val TAG = AudioFocus::class.java.simpleName
        /**
         * Ducked volume is 20% of full volume, where full is 1.0.
         */
        private const val VOLUME_PLAYER_DUCK = 0.2f
        private const val VOLUME_PLAYER_NORMAL = 1.0f
    }
}
