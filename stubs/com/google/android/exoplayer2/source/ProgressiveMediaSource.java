// Stand-in for ExoPlayer 2's ProgressiveMediaSource (com.google.android.exoplayer2.source), which
// is not served here: hands on to androidx.media3's ProgressiveMediaSource.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import androidx.media3.common.MediaItem;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public final class ProgressiveMediaSource extends MediaSource {

    public static final class Factory {
        private final androidx.media3.exoplayer.source.ProgressiveMediaSource.Factory factory;

        /**
         * ExoPlayer 2 takes any DataSource.Factory. This stub accepts only
         * DefaultDataSourceFactory and wraps its media3 factory.
         */
        public Factory(DefaultDataSourceFactory dataSourceFactory) {
            factory = new androidx.media3.exoplayer.source.ProgressiveMediaSource.Factory(
                    dataSourceFactory.factory);
        }

        public ProgressiveMediaSource createMediaSource(Uri uri) {
            return new ProgressiveMediaSource(factory.createMediaSource(MediaItem.fromUri(uri)));
        }
    }

    private ProgressiveMediaSource(androidx.media3.exoplayer.source.MediaSource mediaSource) {
        super(mediaSource);
    }
}
