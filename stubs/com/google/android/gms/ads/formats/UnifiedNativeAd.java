// Stand-in for Google Play services ads' UnifiedNativeAd (com.google.android.gms.ads.formats),
// which is not served here: the assets the app shows. No ad ever loads, so none is ever made.
package com.google.android.gms.ads.formats;

import java.util.List;

public abstract class UnifiedNativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract List<NativeAd.Image> getImages();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
