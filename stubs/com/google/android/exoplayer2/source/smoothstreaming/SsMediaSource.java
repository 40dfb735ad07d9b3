// Stand-in for ExoPlayer 2's SsMediaSource (com.google.android.exoplayer2.source.smoothstreaming),
// which is not served here: hands on to androidx.media3's SsMediaSource.
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;

import androidx.media3.common.MediaItem;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public final class SsMediaSource extends MediaSource {

    public static final class Factory {
        private final androidx.media3.exoplayer.smoothstreaming.SsMediaSource.Factory factory;

        /**
         * ExoPlayer 2 takes any chunk source and data source factories. This stub accepts only the
         * default ones and passes their media3 factories on.
         */
        public Factory(DefaultSsChunkSource.Factory chunkSourceFactory,
                       DefaultDataSourceFactory manifestDataSourceFactory) {
            factory = new androidx.media3.exoplayer.smoothstreaming.SsMediaSource.Factory(
                    chunkSourceFactory.factory, manifestDataSourceFactory.factory);
        }

        public SsMediaSource createMediaSource(Uri uri) {
            return new SsMediaSource(factory.createMediaSource(MediaItem.fromUri(uri)));
        }
    }

    private SsMediaSource(androidx.media3.exoplayer.source.MediaSource mediaSource) {
        super(mediaSource);
    }
}
