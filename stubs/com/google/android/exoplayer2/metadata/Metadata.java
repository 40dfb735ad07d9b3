// Stand-in for ExoPlayer 2's Metadata (com.google.android.exoplayer2.metadata), which is not served
// here: the entries of an androidx.media3 Metadata, its ICY entries as IcyInfo.
package com.google.android.exoplayer2.metadata;

import com.google.android.exoplayer2.metadata.icy.IcyInfo;

public final class Metadata {

    public interface Entry {
    }

    private final Entry[] entries;

    public Metadata(androidx.media3.common.Metadata metadata) {
        entries = new Entry[metadata.length()];
        for (int i = 0; i < entries.length; i++) {
            androidx.media3.common.Metadata.Entry entry = metadata.get(i);
            entries[i] = entry instanceof androidx.media3.extractor.metadata.icy.IcyInfo
                    ? new IcyInfo(((androidx.media3.extractor.metadata.icy.IcyInfo) entry).title)
                    : new Entry() { };
        }
    }

    public int length() {
        return entries.length;
    }

    public Entry get(int index) {
        return entries[index];
    }
}
