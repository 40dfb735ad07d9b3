// Stand-in for ExoPlayer 2's DefaultSsChunkSource
// (com.google.android.exoplayer2.source.smoothstreaming), which is not served here: only its
// Factory, handing on to androidx.media3's.
package com.google.android.exoplayer2.source.smoothstreaming;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public final class DefaultSsChunkSource {

    public static final class Factory {
        final androidx.media3.exoplayer.smoothstreaming.DefaultSsChunkSource.Factory factory;

        public Factory(DefaultDataSourceFactory dataSourceFactory) {
            factory = new androidx.media3.exoplayer.smoothstreaming.DefaultSsChunkSource.Factory(
                    dataSourceFactory.factory);
        }
    }

    private DefaultSsChunkSource() {
    }
}
