package com.cylavel.coreradio.playback

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat

/**
 * A singleton with default playback values to simplify things.
 */
object PlaybackDefaults {
    /**
     * An idle playback state.
     */
    @JvmStatic
    val idlePlaybackState: PlaybackStateCompat

    /**
     * Metadata with an empty media id and no duration.
     */
    @JvmStatic
    val emptyMetadata: MediaMetadataCompat

    init {
        // STATE_NONE at position 0 with playback speed 0.
        idlePlaybackState = PlaybackStateCompat.b_2()
            .apply { a(PlaybackStateCompat.STATE_NONE, 0L, 0f) }
            .a()
        emptyMetadata = MediaMetadataCompat.b_2()
            .apply {
                // Empty media id and zero duration, so readers of these keys always get a value
                // rather than null.
                a(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "")
                a(MediaMetadataCompat.METADATA_KEY_DURATION, 0L)
            }
            .a()
    }
}
