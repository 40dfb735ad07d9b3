/*
 * Decides when interstitial ads are due and builds ad unit ids, ad requests and loaders for the
 * app's named placements. Each interstitial placement keeps a counter in a private preferences
 * file, keyed by the placement string, and a remote-config value for that placement sets how many
 * recorded requests pass between ads. recordAdRequest advances a counter only while no ad is due.
 * Once an ad is due, the counter stays put until the ad from createInterstitialAd is opened, which
 * advances it again. Remote config is fetched when the singleton is built, so earlier reads see
 * the bundled defaults or the last activated values.
 */
package com.cylavel.coreradio.di.context

import android.content.Context
import android.content.SharedPreferences
import com.cylavel.coreradio.MiscResourceIds
import com.cylavel.coreradio.StringResourceIds
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
public class AdManager @Inject constructor(
    private val context: Context
) {
    /**
     * Holds the counters, one Long per placement key, so the counting survives app restarts.
     */
    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFERENCE_AD_TRACKING, Context.MODE_PRIVATE)
    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    /**
     * Defaults are set first so getDouble has a value for each placement before any fetch
     * completes. activate is called when the fetch completes, whether or not it succeeded, and
     * cached values up to 3600 seconds old are reused instead of refetched.
     */
    init {
        remoteConfig.setDefaults(MiscResourceIds.default_remote_config)
        remoteConfig.fetch(3600L).addOnCompleteListener {
            remoteConfig.activate()
        }
    }

    /**
     * Joins the fixed publisher prefix and the name taken from resources with a slash.
     */
    private fun buildAdUnitId(adUnitName: String) =
        String.format("%s/%s", "ca-app-pub-0000000000000000", adUnitName)

    /**
     * Reads with a default of 0, so the first call on an unseen placement stores 1.
     */
    private fun incrementCounter(placement: String) {
        val counter = prefs.getLong(placement, 0) + 1
        prefs.edit().putLong(placement, counter).apply()
    }

    // An ad is due on every n-th recorded request, n coming from remote config
    private fun shouldShowAd(placement: String): Boolean {
        // Only the five interstitial placements have a frequency; any other string is never due.
        // Example with a frequency of 3: an unseen placement reads 1 here (not incrementCounter's
        // 0), so it is not due, and recordAdRequest stores 1, then 2, then 3. At 3, the check 3
        // rem 3 == 0 makes the ad due.
        val frequency = when (placement) {
            AD_PLACEMENT_INTERSTITIAL_QUICK_RADIO ->
                remoteConfig.getDouble(AD_PLACEMENT_INTERSTITIAL_QUICK_RADIO)
            AD_PLACEMENT_INTERSTITIAL_RADIO_PLAYER_RECENT_ITEM ->
                remoteConfig.getDouble(AD_PLACEMENT_INTERSTITIAL_RADIO_PLAYER_RECENT_ITEM)
            AD_PLACEMENT_INTERSTITIAL_PLAY_BUTTON ->
                remoteConfig.getDouble(AD_PLACEMENT_INTERSTITIAL_PLAY_BUTTON)
            AD_PLACEMENT_INTERSTITIAL_FAVORITE_LIST ->
                remoteConfig.getDouble(AD_PLACEMENT_INTERSTITIAL_FAVORITE_LIST)
            AD_PLACEMENT_INTERSTITIAL_RADIO_ITEM ->
                remoteConfig.getDouble(AD_PLACEMENT_INTERSTITIAL_RADIO_ITEM)
            else -> return false
        }
        val counter = prefs.getLong(placement, 1)
        // The double is truncated, so 2.9 acts as 2. The configured value must be at least 1,
        // because a value that truncates to 0 makes rem throw ArithmeticException.
        return counter.rem(frequency.toInt()) == 0L
    }

    /**
     * Reads any key, not only the interstitial placements, and truncates it to Int. An unknown key
     * gets remote config's 0.0, which gives 0.
     */
    public fun getFrequency(placement: String): Int {
        return remoteConfig.getDouble(placement).toInt()
    }

    /**
     * Maps each of the seven native placements to its unit id, and any other string gets an empty
     * id. The caller adds its listeners and calls build.
     */
    public fun createNativeAdLoader(placement: String): AdLoader.Builder {
        return AdLoader.Builder(context, when (placement) {
            AD_PLACEMENT_NATIVE_RADIO_PLAYER ->
                buildAdUnitId(context.getString(StringResourceIds.narp))
            AD_PLACEMENT_NATIVE_RECENT_RADIO_LIST ->
                buildAdUnitId(context.getString(StringResourceIds.narr))
            AD_PLACEMENT_NATIVE_FILTER_GENRE ->
                buildAdUnitId(context.getString(StringResourceIds.nafg))
            AD_PLACEMENT_NATIVE_FAVORITE_RADIO_LIST ->
                buildAdUnitId(context.getString(StringResourceIds.nafl))
            AD_PLACEMENT_NATIVE_FILTER_RESULT ->
                buildAdUnitId(context.getString(StringResourceIds.nafr))
            AD_PLACEMENT_NATIVE_RADIO_LIST ->
                buildAdUnitId(context.getString(StringResourceIds.natr))
            AD_PLACEMENT_NATIVE_FILTER_CITY ->
                buildAdUnitId(context.getString(StringResourceIds.nafc))
            else -> ""
        })
    }

    /**
     * Advances the counter only while no ad is due, so repeated requests cannot step past the due
     * count. The due state clears only when an interstitial is opened.
     */
    public fun recordAdRequest(placement: String) {
        if (!shouldShowAd(placement)) {
            incrementCounter(placement)
        }
    }

    /**
     * Each call builds a fresh request that registers a fixed set of devices as test devices, so
     * those devices receive test ads.
     */
    public fun buildAdRequest(): AdRequest {
        return AdRequest.Builder()
            .addTestDevice("1F2768CBABD4DFA38E40F2C8C7E6C404")
            .addTestDevice("64E5D4E9D9776E288EBD1DB0EAE67E9A")
            .addTestDevice("59FCB3E98707F4A4B2687BD92D15C398")
            .addTestDevice("70F9174FCD1A29A039B636ADFC203D8A")
            .addTestDevice("E4336E607A6B525E0687FE2BFD01AB59")
            .addTestDevice("1F090A24ECAD170D95C954BC73ED3164")
            .addTestDevice("F7D717760E42A89317441BFE35E2A61C")
            .addTestDevice("15771EF2472C454FC8E17B3315D4F4FA")
            .addTestDevice("5E571B87D751DB7ED2FFD9439AD2619E")
            .addTestDevice("CD4FB0DF87DF9928F49C0EBE6B195EF5")
            .addTestDevice("9E6B43B09BDCFA02D4DD7F6597B9707A")
            .addTestDevice("C2C595BB40D603C47C65A5C2674E3154")
            .addTestDevice("A551E3AB1D5AF591A69A6F68B34EA067")
            .addTestDevice("70C0FBE4DD868FB85F9057774662E3AB")
            .addTestDevice("8CA5F8C4AB99A04AE4DD1C6745D351C0")
            .addTestDevice("969074B09E4D87EAB24513A1AD18C30F")
            .addTestDevice("DC22E96D5B332234EAE624D58FAD5E16")
            .build()
    }

    /**
     * Returns null when the placement is not due. Otherwise it returns an ad whose load has
     * already started. onAdOpened advances the counter, which takes the placement out of the due
     * state, and onAdClosed passes the event on to the caller's listener.
     */
    public fun createInterstitialAd(placement: String, listener: AdClosedListener): InterstitialAd? {
        if (shouldShowAd(placement)) {
            return InterstitialAd(context).apply {
                adUnitId = when (placement) {
                    AD_PLACEMENT_INTERSTITIAL_QUICK_RADIO ->
                        buildAdUnitId(context.getString(StringResourceIds.iqr))
                    AD_PLACEMENT_INTERSTITIAL_RADIO_PLAYER_RECENT_ITEM ->
                        buildAdUnitId(context.getString(StringResourceIds.irl))
                    AD_PLACEMENT_INTERSTITIAL_PLAY_BUTTON ->
                        buildAdUnitId(context.getString(StringResourceIds.ipb))
                    AD_PLACEMENT_INTERSTITIAL_FAVORITE_LIST ->
                        buildAdUnitId(context.getString(StringResourceIds.ifl))
                    AD_PLACEMENT_INTERSTITIAL_RADIO_ITEM ->
                        buildAdUnitId(context.getString(StringResourceIds.itr))
                    else -> ""
                }
                loadAd(buildAdRequest())
                adListener = object : AdListener() {
                    override fun onAdClosed() {
                        super.onAdClosed()
                        listener.onClosed()
                    }

                    override fun onAdOpened() {
                        super.onAdOpened()
                        incrementCounter(placement)
                    }
                }
            }
        }
        return null
    }

    /**
     * Callback run when a shown interstitial is closed.
     */
    public interface AdClosedListener {
        fun onClosed()
    }

    companion object {
        /**
         * Name of the preferences file that holds the counters.
         */
        private const val PREFERENCE_AD_TRACKING = "PREFERENCE_AD_TRACKING"

        /**
         * Each of these strings serves both as a remote-config key for the frequency and as the
         * preference key for its counter.
         */
        const val AD_PLACEMENT_INTERSTITIAL_QUICK_RADIO = "INTERSTITIAL_QUICK_RADIO"
        const val AD_PLACEMENT_INTERSTITIAL_RADIO_PLAYER_RECENT_ITEM = "INTERSTITIAL_RADIO_PLAYER_RECENT_ITEM"
        const val AD_PLACEMENT_INTERSTITIAL_PLAY_BUTTON = "INTERSTITIAL_PLAY_BUTTON"
        const val AD_PLACEMENT_INTERSTITIAL_FAVORITE_LIST = "INTERSTITIAL_FAVORITE_LIST"
        const val AD_PLACEMENT_INTERSTITIAL_RADIO_ITEM = "INTERSTITIAL_RADIO_ITEM"

        /**
         * Native placement names, used only to pick unit ids in createNativeAdLoader.
         */
        const val AD_PLACEMENT_NATIVE_RADIO_PLAYER = "NATIVE_RADIO_PLAYER"
        const val AD_PLACEMENT_NATIVE_RECENT_RADIO_LIST = "NATIVE_RECENT_RADIO_LIST"
        const val AD_PLACEMENT_NATIVE_FILTER_GENRE = "NATIVE_FILTER_GENRE"
        const val AD_PLACEMENT_NATIVE_FAVORITE_RADIO_LIST = "NATIVE_FAVORITE_RADIO_LIST"
        const val AD_PLACEMENT_NATIVE_FILTER_RESULT = "NATIVE_FILTER_RESULT"
        const val AD_PLACEMENT_NATIVE_RADIO_LIST = "NATIVE_RADIO_LIST"
        const val AD_PLACEMENT_NATIVE_FILTER_CITY = "NATIVE_FILTER_CITY"
    }
}
