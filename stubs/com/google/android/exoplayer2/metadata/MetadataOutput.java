// Stand-in for ExoPlayer 2's MetadataOutput (com.google.android.exoplayer2.metadata), which is not
// served here: receives the metadata the androidx.media3 player reports.
package com.google.android.exoplayer2.metadata;

public interface MetadataOutput {

    void onMetadata(Metadata metadata);
}
