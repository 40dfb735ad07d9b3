// Stand-in for ExoPlayer 2's IcyInfo (com.google.android.exoplayer2.metadata.icy), which is not
// served here: the stream title of an androidx.media3 IcyInfo.
package com.google.android.exoplayer2.metadata.icy;

import com.google.android.exoplayer2.metadata.Metadata;

public final class IcyInfo implements Metadata.Entry {

    public final String title;

    public IcyInfo(String title) {
        this.title = title;
    }
}
