// Stand-in for ExoPlayer 2's Player (com.google.android.exoplayer2), which is not served here: only
// its EventListener, which SimpleExoPlayer hands the androidx.media3 player's events on to.
package com.google.android.exoplayer2;

public interface Player {

    interface EventListener {
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onPlayerError(ExoPlaybackException error) {
        }
    }
}
