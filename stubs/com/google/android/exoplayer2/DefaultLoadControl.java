// Stand-in for ExoPlayer 2's DefaultLoadControl (com.google.android.exoplayer2), which is not
// served here: hands on to androidx.media3's DefaultLoadControl.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.upstream.DefaultAllocator;

/**
 * Unlike ExoPlayer 2's class, this stub implements no LoadControl and only wraps the media3 one
 * that SimpleExoPlayer.Builder reads.
 */
public final class DefaultLoadControl {

    public static final class Builder {
        private final androidx.media3.exoplayer.DefaultLoadControl.Builder builder =
                new androidx.media3.exoplayer.DefaultLoadControl.Builder();

        public Builder setAllocator(DefaultAllocator allocator) {
            builder.setAllocator(allocator.allocator);
            return this;
        }

        public DefaultLoadControl createDefaultLoadControl() {
            return new DefaultLoadControl(builder.build());
        }
    }

    final androidx.media3.exoplayer.DefaultLoadControl loadControl;

    private DefaultLoadControl(androidx.media3.exoplayer.DefaultLoadControl loadControl) {
        this.loadControl = loadControl;
    }
}
