/*
 * Shows a Google Mobile Ads unified native ad inside a RecyclerView row. The first bind registers
 * the inflated layout's media, headline, body and call-to-action views with a UnifiedNativeAdView,
 * then swaps that view into the row's root container. Later binds reuse the same views and only
 * refresh the texts and the attached ad.
 */
package com.cylavel.coreradio.state.mode

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cylavel.coreradio.R.id as IdRes
import com.cylavel.coreradio.R.layout as LayoutRes
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

class ExtendedNativeAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val context by lazy { itemView.context }

    private val unifiedNativeAdView by lazy { UnifiedNativeAdView(context) }

    private val rootView by lazy { itemView.findViewById<ViewGroup>(IdRes.native_ad_extended) }

    /**
     * Inflated with rootView as the parent for layout params only (attach is false). It is added
     * to the ad view on the first bind.
     */
    private val nativeAdView by lazy { LayoutInflater.from(context).inflate(LayoutRes.native_ad_extended, rootView, false) }

    private val mediaView by lazy { nativeAdView.findViewById<MediaView>(IdRes.native_ad_media_view) }
    private val headlinePlaceholder by lazy { nativeAdView.findViewById<View>(IdRes.native_ad_headline_placeholder) }
    private val bodyPlaceholder by lazy { nativeAdView.findViewById<View>(IdRes.native_ad_body_placeholder) }
    private val headlineTextView by lazy { nativeAdView.findViewById<TextView>(IdRes.native_ad_headline) }
    private val bodyTextView by lazy { nativeAdView.findViewById<TextView>(IdRes.native_ad_body) }
    private val callToActionButton by lazy { nativeAdView.findViewById<Button>(IdRes.native_ad_call_to_action_button) }

    // Views are registered and attached to the root only on the first bind
    private var bound = false
    fun bindNativeAd(ad: UnifiedNativeAd) {
        if (!this.bound) {
            this.unifiedNativeAdView.mediaView = mediaView
            this.unifiedNativeAdView.headlineView = headlineTextView
            this.unifiedNativeAdView.bodyView = bodyTextView
            this.unifiedNativeAdView.callToActionView = callToActionButton
        }

        // Placeholders are hidden on every bind once real ad text is being shown.
        this.headlinePlaceholder.visibility = View.GONE
        this.bodyPlaceholder.visibility = View.GONE

        this.headlineTextView.setText(ad.headline)
        this.bodyTextView.setText(ad.body)
        this.callToActionButton.setText(ad.callToAction)
        // Called on every bind, after the asset views are registered and filled, so a recycled
        // holder switches to the new ad.
        this.unifiedNativeAdView.setNativeAd(ad)

        if (!bound) {
            this.unifiedNativeAdView.addView(this.nativeAdView)
            // Clearing the root drops whatever the row layout held there before the ad view is
            // inserted.
            this.rootView.removeAllViews()
            this.rootView.addView(this.unifiedNativeAdView)
        }

        this.bound = true
    }
}
