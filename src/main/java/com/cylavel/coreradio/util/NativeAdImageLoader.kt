package com.cylavel.coreradio.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.google.android.gms.ads.formats.UnifiedNativeAd

object NativeAdImageLoader {

    /**
     * Shows the ad's first image asset in imageView. False when the ad has no image, so the caller
     * shows the media view instead.
     */
    fun loadImage(context: Context, imageView: ImageView, ad: UnifiedNativeAd): Boolean {
        // A null image list, an empty one, or a first image with no drawable all return false
        // without touching imageView.
        val image = ad.images?.firstOrNull()?.drawable ?: return false
        Glide.with(context).load(image).into(imageView)
        return true
    }
}
