/*
 * Plays a single radio stream through one lazily created ExoPlayer and reports pauses, errors and
 * stream titles to an optional listener. playStream builds the player on first use (or after
 * release), picks a media source from the URL and prepares it without starting playback. Once the
 * player reaches state 3, resume starts it. The player field is the shared state that every method
 * checks first, so after release all calls do nothing until playStream runs again.
 */
package com.cylavel.coreradio.playback

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.metadata.MetadataOutput
import com.google.android.exoplayer2.metadata.icy.IcyInfo
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.audio.AudioAttributes

/**
 * Wraps ExoPlayer so it can be more easily maintained and used.
 */
class RadioExoPlayer {

    /**
     * An interface that the players that use this class will have to
     * implement.
     */
    interface PlayerListener {
        fun onPlaybackPaused()
        fun onError()
        fun onTitleChanged(title: String)
    }

    /**
     * Callbacks are dropped silently while this is null.
     */
    var listener: PlayerListener? = null

    private var player: SimpleExoPlayer? = null

    /**
     * Returns false and changes nothing unless a player exists, is not already set to play and is
     * ready. For example, a call made while the stream is still buffering after playStream returns
     * false.
     */
    fun resume(): Boolean {
        // Playback state 3 is ready
        return if (player != null && !player!!.getPlayWhenReady()) {
            if (player!!.getPlaybackState() == 3) {
                player!!.setPlayWhenReady(true)
                true
            } else false
        } else false
    }

    fun pause() {
        if (player != null && player!!.getPlaybackState() == 3) {
            player!!.stop()
        }
    }

    /**
     * Needs both the play-when-ready flag and the ready state, so a buffering player reports
     * false.
     */
    fun isPlaying(): Boolean {
        return player != null && player!!.getPlayWhenReady() && player!!.getPlaybackState() == 3
    }

    /**
     * Clearing the field makes the next playStream build a new player with fresh listeners.
     */
    fun release() {
        if (player != null) {
            player!!.release()
            player = null
        }
    }

    fun setVolume(volume: Float) {
        player?.setVolume(volume)
    }

    /**
     * Later calls reuse the existing player and only prepare a new media source on it.
     */
    fun playStream(context: Context, streamingUrl: String) {
        if (player == null) {
            // Allocates buffer memory in 64 * 1024 = 65536 byte chunks.
            val loadControl = DefaultLoadControl.Builder()
                .apply { setAllocator(com.google.android.exoplayer2.upstream.DefaultAllocator(true, 64 * 1024)) }
                .createDefaultLoadControl()
            player = SimpleExoPlayer
                .Builder(context)
                .apply { setLoadControl(loadControl) }
                .build()
            player?.setHandleWakeLock(true)
            player?.addListener(PlayerEventListener())
            // Passing false leaves audio focus to the caller rather than to ExoPlayer.
            player?.setAudioAttributes(
                AudioAttributes.Builder()
                    .apply { setContentType(2) } // music content type
                    .build(),
                false)

            // The metadata listener is added once per player, with its other listener.
            player?.addMetadataOutput(
                MetadataOutput { metadata ->
                    for (metadataIndex in 0 until metadata.length()) {
                        // Only ICY entries with a non-null title reach the listener; all other
                        // entries are ignored.
                        val entry = metadata.get(metadataIndex)
                        when (entry) {
                            is IcyInfo -> {
                                entry.title?.let {
                                    listener?.onTitleChanged(it)
                                }
                            }
                        }
                    }
                })
        }

        val dataSourceFactory = com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(
            context,
            Util.getUserAgent(context, "ExoPlayer"))

        val uri = Uri.parse(streamingUrl)
        // The type is inferred from the URI itself, for example from its file extension.
        val type = Util.inferContentType(uri)

        // Any unrecognised type yields null, and the block below then prepares nothing.
        val mediaSource = when (type) {
            // Smooth streaming
            1 -> SsMediaSource
                .Factory(DefaultSsChunkSource.Factory(dataSourceFactory), dataSourceFactory)
                .createMediaSource(uri)
            // HLS
            2 -> HlsMediaSource
                .Factory(dataSourceFactory)
                .createMediaSource(uri)
            // DASH
            0 -> DashMediaSource
                .Factory(DefaultDashChunkSource.Factory(dataSourceFactory), dataSourceFactory)
                .createMediaSource(uri)
            // Other (progressive)
            3 -> ProgressiveMediaSource
                .Factory(dataSourceFactory)
                .createMediaSource(uri)
            else -> null
        }

        // The stream is prepared paused, so playback starts only after a later resume call once
        // the player is ready.
        mediaSource?.let {
            player?.prepare(it)
            player?.setPlayWhenReady(false)
        }
    }

    /**
     * Tracks playback events.
     */
    private inner class PlayerEventListener : Player.EventListener {
        override fun onPlayerStateChanged(
            isPlayWhenReady: Boolean,
            playbackState: Int
        ) {
            // This also fires right after a fresh prepare: buffering ends in state 3 while
            // play-when-ready is still false, so listeners see a pause before any resume.
            if (player != null && !isPlayWhenReady && playbackState == 3) {
                listener?.onPlaybackPaused()
            }
        }

        override fun onPlayerError(e: ExoPlaybackException) {
            // Only the fact of an error is passed on; the exception itself is not forwarded.
            listener?.onError()
        }
    }
}
