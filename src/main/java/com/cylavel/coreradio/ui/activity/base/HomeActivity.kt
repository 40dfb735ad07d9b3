/*
 * Runs the main screen: a bottom navigation bar switches among four tab fragments, and a mini
 * player bar reflects the radio now playing. onCreate injects dependencies, gets a
 * NowPlayingViewModel and observes its radio id, metadata and playback state LiveData. The
 * handlers for those update the mini player views. handleRadioChange loads the radio in a
 * coroutine and stores it in currentRadio, which the click handlers and startPlayerActivity then
 * read. The play and stop buttons send commands through the media browser manager's transport
 * controls. Tapping the bar shows a loaded interstitial ad whose close callback opens the player,
 * or opens the player directly when no ad is loaded.
 */
package com.cylavel.coreradio.ui.activity.base

import android.app.AlertDialog
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.cylavel.coreradio.App
import com.cylavel.coreradio.R.id as IdRes
import com.cylavel.coreradio.R.layout as LayoutRes
import com.cylavel.coreradio.StringResourceIds
import com.cylavel.coreradio.data.database.relation.RadioExtended
import com.cylavel.coreradio.data.domain.RadioPlayerMapper
import com.cylavel.coreradio.di.context.AdManager
import com.cylavel.coreradio.listfragments.ExploreFragment
import com.cylavel.coreradio.listfragments.FavoriteRadiosFragment
import com.cylavel.coreradio.listfragments.RadiosFragment
import com.cylavel.coreradio.listfragments.SettingsFragment
import com.cylavel.coreradio.playback.MediaBrowserManager
import com.cylavel.coreradio.ui.common.viewmodel.NowPlayingViewModel
import com.cylavel.coreradio.ui.common.viewmodel.NowPlayingViewModelFactory
import com.cylavel.coreradio.util.AlarmPreferences
import com.cylavel.coreradio.util.ConnectionUtils
import com.cylavel.coreradio.util.DialogUtils
import com.cylavel.coreradio.util.IntentFactory
import com.cylavel.coreradio.util.RadioHelper
import com.bumptech.glide.Glide
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.bottomnavigation.BottomNavigationView
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The main activity for the app
 */
class HomeActivity : BaseActivity() {
    /**
     * Creates the interstitial in onResume and records an ad request when a mini player tap finds
     * no loaded ad; it is injected in onCreate, so touching it earlier throws because it is
     * lateinit.
     */
    @Inject
    lateinit var adManager: AdManager

    /**
     * Passed to ViewModelProvider so the view model gets its dependencies; the same instance is
     * returned across configuration changes.
     */
    @Inject
    lateinit var homeActivityViewModelFactory: NowPlayingViewModelFactory

    /**
     * Its transportControls are reached with a safe call everywhere, so when they are null, play,
     * stop and close commands are skipped without error.
     */
    @Inject
    lateinit var mediaSessionConnection: MediaBrowserManager

    /**
     * Kept so onDestroy can dismiss the rating dialog if it is still on screen; null when
     * maybeShowRatingDialog showed nothing.
     */
    private var dialog: AlertDialog? = null
    /**
     * Replaced on every onResume; when it is null or not yet loaded, a mini player tap opens the
     * player straight away.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Set only by handleRadioChange after a successful load; while null, the play button and
     * startPlayerActivity do nothing and log calls pass a null name.
     */
    private var currentRadio: RadioExtended? = null
    /**
     * Nullable so every access uses safe calls, although onCreate assigns it before any observer
     * can fire.
     */
    private var viewModel: NowPlayingViewModel? = null

    // UI Components
    private val toolbar: Toolbar by lazy { findViewById<Toolbar>(IdRes.toolbar) }
    /**
     * All view fields are lazy lookups, so they must not be read before setContentView in
     * onCreate; reading one earlier would give null to a non-null type and throw.
     */
    private val bottomNavigationView: BottomNavigationView by lazy {
        findViewById<BottomNavigationView>(IdRes.bottom_navigation)
    }
    private val miniPlayer: RelativeLayout by lazy { findViewById<RelativeLayout>(IdRes.mini_player) }
    private val miniPlayerImage: ImageView by lazy { findViewById<ImageView>(IdRes.mini_player_image) }
    private val miniPlayerTextImage: TextView by lazy {
        findViewById<TextView>(IdRes.mini_player_text_image)
    }
    private val miniPlayerTitle: TextView by lazy { findViewById<TextView>(IdRes.mini_player_title) }
    private val miniPlayerMetadata: TextView by lazy { findViewById<TextView>(IdRes.mini_player_metadata) }
    private val miniPlayerPlayButton: ImageView by lazy {
        findViewById<ImageView>(IdRes.mini_player_play_button)
    }
    private val miniPlayerStopButton: ImageView by lazy {
        findViewById<ImageView>(IdRes.mini_player_stop_button)
    }
    private val miniPlayerProgressBar: ProgressBar by lazy {
        findViewById<ProgressBar>(IdRes.mini_player_progress_bar)
    }

    // Handle coroutines
    private val job = Job()
    /**
     * Coroutines run on the main thread so they can touch views, and they are children of job so
     * onDestroy can cancel pending radio loads in one call.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Back finishes the activity instead of walking back through tabs, since tab switches are
     * plain hide and show transactions with no back stack.
     */
    override fun onBackPressed() {
        supportFinishAfterTransition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activity_home)

        (application as App).component?.inject(this)

        // Returns null when no rating dialog is shown; the result is only kept for dismissal.
        dialog = DialogUtils.maybeShowRatingDialog(this)

        viewModel = ViewModelProvider(this, homeActivityViewModelFactory).get(NowPlayingViewModel::class.java)
        // Observers are registered before setupViews, but LiveData delivers only once the activity
        // is started, so the handlers always find the views set up.
        viewModel?.radioId?.observe(this, Observer(::handleRadioChange))
        viewModel?.metadata?.observe(this, Observer(::handleMediaMetadataChange))
        viewModel?.playbackState?.observe(this, Observer(::handlePlaybackStateChange))

        // Must run after injection and view model setup because the navigation listener and click
        // handlers use the injected managers.
        setupViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any radio load still running so it cannot update views of a destroyed activity.
        job.cancel()
        // Dismissing a showing dialog before the window goes away prevents a leaked window error.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Closing stops playback first, then finishes; the call still falls through to super, and
        // its result is returned.
        if (item.itemId == IdRes.action_close_application) {
            firebaseManager.logContentSelect("toolbar_home", "close_application")
            mediaSessionConnection.transportControls?.stop()
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // Get the item id that was saved in case a configuration change occurred
        val id = savedInstanceState.getInt(FRAGMENT_ACTIVE_ITEM_ID)

        // Check what kind of id was saved to determine if the bottom navigation item needs to be changed
        if (id == IdRes.action_bottom_nav_radios) {
            // Runs after onCreate has already selected the startup tab, so this switches to the
            // saved tab; for example, startup favorites with saved radios shows favorites, then
            // radios. A missing key reads as 0, matches no branch and leaves the startup tab.
            bottomNavigationView.selectedItemId = IdRes.action_bottom_nav_radios
        } else if (id == IdRes.action_bottom_nav_favorites) {
            bottomNavigationView.selectedItemId = IdRes.action_bottom_nav_favorites
        } else if (id == IdRes.action_bottom_nav_explore) {
            bottomNavigationView.selectedItemId = IdRes.action_bottom_nav_explore
        } else if (id == IdRes.action_bottom_nav_settings) {
            bottomNavigationView.selectedItemId = IdRes.action_bottom_nav_settings
        }
    }

    override fun onResume() {
        super.onResume()

        // Load interstitial ad
        interstitialAd = adManager.createInterstitialAd(
            INTERSTITIAL_QUICK_RADIO,
            object : AdManager.AdClosedListener {
                // A new ad is requested each time the activity resumes; closing it opens the
                // player for whatever currentRadio holds at that moment.
                override fun onClosed() {
                    startPlayerActivity()
                }
            })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The bottom bar's selected id serves as the tab key restored in onRestoreInstanceState.
        outState.putInt(FRAGMENT_ACTIVE_ITEM_ID, bottomNavigationView.selectedItemId)
    }

    private fun setupViews() {
        // Setup the toolbar
        setSupportActionBar(toolbar)

        // Setup bottom navigation view with listener
        bottomNavigationView.setOnNavigationItemSelectedListener(NavigationListener())

        // Check if this is the first bottom tab the user should see
        if (AlarmPreferences.getStartupScreen(applicationContext) != 1) {
            // A stored startup screen of 1 opens favorites and any other value opens radios; the
            // listener is already registered, so this selection immediately creates and shows that
            // tab's fragment.
            bottomNavigationView.selectedItemId = IdRes.action_bottom_nav_radios
        } else {
            bottomNavigationView.selectedItemId = IdRes.action_bottom_nav_favorites
        }

        // The event is logged before the ad check, so it is recorded whether or not an ad is
        // shown.
        miniPlayer.setOnClickListener {
            firebaseManager.logRadioView("mini_player", currentRadio?.radio?.name)

            // Show and open interstitial ad if loaded
            if (interstitialAd != null && interstitialAd!!.isLoaded) {
                // The player then opens from the ad's onClosed callback rather than here.
                interstitialAd?.show()
            } else {
                // With no loaded ad, the request is recorded under the same key used to create the
                // ad, and the player opens at once.
                adManager.recordAdRequest(INTERSTITIAL_QUICK_RADIO)
                startPlayerActivity()
            }
        }

        miniPlayerPlayButton.setOnClickListener {
            // Checks run in order: any connection first, then Wi-Fi only when the Wi-Fi-only
            // preference is on; each failure shows a toast and sends nothing.
            if (!ConnectionUtils.isConnected(applicationContext)) {
                Toast.makeText(
                    this,
                    getString(StringResourceIds.message_error_loading_radio_no_internet),
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }

            if (AlarmPreferences.isWifiOnlyEnabled(applicationContext)) {
                if (!ConnectionUtils.isWifiConnected(applicationContext)) {
                    Toast.makeText(
                        this,
                        getString(StringResourceIds.message_error_loading_radio_no_wifi),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }
            }

            // Asks the session to prepare the current radio by sending PREPARE_ACTION with its id
            // under INTENT_RADIO_ID; with no radio loaded, the tap does nothing.
            if (currentRadio != null) {
                firebaseManager.logPlay("mini_player", currentRadio!!.radio.name)
                val bundle = Bundle()
                bundle.putLong(INTENT_RADIO_ID, currentRadio!!.radio.id)
                mediaSessionConnection.transportControls?.sendCustomAction(
                    PREPARE_ACTION,
                    bundle
                )
            }
        }

        miniPlayerStopButton.setOnClickListener {
            firebaseManager.logStop("mini_player", currentRadio?.radio?.name)
            // Stop is sent even when currentRadio is null; only the logged name becomes null.
            mediaSessionConnection.transportControls?.stop()
        }
    }

    private fun startPlayerActivity() {
        // The local copy lets the null check smart-cast, because the property could change between
        // check and use.
        val currentRadio = currentRadio
        if (currentRadio != null) {
            val radio = RadioPlayerMapper.convertToRadioPlayer(currentRadio)
            startActivity(IntentFactory.createRadioPlayerIntent(applicationContext, radio))
        }
    }

    private fun handleRadioChange(radioId: Long) {
        // Each radio id change launches a separate load; when viewModel is null or loadRadio
        // yields null, the coroutine exits and the previous radio and views stay as they were.
        scope.launch(Dispatchers.Main) {
            val radio = viewModel?.loadRadio(radioId) ?: return@launch
            currentRadio = radio

            miniPlayer.visibility = View.VISIBLE

            miniPlayerTitle.text = radio.radio.name

            // Set the radio logo
            val imageResId = RadioHelper.getImageResIdFromItem(applicationContext, radio)

            // A resource id of 0 means no logo resource was found, so a letter tile is shown
            // instead of loading through Glide.
            if (imageResId != 0) {
                // Show the image
                miniPlayerImage.visibility = View.VISIBLE
                miniPlayerTextImage.visibility = View.GONE

                Glide.with(applicationContext).load(imageResId).into(miniPlayerImage)
            } else {
                miniPlayerImage.visibility = View.GONE
                miniPlayerTextImage.visibility = View.VISIBLE

                // Show the first letter of the name instead of an image
                val nameChars = radio.radio.name!!.toCharArray()
                // Shows only the first character of the name and colours the tile from that same
                // character, so equal initials get equal colours.
                miniPlayerTextImage.setText(nameChars, 0, 1)
                val backgroundColor = RadioHelper.getLetterColor(applicationContext, nameChars[0])
                miniPlayerTextImage.setBackgroundColor(backgroundColor)
            }

            // The description is filled in only when the metadata line is hidden, so artist text
            // from handleMediaMetadataChange is not overwritten by a radio change.
            if (miniPlayerMetadata.visibility == View.GONE) {
                val description = RadioHelper.getDescriptionFromItem(radio)
                if (description.isNotEmpty()) {
                    miniPlayerMetadata.visibility = View.VISIBLE
                    miniPlayerMetadata.text = description
                }
            }
        }
    }

    private fun handleMediaMetadataChange(mediaMetadata: MediaMetadataCompat) {
        // The artist field carries the now-playing text; a non-empty value always wins over the
        // radio description.
        val metadata = mediaMetadata.getText(MediaMetadataCompat.METADATA_KEY_ARTIST)

        if (metadata != null && metadata.isNotEmpty()) {
            miniPlayerMetadata.visibility = View.VISIBLE
            miniPlayerMetadata.text = metadata
        } else {
            // Without artist text, the description is shown only if the loaded radio is the one
            // the player state manager reports as last played; for example, current id 5 and last
            // radio 7 hides the line.
            val playingRadioId = playerStateManager.getLastRadio()

            val sameRadio: Boolean = currentRadio?.radio?.id == playingRadioId
            val radioDescription = currentRadio?.let { RadioHelper.getDescriptionFromItem(it) }

            if (sameRadio && !radioDescription.isNullOrEmpty()) {
                miniPlayerMetadata.visibility = View.VISIBLE
                miniPlayerMetadata.text = radioDescription
            } else {
                miniPlayerMetadata.visibility = View.GONE
            }
        }
    }

    private fun handlePlaybackStateChange(playbackState: PlaybackStateCompat) {
        // Playing shows only stop; buffering shows only the progress bar; any other state, such as
        // paused, stopped or none, shows only play.
        miniPlayerPlayButton.visibility =
            if (playbackState.state != PlaybackStateCompat.STATE_PLAYING && playbackState.state != PlaybackStateCompat.STATE_BUFFERING)
                View.VISIBLE
            else
                View.GONE

        miniPlayerStopButton.visibility = if (playbackState.state == PlaybackStateCompat.STATE_PLAYING)
            View.VISIBLE
        else
            View.GONE

        miniPlayerProgressBar.visibility = if (playbackState.state == PlaybackStateCompat.STATE_BUFFERING)
            View.VISIBLE
        else
            View.GONE
    }

    /**
     * Keeps each tab's fragment once created and swaps tabs by hiding and showing, so the
     * fragments keep their state instead of being recreated on every switch.
     */
    inner class NavigationListener : BottomNavigationView.OnNavigationItemSelectedListener {
        // Fragment where the app is currently navigated at
        private var activeFragment: Fragment? = null

        // Below are some optional fragments that will be instantiated only if needed
        private var radiosFragment: Fragment? = null
        /**
         * The tab fields start null and are filled on first selection of their tab, either by
         * creating a fragment or by reusing one found by tag.
         */
        private var favoritesFragment: Fragment? = null
        private var exploreFragment: Fragment? = null
        private var settingsFragment: Fragment? = null

        /**
         * Every branch repeats one pattern. On the first radios selection, the fragment is added
         * hidden, then shown with no active fragment. Moving to favorites adds that fragment
         * hidden, then hides radios and shows favorites in one transaction.
         */
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            // Determine which fragment to show
            val itemId = item.itemId

            if (itemId == IdRes.action_bottom_nav_radios) {
                // Log navigation event
                firebaseManager.logBottomNavigation("Radios")

                // Show and set the title of the fragment
                title = getString(StringResourceIds.radios)

                // Create fragment if it does not yet exist and attach it to the fragment manager
                if (radiosFragment == null) {
                    // The tag lookup reuses a fragment the FragmentManager restored after
                    // recreation, so a new listener does not add a second copy to frame_container.
                    radiosFragment = if (supportFragmentManager.findFragmentByTag(RADIOS_FRAGMENT_TAG) == null) {
                        // Create a new instance of the fragment and add to the container, hide it after creation
                        RadiosFragment.newInstance().apply {
                            supportFragmentManager.beginTransaction()
                                .add(IdRes.frame_container, this, RADIOS_FRAGMENT_TAG)
                                .hide(this)
                                .commit()
                        }
                    } else {
                        // The cast assumes the tag is only ever used for this fragment type;
                        // anything else there would throw ClassCastException.
                        supportFragmentManager.findFragmentByTag(RADIOS_FRAGMENT_TAG) as RadiosFragment
                    }
                }

                // Show the current fragment and hide the active fragment
                if (activeFragment != null) {
                    // Adding hidden and then showing are separate commits, applied in commit
                    // order, so the fragment exists before it is shown.
                    supportFragmentManager.beginTransaction().hide(activeFragment!!).show(radiosFragment!!).commit()
                } else {
                    supportFragmentManager.beginTransaction().show(radiosFragment!!).commit()
                }

                // Set the new active fragment
                activeFragment = radiosFragment
            } else if (itemId == IdRes.action_bottom_nav_favorites) {
                // Log navigation event
                firebaseManager.logBottomNavigation("Favorites")

                // Show and set the title of the fragment
                title = getString(StringResourceIds.favorites)

                // Create fragment if it does not yet exist and attach it to the fragment manager
                if (favoritesFragment == null) {
                    favoritesFragment = if (supportFragmentManager.findFragmentByTag(FAVORITES_FRAGMENT_TAG) == null) {
                        // Create a new instance of the fragment and add to the container, hide it after creation
                        FavoriteRadiosFragment.newInstance().apply {
                            supportFragmentManager.beginTransaction()
                                .add(IdRes.frame_container, this, FAVORITES_FRAGMENT_TAG)
                                .hide(this)
                                .commit()
                        }
                    } else {
                        supportFragmentManager.findFragmentByTag(FAVORITES_FRAGMENT_TAG) as FavoriteRadiosFragment
                    }
                }

                // Show the current fragment and hide the active fragment
                if (activeFragment != null) {
                    supportFragmentManager.beginTransaction().hide(activeFragment!!).show(favoritesFragment!!).commit()
                } else {
                    supportFragmentManager.beginTransaction().show(favoritesFragment!!).commit()
                }

                // Set the new active fragment
                activeFragment = favoritesFragment
            } else if (itemId == IdRes.action_bottom_nav_explore) {
                // Log navigation event
                firebaseManager.logBottomNavigation("Explore")

                // Show and set the title of the fragment
                title = getString(StringResourceIds.explore)

                // Create fragment if it does not yet exist and attach it to the fragment manager
                if (exploreFragment == null) {
                    exploreFragment = if (supportFragmentManager.findFragmentByTag(EXPLORE_FRAGMENT_TAG) == null) {
                        // Create a new instance of the fragment and add to the container, hide it after creation
                        ExploreFragment.newInstance().apply {
                            supportFragmentManager.beginTransaction()
                                .add(IdRes.frame_container, this, EXPLORE_FRAGMENT_TAG)
                                .hide(this)
                                .commit()
                        }
                    } else {
                        supportFragmentManager.findFragmentByTag(EXPLORE_FRAGMENT_TAG) as ExploreFragment
                    }
                }

                // Show the current fragment and hide the active fragment
                if (activeFragment != null) {
                    supportFragmentManager.beginTransaction().hide(activeFragment!!).show(exploreFragment!!).commit()
                } else {
                    supportFragmentManager.beginTransaction().show(exploreFragment!!).commit()
                }

                // Set the new active fragment
                activeFragment = exploreFragment
            } else if (itemId == IdRes.action_bottom_nav_settings) {
                // Log navigation event
                firebaseManager.logBottomNavigation("Settings")

                // Show and set the title of the fragment
                title = getString(StringResourceIds.settings)

                // Create fragment if it does not yet exist and attach it to the fragment manager
                if (settingsFragment == null) {
                    settingsFragment = if (supportFragmentManager.findFragmentByTag(SETTINGS_FRAGMENT_TAG) == null) {
                        // Create a new instance of the fragment and add to the container, hide it after creation
                        SettingsFragment.newInstance().apply {
                            supportFragmentManager.beginTransaction()
                                .add(IdRes.frame_container, this, SETTINGS_FRAGMENT_TAG)
                                .hide(this)
                                .commit()
                        }
                    } else {
                        supportFragmentManager.findFragmentByTag(SETTINGS_FRAGMENT_TAG) as SettingsFragment
                    }
                }

                // Show the current fragment and hide the active fragment
                if (activeFragment != null) {
                    supportFragmentManager.beginTransaction().hide(activeFragment!!).show(settingsFragment!!).commit()
                } else {
                    supportFragmentManager.beginTransaction().show(settingsFragment!!).commit()
                }

                // Set the new active fragment
                activeFragment = settingsFragment
            }

            // Returning true for every id, including ones no branch handles, marks the item as
            // selected.
            return true
        }
    }

    companion object {
        private val TAG = HomeActivity::class.java.simpleName

        /**
         * Bundle key for the selected tab id, shared by save and restore.
         */
        private const val FRAGMENT_ACTIVE_ITEM_ID = "FRAGMENT_ACTIVE_ITEM_ID"
        /**
         * Ad key passed both when creating the interstitial and when recording an unfilled
         * request.
         */
        private const val INTERSTITIAL_QUICK_RADIO = "INTERSTITIAL_QUICK_RADIO"
        /**
         * Bundle key carrying the radio id in the prepare custom action sent by the play button.
         */
        private const val INTENT_RADIO_ID = "INTENT_RADIO_ID"
        /**
         * Name of the custom action sent through the transport controls to prepare a radio.
         */
        private const val PREPARE_ACTION = "PREPARE_ACTION"
        /**
         * Fragment tags let each tab fragment be found again in the FragmentManager after
         * recreation.
         */
        private const val RADIOS_FRAGMENT_TAG = "RADIOS_FRAGMENT_TAG"
        private const val FAVORITES_FRAGMENT_TAG = "FAVORITES_FRAGMENT_TAG"
        private const val EXPLORE_FRAGMENT_TAG = "EXPLORE_FRAGMENT_TAG"
        private const val SETTINGS_FRAGMENT_TAG = "SETTINGS_FRAGMENT_TAG"
    }
}
