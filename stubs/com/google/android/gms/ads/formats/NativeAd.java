// Stand-in for Google Play services ads' NativeAd (com.google.android.gms.ads.formats), which is
// not served here: only its Image asset, as a native ad's image list holds it.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
