// Stand-in for ExoPlayer 2's MediaSource (com.google.android.exoplayer2.source), which is not
// served here: holds the androidx.media3 MediaSource that SimpleExoPlayer.prepare plays.
package com.google.android.exoplayer2.source;

public class MediaSource {

    public final androidx.media3.exoplayer.source.MediaSource mediaSource;

    protected MediaSource(androidx.media3.exoplayer.source.MediaSource mediaSource) {
        this.mediaSource = mediaSource;
    }
}
