// Stand-in for ExoPlayer 2's DashMediaSource (com.google.android.exoplayer2.source.dash), which is
// not served here: hands on to androidx.media3's DashMediaSource.
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;

import androidx.media3.common.MediaItem;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public final class DashMediaSource extends MediaSource {

    public static final class Factory {
        private final androidx.media3.exoplayer.dash.DashMediaSource.Factory factory;

        /**
         * ExoPlayer 2 takes any chunk source and data source factories. This stub accepts only the
         * default ones and passes on their media3 factories.
         */
        public Factory(DefaultDashChunkSource.Factory chunkSourceFactory,
                       DefaultDataSourceFactory manifestDataSourceFactory) {
            factory = new androidx.media3.exoplayer.dash.DashMediaSource.Factory(
                    chunkSourceFactory.factory, manifestDataSourceFactory.factory);
        }

        public DashMediaSource createMediaSource(Uri uri) {
            return new DashMediaSource(factory.createMediaSource(MediaItem.fromUri(uri)));
        }
    }

    private DashMediaSource(androidx.media3.exoplayer.source.MediaSource mediaSource) {
        super(mediaSource);
    }
}
