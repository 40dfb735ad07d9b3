/*
 * Shows the user's favorite radios in a filterable list and opens the player for the chosen one,
 * sometimes after an interstitial ad. onCreate injects dependencies and gets the view model,
 * onViewCreated finds the views, and onActivityCreated attaches the adapter and observes the view
 * model's sessions, switching between spinner, empty view and list. The toolbar SearchView sends
 * its query text to the adapter's filter. Selecting a radio stores it in pendingRadio, then either
 * shows the ad, whose close callback plays it, or plays it at once; removing a radio logs the
 * event and deletes it through the view model.
 */
package com.cylavel.coreradio.listfragments

import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cylavel.coreradio.App
import com.cylavel.coreradio.R.id as IdRes
import com.cylavel.coreradio.R.layout as LayoutRes
import com.cylavel.coreradio.MenuIds
import com.cylavel.coreradio.data.database.relation.RadioExtended
import com.cylavel.coreradio.data.domain.RadioPlayerMapper
import com.cylavel.coreradio.di.context.AdManager
import com.cylavel.coreradio.di.context.AnalyticsLogger
import com.cylavel.coreradio.adapter.FavoriteRadiosAdapter
import com.cylavel.coreradio.state.mode.NativeAdConfiguration
import com.cylavel.coreradio.state.mode.NativeAdType
import com.cylavel.coreradio.state.listener.RadioListener
import com.cylavel.coreradio.ui.common.viewmodel.FavoriteRadiosViewModel
import com.cylavel.coreradio.ui.common.viewmodel.FavoriteRadiosViewModelFactory
import com.cylavel.coreradio.util.ConnectionUtils
import com.cylavel.coreradio.util.IntentFactory
import com.google.android.gms.ads.InterstitialAd
import javax.inject.Inject

/**
 * Serves as the adapter's RadioListener and as the SearchView's text and close listener, so row
 * and search events all come back to this class.
 */
class FavoriteRadiosFragment : Fragment(), RadioListener, SearchView.OnQueryTextListener,
        SearchView.OnCloseListener {
    @Inject
    lateinit var adManager: AdManager

    @Inject
    lateinit var firebaseManager: AnalyticsLogger

    @Inject
    lateinit var favoriteRadiosFragmentViewModelFactory: FavoriteRadiosViewModelFactory

    /**
     * Set in onViewCreated and nullable, so each use through ?. does nothing while no view has
     * been found.
     */
    private var progressBar: ProgressBar? = null
    private var emptyView: LinearLayout? = null
    private var recyclerView: RecyclerView? = null

    private var adapter: FavoriteRadiosAdapter? = null

    /**
     * The radio last selected, kept until the interstitial closes so playPendingRadio can start it
     * later.
     */
    private var pendingRadio: RadioExtended? = null
    /**
     * Replaced with a new ad on every onResume.
     */
    private var interstitialAd: InterstitialAd? = null
    private var viewModel: FavoriteRadiosViewModel? = null

    /**
     * Runs after onViewCreated, so the views found there are set before the adapter is attached to
     * recyclerView.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val nativeAdConfiguration = NativeAdConfiguration(NativeAdType.BASIC, "NATIVE_FAVORITE_RADIO_LIST")
        adapter = FavoriteRadiosAdapter(requireActivity(), this, nativeAdConfiguration)
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = LinearLayoutManager(requireContext())
        recyclerView?.addItemDecoration(ConnectionUtils.createItemDecoration(requireContext()))
        recyclerView?.setHasFixedSize(true)
        // The spinner stays visible until the first list arrives from the view model.
        showLoading()
        // Bound to viewLifecycleOwner so the observer is removed with the view and added again for
        // a new view. Each emission replaces the adapter's items and hides the spinner.
        viewModel?.sessions?.observe(viewLifecycleOwner, Observer { radioExtendedItems: List<RadioExtended> ->
            adapter?.setItems(radioExtendedItems)
            progressBar?.visibility = View.GONE
            // For an empty list the empty view becomes VISIBLE and the list GONE; for a list of
            // three the reverse holds.
            emptyView?.visibility = if (radioExtendedItems.isNotEmpty()) View.GONE else View.VISIBLE
            recyclerView?.visibility = if (radioExtendedItems.isNotEmpty()) View.VISIBLE else View.GONE
        })
    }

    override fun onClose(): Boolean {
        // Returning false lets the SearchView carry out its default close behaviour after the
        // adapter's filter is cleared.
        adapter?.clearFilter()
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ((activity?.application) as App).component?.inject(this)
        // The instance survives configuration changes, so pendingRadio and viewModel are kept
        // while the views are looked up again.
        setRetainInstance(true)
        setHasOptionsMenu(true)
        viewModel = ViewModelProvider(this, favoriteRadiosFragmentViewModelFactory).get(FavoriteRadiosViewModel::class.java)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(MenuIds.menu_fragment_favorites_explore, menu)
        val searchItem = menu.findItem(IdRes.action_search)
        // The search wiring is skipped when the inflated menu has no search item.
        if (searchItem != null) {
            val searchManager = activity?.getSystemService(Context.SEARCH_SERVICE) as SearchManager
            val searchInfo = searchManager.getSearchableInfo(activity?.componentName)
            val searchView = searchItem.actionView as SearchView
            searchView.setSearchableInfo(searchInfo)
            searchView.setOnQueryTextListener(this)
            searchView.setOnCloseListener(this)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes.fragment_favorite_radios, container, false)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Each time the menu is prepared, an empty query is passed to the adapter's filter.
        onQueryTextChange("")
        super.onPrepareOptionsMenu(menu)
    }

    /**
     * Returning false leaves the SearchView free to do its default action for the text change.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        if (newText != null) {
            adapter?.filter(newText)
        }
        return false
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        if (query != null) {
            adapter?.filter(query)
        }
        return false
    }

    /**
     * Creates the interstitial on every resume, and its close callback starts pendingRadio. The
     * adapter is also asked to load its native ad again.
     */
    override fun onResume() {
        super.onResume()
        // Create the interstitial ad; the selected radio starts once the ad is closed
        interstitialAd = adManager.createInterstitialAd("INTERSTITIAL_FAVORITE_LIST",
                object : AdManager.AdClosedListener {
                    override fun onClosed() {
                        playPendingRadio()
                    }
                })
        adapter?.loadNativeAd()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = view.findViewById(IdRes.progress_bar_favorite_radios)
        emptyView = view.findViewById(IdRes.favourite_empty)
        recyclerView = view.findViewById(IdRes.recycler_view_favorite_radios)
    }

    private fun showLoading() {
        progressBar?.visibility = View.VISIBLE
        recyclerView?.visibility = View.GONE
        emptyView?.visibility = View.GONE
    }

    override fun onRadioSelected(radio: RadioExtended) {
        // Stored before either branch runs, so the immediate path and the later ad-close path both
        // play this radio.
        pendingRadio = radio
        // Show ad from AdMob
        if (interstitialAd?.isLoaded == true) {
            interstitialAd?.show()
        } else {
            // When no ad is loaded, the ad request is recorded and playback starts at once instead
            // of waiting for an ad.
            adManager.recordAdRequest("INTERSTITIAL_FAVORITE_LIST")
            playPendingRadio()
        }
    }

    override fun onRadioRemoved(radio: RadioExtended) {
        firebaseManager.logRemoveFromFavorite("favorite_list", radio.radio.name)
        // Only the radio's id goes to the view model for deletion.
        viewModel?.deleteSession(radio.radio.id)
    }

    /**
     * Passes the activity and pendingRadio to ConnectionUtils.checkConnectionAndRun. Its block
     * logs the view and starts the player activity with the radio mapped by RadioPlayerMapper.
     */
    private fun playPendingRadio() {
        ConnectionUtils.checkConnectionAndRun(activity, pendingRadio) { fragmentActivity: FragmentActivity, radioExtended: RadioExtended ->
            firebaseManager.logRadioView("radio_list", radioExtended.radio.name)
            fragmentActivity.startActivity(IntentFactory.createRadioPlayerIntent(fragmentActivity.applicationContext,
                    RadioPlayerMapper.convertToRadioPlayer(radioExtended)))
        }
    }

    companion object {
        fun newInstance(): FavoriteRadiosFragment {
            return FavoriteRadiosFragment()
        }
    }
}
