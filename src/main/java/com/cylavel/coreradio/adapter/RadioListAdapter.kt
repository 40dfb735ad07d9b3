/*
 * Base RecyclerView adapter that interleaves one shared native ad with data rows. setItems fills
 * both items and filterItems, and subclass filters rebuild filterItems. The IntervalSchedule, set
 * up in init from AdManager frequencies, decides which positions become ad slots. getItemViewType
 * records those slots so they are rebound once loadNativeAd receives an ad, and getItem maps other
 * positions back into filterItems.
 */
package com.cylavel.coreradio.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cylavel.coreradio.App
import com.cylavel.coreradio.R.layout as LayoutRes
import com.cylavel.coreradio.di.context.AdManager
import com.cylavel.coreradio.state.mode.BasicNativeAdViewHolder
import com.cylavel.coreradio.state.mode.ExtendedNativeAdViewHolder
import com.cylavel.coreradio.state.mode.NativeAdConfiguration
import com.cylavel.coreradio.state.mode.NativeAdType
import com.cylavel.coreradio.state.schedule.IntervalSchedule
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import javax.inject.Inject

abstract class RadioListAdapter(private val activity: Activity?, private val listMode: NativeAdConfiguration) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The full data set; only setItems changes it, and filters and clearFilter read from it.
     */
    val items: ArrayList<Any> = ArrayList()

    /**
     * The rows actually shown; getItemCount and getItem work on this list, not on items.
     */
    var filterItems: ArrayList<Any> = ArrayList()

    @Inject
    lateinit var adManager: AdManager

    private var nativeAd: UnifiedNativeAd? = null

    private val adPositioner: IntervalSchedule = IntervalSchedule()
    /**
     * True while a request is in flight, so repeat calls to loadNativeAd do not start a second
     * one; the ad listener clears it on load or failure.
     */
    private var adRequested = false
    private var adPositions: ArrayList<Int> = ArrayList()

    /**
     * Injection must run first: adManager is lateinit, and both loadNativeAd and the schedule
     * setup below read it.
     */
    init {
        (activity?.application as App).component?.inject(this)

        loadNativeAd()

        adPositioner.setOffset(adManager.getFrequency("NATIVE_AD_LIST_INITIAL_INDEX"))
        adPositioner.setCount(adManager.getFrequency("NATIVE_AD_LIST_AMOUNT_OF_ADS"))

        if (listMode.nativeAdType == NativeAdType.BASIC) {
            adPositioner.setInterval(adManager.getFrequency("NATIVE_AD_LIST_DATA_BETWEEN_ADS"))
        } else {
            adPositioner.setInterval(adManager.getFrequency("NATIVE_AD_EXTENDED_LIST_DATA_BETWEEN_ADS"))
        }
    }

    fun loadNativeAd() {
        if (adRequested) {
            return
        }

        val options = NativeAdOptions.Builder()
            .setReturnUrlsForImageAssets(false)
            .build()

        // With no ad unit in listMode the method returns here, before adRequested is set, so no
        // request is made.
        val adLoader = adManager
            .createNativeAdLoader(listMode.adUnit ?: return)
            .forUnifiedNativeAd { unifiedNativeAd ->
                this@RadioListAdapter.nativeAd = unifiedNativeAd
                if (adPositions.isNotEmpty()) {
                    // Ad rows bound while nativeAd was null stayed empty; notifying each recorded
                    // slot makes onBindViewHolder run again with the ad.
                    adPositions.forEach { notifyItemChanged(it) }
                }
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(errorCode: Int) {
                    adRequested = false
                }

                override fun onAdLoaded() {
                    adRequested = false
                }
            })
            .withNativeAdOptions(options)
            .build()

        adRequested = true

        adLoader.loadAd(adManager.buildAdRequest())
    }

    override fun getItemCount(): Int {
        // Example: if maxOccurrences(10) returns 2, ten shown items yield twelve rows.
        return filterItems.size + adPositioner.maxOccurrences(filterItems.size)
    }

    override fun getItemViewType(position: Int): Int {
        // Ad slots are remembered so they can be refreshed once the native ad arrives
        return if (adPositioner.isScheduled(position) && adPositioner.isDue(position)) {
            if (!adPositions.contains(position)) {
                adPositions.add(position)
            }
            // Position 0 always gets the basic ad type, even in EXTENDED mode; e.g. scheduled
            // positions 0 and 6 in EXTENDED mode give types 2 and 3.
            if (position > 0 && listMode.nativeAdType == NativeAdType.EXTENDED) EXTENDED_NATIVE_AD_VIEW_TYPE else NATIVE_AD_VIEW_TYPE
        } else {
            STRING_VIEW_TYPE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // When no ad has arrived yet, the holder is left unbound; the notifyItemChanged calls
            // in loadNativeAd fill it later.
            NATIVE_AD_VIEW_TYPE -> nativeAd?.let { (holder as BasicNativeAdViewHolder).bindAd(it) }
            EXTENDED_NATIVE_AD_VIEW_TYPE -> nativeAd?.let { (holder as ExtendedNativeAdViewHolder).bindNativeAd(it) }
            STRING_VIEW_TYPE -> {
            }
            else -> {
            }
        }
    }

    /**
     * Any type other than EXTENDED_NATIVE_AD_VIEW_TYPE gets a basic ad holder, so subclasses must create
     * STRING_VIEW_TYPE holders before delegating here.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            EXTENDED_NATIVE_AD_VIEW_TYPE -> {
                val view = LayoutInflater.from(activity).inflate(LayoutRes.native_ad_extended, viewGroup, false)
                ExtendedNativeAdViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(activity).inflate(LayoutRes.native_ad, viewGroup, false)
                BasicNativeAdViewHolder(view)
            }
        }

    // Maps an adapter position to the data position, skipping ad slots
    fun getItem(position: Int): Any {
        val skipped = adPositioner.countSkipped(position, filterItems.size)
        return filterItems[skipped]
    }

    fun setItems(items: List<Any>) {
        this.items.clear()
        this.items.addAll(items)

        // Both lists get the same elements but stay separate lists, so filtering filterItems never
        // changes items.
        filterItems.clear()
        filterItems.addAll(items)

        notifyDataSetChanged()
    }

    fun clearFilter() {
        filterItems.clear()
        filterItems.addAll(items)
        notifyDataSetChanged()
    }

    companion object {
        internal const val STRING_VIEW_TYPE = 1
        internal const val NATIVE_AD_VIEW_TYPE = 2
        internal const val EXTENDED_NATIVE_AD_VIEW_TYPE = 3
    }
}
