// Stand-in for Google Play services ads' MediaView (com.google.android.gms.ads.formats), which is
// not served here: an empty frame the native ad layouts hold for the ad's media.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
