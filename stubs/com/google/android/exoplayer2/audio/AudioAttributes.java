// Stand-in for ExoPlayer 2's AudioAttributes (com.google.android.exoplayer2.audio), which is not
// served here: hands on to androidx.media3's AudioAttributes.
package com.google.android.exoplayer2.audio;

public final class AudioAttributes {

    /**
     * Only the content type can be set here. ExoPlayer 2's builder also sets flags and usage.
     */
    public static final class Builder {
        private final androidx.media3.common.AudioAttributes.Builder builder =
                new androidx.media3.common.AudioAttributes.Builder();

        public Builder setContentType(int contentType) {
            builder.setContentType(contentType);
            return this;
        }

        public AudioAttributes build() {
            return new AudioAttributes(builder.build());
        }
    }

    public final androidx.media3.common.AudioAttributes audioAttributes;

    private AudioAttributes(androidx.media3.common.AudioAttributes audioAttributes) {
        this.audioAttributes = audioAttributes;
    }
}
