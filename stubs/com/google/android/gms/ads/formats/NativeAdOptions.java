// Stand-in for Google Play services ads' NativeAdOptions (com.google.android.gms.ads.formats),
// which is not served here: holds the one option the app sets.
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static final class Builder {
        public Builder setReturnUrlsForImageAssets(boolean returnUrlsOnly) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
