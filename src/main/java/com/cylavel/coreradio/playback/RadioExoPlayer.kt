package com.cylavel.coreradio.playback

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.c1.h0
import com.google.android.exoplayer2.i0
import com.google.android.exoplayer2.metadata.e_2
import com.google.android.exoplayer2.metadata.icy.IcyInfo
import com.google.android.exoplayer2.s
import com.google.android.exoplayer2.s0
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.h
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.b_2
import com.google.android.exoplayer2.source.y
import com.google.android.exoplayer2.v
import com.google.android.exoplayer2.w0.i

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

    var listener: PlayerListener? = null

    private var player: s0? = null

    fun resume(): Boolean {
        // Playback state 3 is ready
        return if (player != null && !player!!.b()) {
            // State 3 means ready; resuming in any other state returns false and leaves the player
            // as it is.
            if (player!!.l() == 3) {
                player!!.c(true)
                true
            } else false
        } else false
    }

    fun pause() {
        // Pausing is only sent when the player is ready, so calls made while buffering or idle are
        // ignored.
        if (player != null && player!!.l() == 3) {
            player!!.j()
        }
    }

    fun isPlaying(): Boolean {
        // True only when play-when-ready is set and the player is ready; buffering does not count
        // as playing.
        return player != null && player!!.b() && player!!.l() == 3
    }

    fun release() {
        if (player != null) {
            player!!.m()
            // Cleared after release so the next playStream builds a new player.
            player = null
        }
    }

    fun setVolume(volume: Float) {
        player?.a(volume)
    }

    fun playStream(context: Context, streamingUrl: String) {
        // The player and its listener are created once and reused by later streams until release.
        if (player == null) {
            val loadControl = s.a_2()
                .apply { a(com.google.android.exoplayer2.upstream.p(true, 64 * 1024)) }
                .a()
            player = s0
                .b_2(context)
                .apply { a(loadControl) }
                .a()
            player?.b(true)
            player?.a(PlayerEventListener())
            player?.a(
                i.b_2()
                    .apply { a(2) } // music content type
                    .a(),
                false)
        }

        // A new metadata listener is added on every call, including calls that reuse an existing
        // player.
        player?.a(
            e_2 { metadata ->
                for (metadataIndex in 0 until metadata.a()) {
                    val entry = metadata.a(metadataIndex)
                    when (entry) {
                        is IcyInfo -> {
                            // ICY entries without a title are skipped.
                            entry.b?.let {
                                listener?.onTitleChanged(it)
                            }
                        }
                    }
                }
            })

        val dataSourceFactory = com.google.android.exoplayer2.upstream.s(
            context,
            h0.a(context, "ExoPlayer"))

        val uri = Uri.parse(streamingUrl)
        // The inferred content type selects the source: 0 DASH, 1 Smooth Streaming, 2 HLS, 3
        // progressive.
        val type = h0.a(uri)

        val mediaSource = when (type) {
            // Smooth streaming
            1 -> SsMediaSource
                .Factory(b_2.a_2(dataSourceFactory), dataSourceFactory)
                .a(uri)
            // HLS
            2 -> HlsMediaSource
                .Factory(dataSourceFactory)
                .a(uri)
            // DASH
            0 -> DashMediaSource
                .Factory(h.a_2(dataSourceFactory), dataSourceFactory)
                .a(uri)
            // Other (progressive)
            3 -> y
                .a_2(dataSourceFactory)
                .a(uri)
            else -> null
        }

        // For an unrecognised type nothing is prepared and the current source keeps playing.
        mediaSource?.let {
            player?.a(it)
            // Prepared with play-when-ready off; playback starts only when resume is called once
            // the player is ready.
            player?.c(false)
        }
    }

    /**
     * Tracks playback events.
     */
    private inner class PlayerEventListener : i0.b_2 {
        override fun a(
            isPlayWhenReady: Boolean,
            playbackState: Int
        ) {
            // Reports a pause only while the player is ready, so paused events during buffering or
            // setup are not forwarded.
            if (player != null && !isPlayWhenReady && playbackState == 3) {
                listener?.onPlaybackPaused()
            }
        }

        override fun a(e: v) {
            listener?.onError()
        }
    }
}
