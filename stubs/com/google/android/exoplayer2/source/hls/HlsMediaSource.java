// Stand-in for ExoPlayer 2's HlsMediaSource (com.google.android.exoplayer2.source.hls), which is
// not served here: hands on to androidx.media3's HlsMediaSource.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import androidx.media3.common.MediaItem;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public final class HlsMediaSource extends MediaSource {

    public static final class Factory {
        private final androidx.media3.exoplayer.hls.HlsMediaSource.Factory factory;

        /**
         * ExoPlayer 2 takes any DataSource.Factory. This stub accepts only
         * DefaultDataSourceFactory and wraps its media3 factory.
         */
        public Factory(DefaultDataSourceFactory dataSourceFactory) {
            factory = new androidx.media3.exoplayer.hls.HlsMediaSource.Factory(
                    dataSourceFactory.factory);
        }

        public HlsMediaSource createMediaSource(Uri uri) {
            return new HlsMediaSource(factory.createMediaSource(MediaItem.fromUri(uri)));
        }
    }

    private HlsMediaSource(androidx.media3.exoplayer.source.MediaSource mediaSource) {
        super(mediaSource);
    }
}
