/*
 * Shows the player screen for one radio station, passed in through the launching intent. The
 * screen has a header with the station's name, description and backdrop, play, stop, favorite and
 * share controls, a horizontal list of recent radios, and a native ad that is requested again
 * every 20 seconds. onCreate injects dependencies, builds FavoriteViewModel and observes its
 * metadata, playback state and favorite LiveData, binds the views, and may then ask the media
 * session to prepare the station. Commands go out through mediaSessionConnection's transport
 * controls. Incoming metadata and state are applied only when playerStateManager's last radio is
 * this station. Interstitials created in onResume sit in front of the play button and recent-item
 * clicks: a loaded ad is shown and its close listener runs the action, which otherwise runs at
 * once.
 */
package com.cylavel.coreradio.ui.activity.base

import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cylavel.coreradio.App
import com.cylavel.coreradio.R
import com.cylavel.coreradio.adapter.RecentRadiosGridAdapter
import com.cylavel.coreradio.data.database.relation.RadioExtended
import com.cylavel.coreradio.data.domain.RadioPlayer
import com.cylavel.coreradio.data.domain.RadioPlayerMapper
import com.cylavel.coreradio.di.context.AdManager
import com.cylavel.coreradio.playback.MediaBrowserManager
import com.cylavel.coreradio.ui.common.viewmodel.FavoriteViewModel
import com.cylavel.coreradio.ui.common.viewmodel.FavoriteViewModelFactory
import com.cylavel.coreradio.util.AlarmPreferences
import com.cylavel.coreradio.util.ConnectionUtils
import com.cylavel.coreradio.util.IntentFactory
import com.cylavel.coreradio.util.NativeAdImageLoader
import com.cylavel.coreradio.util.RadioHelper
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Suppress("DEPRECATION")
class RadioPlayerActivity : BaseActivity(), RecentRadiosGridAdapter.OnRadioClickListener {

    companion object {
        private val TAG = RadioPlayerActivity::class.java.simpleName
    }

    /**
     * These lateinit fields are set by the component inject call in onCreate, so nothing may read
     * them before that call.
     */
    @Inject
    lateinit var adManager: AdManager
    @Inject
    lateinit var mediaSessionConnection: MediaBrowserManager
    @Inject
    lateinit var radioPlayerActivityViewModelFactory: FavoriteViewModelFactory

    /**
     * Holds the running refresh countdown so onPause can cancel it; each loadNativeAd call
     * replaces it with a new one.
     */
    private var adRefreshTimer: CountDownTimer? = null
    /**
     * Read from the intent extra in onCreate; stays null when the extra is absent, and every use
     * goes through a null check.
     */
    private var radioPlayer: RadioPlayer? = null
    /**
     * Remembered at click time because launchSelectedRadio may only run later, from the
     * interstitial's close callback.
     */
    private var selectedRecentRadio: RadioExtended? = null
    /**
     * Both interstitials are created again on each onResume; while null, the click handlers treat
     * them as not loaded and act at once.
     */
    private var recentItemInterstitialAd: InterstitialAd? = null
    private var playButtonInterstitialAd: InterstitialAd? = null
    private var viewModel: FavoriteViewModel? = null

    /**
     * The scope runs on the main thread and is bound to this job, which onDestroy cancels, so the
     * recent-radios load stops with the activity.
     */
    private val coroutineJob: Job = Job()
    private val coroutineScope = CoroutineScope(Dispatchers.Main + coroutineJob)

    /**
     * Each view is looked up on first access, which has to come after setContentView in onCreate.
     */
    private val scrollView by lazy { findViewById<ScrollView>(R.id.radio_player_layout) }
    private val headerCloseImageView by lazy { findViewById<ImageView>(R.id.radio_player_header_close) }
    private val headerSleepTimerImageView by lazy { findViewById<ImageView>(R.id.radio_player_header_sleep_timer) }
    private val headerAlarmClockImageView by lazy { findViewById<ImageView>(R.id.radio_player_header_alarm_clock) }
    private val headerNameTextView by lazy { findViewById<TextView>(R.id.player_header_name) }
    private val headerMetadataTextView by lazy { findViewById<TextView>(R.id.player_header_metadata) }
    private val headerImageView by lazy { findViewById<ImageView>(R.id.player_header_image) }
    private val playerControlsShareImageView by lazy { findViewById<ImageView>(R.id.player_controls_share) }
    private val playerControlsFavoriteImageView by lazy { findViewById<ImageView>(R.id.player_controls_favorite) }
    private val playerControlsPlayImageView by lazy { findViewById<ImageView>(R.id.player_play_action) }
    private val playerControlsStopImageView by lazy { findViewById<ImageView>(R.id.player_stop_action) }
    private val playerControlsProgressBar by lazy { findViewById<ProgressBar>(R.id.player_controls_progress_bar) }
    private val nativeAdView by lazy { findViewById<ViewGroup>(R.id.layout_native_ad) }
    private val recentRadiosLayout by lazy { findViewById<RelativeLayout>(R.id.player_recent_radios) }
    private val recentRadiosProgressBar by lazy { findViewById<ProgressBar>(R.id.progress_bar_recently_played) }
    private val recentRadiosRecycleView by lazy { findViewById<RecyclerView>(R.id.player_recent_radios_recycle_view) }
    private val recentRadiosMoreTextView by lazy { findViewById<TextView>(R.id.recent_radio_more) }

    /**
     * Requests one native ad for the placeholder layout, then starts the countdown that calls this
     * method again.
     */
    private fun loadNativeAd() {

        // Limit the width of the NativeAd layout so that the size doesn't grow
        // indefinitely on large-screen devices.
        val displayMetrics = resources.displayMetrics
        // Converts the screen width from pixels to dp. For example, 1440 px at 560 dpi gives 1440
        // / 3.5 ≈ 411 dp, so the width is left alone. A 2560 px screen at 320 dpi gives 1280 dp,
        // so the width is capped at 720 × 320 / 160 = 1440 px.
        val displayWidthInDp = displayMetrics.widthPixels / (displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
        if (displayWidthInDp > 720) {
            val adLayoutParams = nativeAdView.layoutParams
            adLayoutParams?.width = 720 * displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT
            nativeAdView.layoutParams = adLayoutParams
        }

        // Asks the ads library to download image assets instead of handing back only their URIs.
        val nativeAdOptions = NativeAdOptions.Builder().setReturnUrlsForImageAssets(false).build()

        // The loaded ad is handed to addNativeAd, which swaps it in for any earlier one.
        val nativeAdLoader = adManager.createNativeAdLoader("NATIVE_RADIO_PLAYER")
            .forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener { unifiedNativeAd -> addNativeAd(unifiedNativeAd) })
            .withNativeAdOptions(nativeAdOptions)
            .build()

        nativeAdLoader.loadAd(adManager.buildAdRequest())

        // The timer starts right after the request, whether or not the load succeeds, so a new
        // request follows every cycle until the timer is cancelled.
        adRefreshTimer = startAdRefreshTimer()
    }

    /**
     * Counts down 20000 ms with 1000 ms ticks that are ignored. onFinish calls loadNativeAd, which
     * starts a fresh timer, so the cycle repeats.
     */
    private fun startAdRefreshTimer(): CountDownTimer {
        return object : CountDownTimer(20000, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                // Do nothing
            }

            override fun onFinish() {
                loadNativeAd()
            }

        }.start()
    }

    private fun setupRecentRadios() {

        val recentRadiosLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val recentRadiosAdapter = RecentRadiosGridAdapter(this)

        recentRadiosRecycleView.adapter = recentRadiosAdapter
        recentRadiosRecycleView.layoutManager = recentRadiosLayoutManager

        // Keeps the horizontal list from passing its scrolling to the surrounding ScrollView as
        // nested scroll.
        recentRadiosRecycleView.isNestedScrollingEnabled = false

        // loadRadios is awaited inside this main-thread coroutine. A null viewModel, a null result
        // or an empty list hides the whole recent section. Otherwise the progress bar is swapped
        // for the filled list.
        coroutineScope.launch(Dispatchers.Main) {
            val recentRadios = viewModel?.loadRadios()
            if (recentRadios != null && recentRadios.isNotEmpty()) {
                recentRadiosProgressBar.visibility = View.GONE
                recentRadiosRecycleView.visibility = View.VISIBLE
                recentRadiosAdapter.setRadios(recentRadios)
            } else {
                recentRadiosLayout.visibility = View.GONE
            }
        }

        // Opens the full recent list and finishes this screen, so Back does not return to this
        // player.
        recentRadiosMoreTextView.setOnClickListener {
            firebaseManager.logPlayerMoreClick()
            val recentRadiosIntent = IntentFactory.createRecentRadiosIntent(applicationContext)
            startActivity(recentRadiosIntent)
            finish()
        }
    }

    /**
     * Does nothing when no recent item was picked. Otherwise it opens a new player for that
     * station and finishes the current one.
     */
    private fun launchSelectedRadio() {
        selectedRecentRadio?.let {
            firebaseManager.logRadioView("radio_player_recently_played_list", it.radio.name)
            val radioPlayer = RadioPlayerMapper.convertToRadioPlayer(it)
            val intent = IntentFactory.createRadioPlayerIntent(applicationContext, radioPlayer)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Sends the custom PREPARE_ACTION with the station id under INTENT_RADIO_ID. Nothing is sent
     * when radioPlayer is null.
     */
    private fun prepareRadioPlayback() {
        radioPlayer?.let {
            firebaseManager.logPlay("radio_player", it.name)
            val args = Bundle().apply {
                putLong("INTENT_RADIO_ID", it.id)
            }
            // When transportControls is null, the safe call sends nothing and reports no error.
            this.mediaSessionConnection.transportControls?.sendCustomAction("PREPARE_ACTION", args)
        }
    }

    /**
     * The selection is stored first, so either path can reach it: the interstitial's close
     * listener or the direct launch.
     */
    override fun onRadioClick(radioExtended: RadioExtended) {
        selectedRecentRadio = radioExtended
        if (recentItemInterstitialAd?.isLoaded == true) {
            recentItemInterstitialAd?.show()
        } else {
            // When no interstitial is shown, the request is recorded with adManager and the
            // station opens right away.
            adManager.recordAdRequest("INTERSTITIAL_RADIO_PLAYER_RECENT_ITEM")
            launchSelectedRadio()
        }
    }

    /**
     * Wires the header buttons and fills the header from radioPlayer; the header content is
     * skipped entirely when radioPlayer is null.
     */
    private fun bindHeaderControls() {
        headerCloseImageView.setOnClickListener { finish() }
        headerSleepTimerImageView.setOnClickListener {
            firebaseManager.logContentSelect("toolbar_radio_player", "sleep_timer")
            val sleepTimerIntent = IntentFactory.createSleepTimerIntent(applicationContext)
            startActivity(sleepTimerIntent)
        }
        headerAlarmClockImageView.setOnClickListener { showAlarmClockOptions() }

        radioPlayer?.let {
            // Header details
            headerNameTextView.text = it.name

            // An empty description hides the metadata row; handleMediaMetadataChange can show it
            // again later with artist text.
            val descriptionText = RadioHelper.getPlayerDescription(it)
            if (descriptionText.isEmpty()) {
                headerMetadataTextView.visibility = View.GONE
            } else {
                headerMetadataTextView.visibility = View.VISIBLE
                headerMetadataTextView.text = descriptionText
            }

            // Header image
            val imageResId = RadioHelper.getImageResIdFromPlayer(applicationContext, it)
            // Scale down the bitmap
            val bitmapOptions = BitmapFactory.Options().apply {
                // A sample size of 48 decodes a very small bitmap, each side shrunk by about that
                // factor, which is then stretched as the scroll view background. inMutable is
                // needed because Canvas can only draw on a mutable bitmap.
                inSampleSize = 48
                inMutable = true
            }
            // Decodes the station's image resource with the sampling options set above; the result
            // is null when decoding fails.
            val bitmap = BitmapFactory.decodeResource(this.resources, imageResId, bitmapOptions)

            // A resource id of 0 means no image was found. decodeResource returns null when it
            // cannot decode, so both checks guard the Canvas below.
            if (imageResId != 0 && bitmap != null) {
                // Apply an overlay color
                val canvas = Canvas(bitmap)
                // Paints the overlay color over the whole small bitmap, tinting the background
                // before it is installed.
                canvas.drawColor(ContextCompat.getColor(this, R.color.radio_player_header_overlay))
                scrollView.background = BitmapDrawable(this.resources, bitmap)

                // Set the new header image
                headerImageView.setImageDrawable(ContextCompat.getDrawable(applicationContext, imageResId))
                // The header image gets the full drawable, not the downsampled bitmap, on a white
                // background.
                headerImageView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.white))
            } else {
                // If an image can't be found, use the first letter
                it.name?.first()?.let {
                    // Extract the letter color, and use it for the header background
                    val letterColor = RadioHelper.getLetterColor(applicationContext, it)
                    // With no image, the color tied to the name's first character fills both the
                    // scroll view and the header image; this is skipped when the name is null.
                    scrollView.setBackgroundColor(letterColor)
                    headerImageView.setBackgroundColor(letterColor)
                }
            }

            // Sets the first favorite icon from the value carried in the intent; the isFavorite
            // LiveData observed in onCreate replaces it later.
            updateFavoriteControls(it.isFavorite)
        }
    }

    /**
     * Wires share, play and stop; each listener reads radioPlayer when clicked, not when bound.
     */
    private fun bindPlayerControls() {
        playerControlsShareImageView.setOnClickListener {
            radioPlayer?.let {
                it.name?.let { name ->
                    firebaseManager.logShare("radio_player", name)
                    val shareRadioIntent = IntentFactory.createRadioShareIntent(applicationContext, name)
                    startActivity(shareRadioIntent)
                }
            }
        }
        playerControlsPlayImageView.setOnClickListener {
            // The checks run in order: any connection, then the wifi-only preference, then the
            // interstitial. Failing either network check shows a toast and stops there.
            if (!ConnectionUtils.isConnected(applicationContext)) {
                Toast.makeText(this, getString(R.string.message_error_loading_radio_no_internet), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (AlarmPreferences.isWifiOnlyEnabled(applicationContext) && !ConnectionUtils.isWifiConnected(applicationContext)) {
                Toast.makeText(this, getString(R.string.message_error_loading_radio_no_wifi), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (playButtonInterstitialAd?.isLoaded == true) {
                playButtonInterstitialAd?.show()
            } else {
                adManager.recordAdRequest("INTERSTITIAL_PLAY_BUTTON")
                prepareRadioPlayback()
            }
        }
        playerControlsStopImageView.setOnClickListener {
            // Stop is sent to the session whichever station is playing; it is not limited to this
            // one.
            firebaseManager.logStop("radio_player", radioPlayer?.name)
            mediaSessionConnection.transportControls?.stop()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_radio_player)

        (application as App).component?.inject(this)

        // A missing extra calls finish(), but the rest of onCreate still runs; the null checks
        // further down keep that safe.
        radioPlayer = intent.getParcelableExtra("INTENT_DOMAIN_RADIO_PLAYER")
        if (radioPlayer == null) {
            Log.e(TAG, "RadioPlayer object is null, discarding RadioPlayerActivity")
            finish()
        }

        // The status bar color can only be set from Lollipop onward, so older devices keep the
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.radio_player_status_bar)
        }

        viewModel = ViewModelProvider(this, radioPlayerActivityViewModelFactory)[FavoriteViewModel::class.java]

        // Both observers feed handlers that ignore updates for any station other than this one.
        viewModel?.metadata?.observe(this, Observer<MediaMetadataCompat> { handleMediaMetadataChange(it) })
        viewModel?.playbackState?.observe(this, Observer<PlaybackStateCompat> { handlePlaybackStateChange(it) })

        bindHeaderControls()
        bindPlayerControls()

        setupRecentRadios()

        loadNativeAd()

        radioPlayer?.let { radio ->
            viewModel?.isFavorite(radio.id)?.observe(this, Observer { it -> updateFavoriteControls(it) })

            // Check network requirements and prepare radio playback
            if (AlarmPreferences.isWifiOnlyEnabled(applicationContext) && !ConnectionUtils.isWifiConnected(applicationContext)) {
                // With wifi-only enabled and no wifi, onCreate ends here. All views are already
                // bound, so only the automatic prepare is skipped.
                return
            }
            // Sends the same PREPARE_ACTION as prepareRadioPlayback, but without the interstitial
            // and without logging a play.
            if (AlarmPreferences.isAutoPrepareEnabled(applicationContext)) {
                Bundle().apply {
                    putLong("INTENT_RADIO_ID", radio.id)
                }.also { bundle ->
                    mediaSessionConnection.transportControls?.sendCustomAction("PREPARE_ACTION", bundle)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cancelling the job stops the recent-radios coroutine if it is still loading.
        coroutineJob.cancel()
    }

    override fun onPause() {
        super.onPause()

        // Stops the ad refresh cycle while the screen is not in the foreground.
        adRefreshTimer?.cancel()
    }

    override fun onResume() {
        super.onResume()

        // Each close listener runs the action the ad deferred, so closing the ad completes the
        // click that showed it.
        recentItemInterstitialAd = adManager.createInterstitialAd("INTERSTITIAL_RADIO_PLAYER_RECENT_ITEM", object : AdManager.AdClosedListener {
            override fun onClosed() {
                launchSelectedRadio()
            }
        })

        playButtonInterstitialAd = adManager.createInterstitialAd("INTERSTITIAL_PLAY_BUTTON", object : AdManager.AdClosedListener {
            override fun onClosed() {
                prepareRadioPlayback()
            }
        })
    }

    /**
     * Shows the artist text as header metadata, but only for the active station. A null or empty
     * artist leaves the current text as it is.
     */
    private fun handleMediaMetadataChange(mediaMetadataCompat: MediaMetadataCompat) {
        // Filter non-active radio player notifications
        val radioId = playerStateManager.getLastRadio()
        // The station counts as active when playerStateManager's last radio id equals this
        // station's id.
        val isPlayerActive = radioPlayer != null && radioId == radioPlayer!!.id
        val extraValue = mediaMetadataCompat.getText(MediaMetadataCompat.METADATA_KEY_ARTIST)

        if (isPlayerActive && extraValue != null && extraValue.isNotEmpty()) {
            headerMetadataTextView.visibility = View.VISIBLE
            headerMetadataTextView.text = extraValue
        }
    }

    /**
     * Maps the playback state onto the three controls. Updates for another station count as
     * STATE_NONE, which resets the controls to show only play.
     */
    private fun handlePlaybackStateChange(playbackStateCompat: PlaybackStateCompat) {
        // Filter non-active radio player notifications
        val radioId = playerStateManager.getLastRadio()
        val isPlayerActive = radioPlayer != null && radioId == radioPlayer!!.id
        // For example, STATE_PLAYING shows only stop, STATE_BUFFERING shows only the progress bar,
        // and any other state, such as paused or stopped, shows only play.
        val playbackState = if (isPlayerActive) playbackStateCompat.state else PlaybackStateCompat.STATE_NONE

        // Update player controls accordingly to the playback state
        playerControlsPlayImageView.visibility = if (playbackState != PlaybackStateCompat.STATE_PLAYING && playbackState != PlaybackStateCompat.STATE_BUFFERING) View.VISIBLE else View.GONE
        playerControlsStopImageView.visibility = if (playbackState == PlaybackStateCompat.STATE_PLAYING) View.VISIBLE else View.GONE
        playerControlsProgressBar.visibility = if (playbackState == PlaybackStateCompat.STATE_BUFFERING) View.VISIBLE else View.GONE
    }

    /**
     * A null value is ignored. The click listener captures the favorite value at bind time, so it
     * has to be rebound after every change, which the LiveData observer does.
     */
    private fun updateFavoriteControls(isFavorite: Boolean?) {
        isFavorite?.let { favorite ->
            val image: Drawable? = if (favorite) {
                ContextCompat.getDrawable(this, R.drawable.ic_radio_player_bookmark_on)
            } else {
                ContextCompat.getDrawable(this, R.drawable.ic_radio_player_bookmark_off)
            }

            playerControlsFavoriteImageView.setImageDrawable(image)
            playerControlsFavoriteImageView.setOnClickListener {
                // The toast appears right after the view model call, without waiting for the
                // change to land; the observer later updates the icon.
                if (favorite) {
                    // This radio is no longer a favorite
                    firebaseManager.logRemoveFromFavorite("radio_player", radioPlayer?.name)
                    radioPlayer?.id?.also {
                        viewModel?.removeFavorite(it)
                    }
                    Toast.makeText(this, getString(R.string.message_radio_player_removed_favorites), Toast.LENGTH_SHORT).show()
                } else {
                    // This radio is now a favorite
                    firebaseManager.logAddToFavorite(radioPlayer?.name)
                    radioPlayer?.id?.also {
                        viewModel?.addFavorite(it)
                    }
                    Toast.makeText(this, getString(R.string.message_radio_player_added_favorites), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Inflates the ad layout without attaching it, registers its asset views on a
     * UnifiedNativeAdView, fills in the assets, and swaps the result into the container.
     */
    private fun addNativeAd(unifiedNativeAd: UnifiedNativeAd) {
        val nativeAdLayout = LayoutInflater.from(this).inflate(R.layout.native_ad_with_background, nativeAdView, false)
        val imageView = nativeAdLayout.findViewById<ImageView>(R.id.native_ad_image)
        val mediaView = nativeAdLayout.findViewById<MediaView>(R.id.native_ad_media_view)
        val headlineViewPlaceholder = nativeAdLayout.findViewById<View>(R.id.native_ad_headline_placeholder)
        val bodyViewPlaceholder = nativeAdLayout.findViewById<View>(R.id.native_ad_body_placeholder)

        // Get the ad elements
        val headlineView = nativeAdLayout.findViewById<TextView>(R.id.native_ad_headline)
        val bodyView = nativeAdLayout.findViewById<TextView>(R.id.native_ad_body)
        val callToActionView = nativeAdLayout.findViewById<Button>(R.id.native_ad_call_to_action_button)

        // Associate the Native Ad View with the available assets.
        val adView = UnifiedNativeAdView(this).apply {
            setMediaView(mediaView)
            setBodyView(bodyView)
            setHeadlineView(headlineView)
            setCallToActionView(callToActionView)
        }

        // The placeholders are hidden once real headline and body text is available.
        headlineViewPlaceholder.visibility = View.GONE
        bodyViewPlaceholder.visibility = View.GONE

        val hasImageAsset = NativeAdImageLoader.loadImage(applicationContext, imageView, unifiedNativeAd)
        // An image asset loaded by NativeAdImageLoader takes the place of the MediaView; otherwise
        // the MediaView shows the ad's media.
        if (hasImageAsset) {
            imageView.visibility = View.VISIBLE
            mediaView.visibility = View.GONE
        } else {
            imageView.visibility = View.GONE
            mediaView.visibility = View.VISIBLE
        }

        headlineView.text = unifiedNativeAd.headline
        headlineView.setTextColor(ContextCompat.getColor(this, R.color.white))

        bodyView.text = unifiedNativeAd.body
        bodyView.setTextColor(ContextCompat.getColor(this, R.color.white_fading))

        callToActionView.text = unifiedNativeAd.callToAction

        // The ad is attached only after its asset views are registered on the view above.
        adView.setNativeAd(unifiedNativeAd)
        adView.addView(nativeAdLayout)
        // Clearing the container first means each refresh replaces the previous ad instead of
        // stacking a new one below it.
        nativeAdView.removeAllViews()
        nativeAdView.addView(adView)
    }
}
