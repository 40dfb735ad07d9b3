// Stand-in for Google Play services ads' AdListener (com.google.android.gms.ads), which is not
// served here: the callbacks the app overrides, each doing nothing by default.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
