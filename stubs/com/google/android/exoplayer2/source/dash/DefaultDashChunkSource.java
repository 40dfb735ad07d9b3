// Stand-in for ExoPlayer 2's DefaultDashChunkSource (com.google.android.exoplayer2.source.dash),
// which is not served here: only its Factory, handing on to androidx.media3's.
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public final class DefaultDashChunkSource {

    public static final class Factory {
        final androidx.media3.exoplayer.dash.DefaultDashChunkSource.Factory factory;

        public Factory(DefaultDataSourceFactory dataSourceFactory) {
            factory = new androidx.media3.exoplayer.dash.DefaultDashChunkSource.Factory(
                    dataSourceFactory.factory);
        }
    }

    private DefaultDashChunkSource() {
    }
}
