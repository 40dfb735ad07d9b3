// Stand-in for ExoPlayer 2's DefaultAllocator (com.google.android.exoplayer2.upstream), which is
// not served here: hands on to androidx.media3's DefaultAllocator.
package com.google.android.exoplayer2.upstream;

public final class DefaultAllocator {

    public final androidx.media3.exoplayer.upstream.DefaultAllocator allocator;

    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
        allocator = new androidx.media3.exoplayer.upstream.DefaultAllocator(
                trimOnReset, individualAllocationSize);
    }
}
