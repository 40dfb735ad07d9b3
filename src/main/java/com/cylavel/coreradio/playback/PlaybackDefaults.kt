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
        idlePlaybackState = PlaybackStateCompat.Builder()
            .apply { setState(PlaybackStateCompat.STATE_NONE, 0L, 0f) }
            .build()
        emptyMetadata = MediaMetadataCompat.Builder()
            .apply {
                // Empty media id and zero duration, so readers of these keys always get a value
                // rather than null.
                putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "")
                putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0L)
            }
            .build()
    }
}
