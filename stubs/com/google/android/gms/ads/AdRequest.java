// Stand-in for Google Play services ads' AdRequest (com.google.android.gms.ads), which is not
// served here: built with the test devices the app names; it carries nothing, since no ad loads.
package com.google.android.gms.ads;

public final class AdRequest {
    /** The error code a failed load reports: no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
