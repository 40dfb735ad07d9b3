/*
 * Binds a UnifiedNativeAd into a RecyclerView row. Every view is created lazily, so nothing is
 * inflated until the first bindAd call. On that first bind, the inflated native_ad layout's child
 * views are registered with a UnifiedNativeAdView wrapper, and the wrapper replaces the contents
 * of the row's native_ad container. Later binds only refresh the text, the image or media choice,
 * and the ad, with the bound flag separating the two phases.
 */
package com.cylavel.coreradio.state.mode

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylavel.coreradio.R.id as IdRes
import com.cylavel.coreradio.R.layout as LayoutRes
import com.cylavel.coreradio.util.NativeAdImageLoader
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

class BasicNativeAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val context: Context by lazy { itemView.context }
    private var bound = false
    private val unifiedNativeAdView: UnifiedNativeAdView by lazy { UnifiedNativeAdView(context) }
    private val rootView: ViewGroup by lazy { itemView.findViewById<ViewGroup>(IdRes.native_ad) }

    /**
     * Inflated against rootView for layout parameters but not attached, because it is added to the
     * wrapper later.
     */
    private val nativeAdView: View by lazy { LayoutInflater.from(context).inflate(LayoutRes.native_ad, rootView, false) }

    private val image: ImageView by lazy { nativeAdView.findViewById<ImageView>(IdRes.native_ad_image) }

    private val mediaView: MediaView by lazy { nativeAdView.findViewById<MediaView>(IdRes.native_ad_media_view) }

    private val headlinePlaceholder: View by lazy { nativeAdView.findViewById<View>(IdRes.native_ad_headline_placeholder) }

    private val bodyPlaceholder: View by lazy { nativeAdView.findViewById<View>(IdRes.native_ad_body_placeholder) }

    private val headlineTextView: TextView by lazy { nativeAdView.findViewById<TextView>(IdRes.native_ad_headline) }

    private val bodyTextView: TextView by lazy { nativeAdView.findViewById<TextView>(IdRes.native_ad_body) }
    private val callToActionButton: Button by lazy { nativeAdView.findViewById<Button>(IdRes.native_ad_call_to_action_button) }

    fun bindAd(ad: UnifiedNativeAd) {
        // The ad view is wired to its child views only on the first bind
        if (!bound) {
            unifiedNativeAdView.mediaView = mediaView
            unifiedNativeAdView.headlineView = headlineTextView
            unifiedNativeAdView.bodyView = bodyTextView
            unifiedNativeAdView.callToActionView = callToActionButton
        }

        // The placeholders are hidden on every bind, since a bound row always has real content.
        headlinePlaceholder.visibility = View.GONE
        bodyPlaceholder.visibility = View.GONE
        // If the loader reports that it set a static image, that image is shown; otherwise the
        // MediaView displays the ad's media instead.
        if (NativeAdImageLoader.loadImage(context, image, ad)) {
            image.visibility = View.VISIBLE
            mediaView.visibility = View.GONE
        } else {
            image.visibility = View.GONE
            mediaView.visibility = View.VISIBLE
        }

        headlineTextView.text = ad.headline
        bodyTextView.text = ad.body
        callToActionButton.text = ad.callToAction
        // Set after the asset views are registered and filled, so the wrapper links the ad to
        // views that already hold its content.
        unifiedNativeAdView.nativeAd = ad

        // Done only once, because nativeAdView already has a parent after the first bind, and
        // adding it again would throw. removeAllViews clears whatever the container held before.
        if (!bound) {
            unifiedNativeAdView.addView(nativeAdView)
            rootView.removeAllViews()
            rootView.addView(unifiedNativeAdView)
        }
        bound = true
    }

}
