// Stand-in for ExoPlayer 2's ExoPlaybackException (com.google.android.exoplayer2), which is not
// served here: carries the androidx.media3 PlaybackException the player reported as its cause.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
