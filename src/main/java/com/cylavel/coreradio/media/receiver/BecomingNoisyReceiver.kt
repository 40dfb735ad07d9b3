/*
 * Pauses a playing media session when audio output is about to become noisy, such as when
 * headphones are unplugged, if the stored preference allows it. A flag guards register and
 * unregister, so repeated calls do nothing extra.
 */
package com.cylavel.coreradio.media.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.cylavel.coreradio.util.AlarmPreferences

/**
 * Pauses playback through the media session when audio output becomes noisy, but only while its
 * preference (pause on unplugging headphones) is on.
 */
class BecomingNoisyReceiver(private val context: Context, sessionToken: MediaSessionCompat.Token) : BroadcastReceiver() {

    private val controller = MediaControllerCompat(context, sessionToken)

    private val intentFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)

    /**
     * Keeps each system register and unregister call paired, so the same receiver is never added
     * twice.
     */
    private var registered = false

    fun register() {
        if (!registered) {
            context.registerReceiver(this, intentFilter)
            registered = true
        }
    }

    fun unregister() {
        if (registered) {
            try {
                context.unregisterReceiver(this)
            } catch (ignored: Exception) {
                // The receiver may already be unregistered.
            }

            // The flag is reset even if unregistering threw, so a later register() registers
            // again.
            registered = false
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY &&
                AlarmPreferences.isUnplugHeadphonesEnabled(context)) {
            // Only a session that is exactly STATE_PLAYING is paused. Buffering and other states
            // are left alone.
            val isPlaying = controller.playbackState.state == PlaybackStateCompat.STATE_PLAYING

            if (isPlaying) {
                controller.transportControls.pause()
            }
        }
    }
}
