/*
 * Lists radios in an auto-fitting grid with search, a user-chosen sort order, native ads mixed
 * into the list and an interstitial ad before playback. onCreate injects the dependencies and
 * obtains the FilterViewModel. onViewCreated finds the views, and onActivityCreated then builds
 * the adapter, sets per-row span sizes, passes the saved sort order to the view model and observes
 * its results. The sort dialog saves a new order and pushes it to the same view model, so fresh
 * results reach the same observer. Choosing a radio stores it in selectedRadio, and
 * playSelectedRadio starts it either at once or when the interstitial closes.
 */
package com.cylavel.coreradio.listfragments

import android.app.AlertDialog
import android.app.SearchManager
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.cylavel.coreradio.ArrayIds
import com.cylavel.coreradio.App
import com.cylavel.coreradio.R.id as IdRes
import com.cylavel.coreradio.R.layout as LayoutRes
import com.cylavel.coreradio.MenuIds
import com.cylavel.coreradio.StringResourceIds
import com.cylavel.coreradio.data.database.relation.RadioExtended
import com.cylavel.coreradio.data.domain.RadioPlayerMapper
import com.cylavel.coreradio.adapter.FilterResultAdapter
import com.cylavel.coreradio.adapter.RadioListAdapter
import com.cylavel.coreradio.state.mode.NativeAdConfiguration
import com.cylavel.coreradio.state.mode.NativeAdType
import com.cylavel.coreradio.state.listener.RadioListener
import com.cylavel.coreradio.di.context.AdManager
import com.cylavel.coreradio.di.context.AnalyticsLogger
import com.cylavel.coreradio.ui.common.AutoFitRecyclerView
import com.cylavel.coreradio.ui.common.viewmodel.FilterViewModel
import com.cylavel.coreradio.ui.common.viewmodel.FilterViewModelFactory
import com.cylavel.coreradio.util.AlarmPreferences
import com.cylavel.coreradio.util.ConnectionUtils
import com.cylavel.coreradio.util.IntentFactory
import com.google.android.gms.ads.InterstitialAd
import javax.inject.Inject

class RadiosFragment : Fragment(),
        RadioListener,
        SearchView.OnQueryTextListener,
        SearchView.OnCloseListener {

    /**
     * All three injected fields are set in onCreate by inject, before any other callback uses
     * them.
     */
    @Inject
    lateinit var adManager: AdManager

    @Inject
    lateinit var firebaseManager: AnalyticsLogger

    @Inject
    lateinit var radiosFragmentViewModelFactory: FilterViewModelFactory

    private var progressBar: ProgressBar? = null
    private var radiosRecyclerView: AutoFitRecyclerView? = null
    private var adapter: FilterResultAdapter? = null

    /**
     * Holds the chosen radio between onRadioSelected and the interstitial's close callback, where
     * playSelectedRadio reads it.
     */
    private var selectedRadio: RadioExtended? = null
    /**
     * A new ad object is created on every resume, replacing the previous one.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Set in onCreate, so it is already present when onActivityCreated passes it the sort order.
     */
    private var viewModel: FilterViewModel? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        adapter = FilterResultAdapter(requireActivity(), this,
                NativeAdConfiguration(NativeAdType.EXTENDED, "NATIVE_RADIO_LIST"))

        radiosRecyclerView?.adapter = adapter
        radiosRecyclerView?.setHasFixedSize(true)
        radiosRecyclerView?.addItemDecoration(ConnectionUtils.createItemDecoration(requireContext()))
        // This depends on radiosRecyclerView and adapter both being set here. Without a manager
        // the lookup is not installed.
        radiosRecyclerView?.manager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Radio rows and basic ad rows take one cell, extended ad rows take the whole row
            override fun getSpanSize(i: Int): Int {
                // With a span count of 3, one-cell rows fit three to a row and extended ad rows take
                // a row of their own. Any other type returns -1.
                return when {
                    adapter?.getItemViewType(i) == RadioListAdapter.STRING_VIEW_TYPE -> {
                        1
                    }
                    adapter?.getItemViewType(i) == RadioListAdapter.NATIVE_AD_VIEW_TYPE -> {
                        1
                    }
                    adapter?.getItemViewType(i) == RadioListAdapter.EXTENDED_NATIVE_AD_VIEW_TYPE -> {
                        // If the manager is gone, an extended ad row falls back to a single cell.
                        radiosRecyclerView?.manager?.spanCount ?: 1
                    }
                    else -> -1
                }
            }
        }

        // The loading view stays until a non-empty result list arrives.
        showLoadingView()

        // The stored order is read again every time the activity is created, so the view model
        // always starts from the saved preference.
        val sortOrder = AlarmPreferences.getSortOrder(requireContext())
        viewModel?.setFilterType(sortOrder)
        viewModel?.results?.observe(viewLifecycleOwner, Observer { radios ->
            if (radios.isNotEmpty()) {
                adapter?.setItems(radios)
                showContentView()
            }
        })
    }

    /**
     * Clears the adapter filter. Returning false keeps SearchView's default close behaviour.
     */
    override fun onClose(): Boolean {
        adapter?.clearFilter()
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (activity?.application as App).component?.inject(this)
        retainInstance = true
        setHasOptionsMenu(true)

        // The factory builds the FilterViewModel. Because the provider is scoped to this fragment,
        // repeated get calls return the same instance.
        viewModel = ViewModelProvider(this, radiosFragmentViewModelFactory)
                .get(FilterViewModel::class.java)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(MenuIds.menu_fragment_radios, menu)
        val searchItem = menu.findItem(IdRes.action_search)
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
        return inflater.inflate(LayoutRes.fragment_radios, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The dialog pre-checks the saved order. Any other menu item goes straight to the base
        // handling.
        if (item.itemId == IdRes.action_order_list) {
            AlertDialog.Builder(requireContext())
                    .setTitle(getString(StringResourceIds.order_select_option))
                    .setSingleChoiceItems(ArrayIds.sort_entries, AlarmPreferences.getSortOrder(requireContext()),
                            DialogInterface.OnClickListener { di, i ->
                                when (i) {
                                    // The index is the position in sort_entries: 0 is popularity,
                                    // 1 is A–Z and 2 is Z–A. Each choice is logged and saved as
                                    // that same number. Any other index saves nothing but still
                                    // re-applies the stored order below.
                                    0 -> {
                                        firebaseManager.logContentSelect("toolbar_home", "sort_by_popularity")
                                        AlarmPreferences.setSortOrder(requireContext(), 0)
                                    }
                                    1 -> {
                                        firebaseManager.logContentSelect("toolbar_home", "sort_by_alphabetically_a_z")
                                        AlarmPreferences.setSortOrder(requireContext(), 1)
                                    }
                                    2 -> {
                                        firebaseManager.logContentSelect("toolbar_home", "sort_by_alphabetically_z_a")
                                        AlarmPreferences.setSortOrder(requireContext(), 2)
                                    }
                                }

                                // Reading the order back from preferences, rather than using the
                                // index directly, means the view model gets exactly what was
                                // saved.
                                val sortOrder = AlarmPreferences.getSortOrder(requireContext())
                                viewModel?.setFilterType(sortOrder)
                                di.dismiss()
                            })
                    .setNegativeButton(StringResourceIds.cancel, DismissClickListener)
                    .show()
        }
        // The sort item also falls through to the base class, and its result is returned.
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        onQueryTextChange("")
        super.onPrepareOptionsMenu(menu)
    }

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

    override fun onResume() {
        super.onResume()
        // When the user closes this interstitial, playback starts with whatever radio
        // selectedRadio holds at that moment.
        interstitialAd = adManager.createInterstitialAd("INTERSTITIAL_RADIO_ITEM",
                object : AdManager.AdClosedListener {
                    override fun onClosed() {
                        playSelectedRadio()
                    }
                })
        adapter?.loadNativeAd()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = view.findViewById(IdRes.progress_bar_radios)
        radiosRecyclerView = view.findViewById(IdRes.recycler_view_radios)
    }

    private fun showLoadingView() {
        progressBar?.visibility = View.VISIBLE
        radiosRecyclerView?.visibility = View.GONE
    }

    private fun showContentView() {
        progressBar?.visibility = View.GONE
        radiosRecyclerView?.visibility = View.VISIBLE
    }

    override fun onRadioSelected(radio: RadioExtended) {
        selectedRadio = radio
        // If no ad exists or it has not loaded yet, an ad request is recorded under the same key
        // and the radio plays at once, with no ad shown.
        if (interstitialAd != null && interstitialAd!!.isLoaded) {
            interstitialAd?.show()
        } else {
            adManager.recordAdRequest("INTERSTITIAL_RADIO_ITEM")
            playSelectedRadio()
        }
    }

    /**
     * Removal is part of RadioListener, but this screen does nothing with it.
     */
    override fun onRadioRemoved(radio: RadioExtended) {
        // no-op
    }

    private fun playSelectedRadio() {
        // The block receives the activity and the radio. It logs the view under "radio_list",
        // converts the radio to the player model and starts the player with it.
        ConnectionUtils.checkConnectionAndRun(activity, selectedRadio) {
            activity, radio ->
            firebaseManager.logRadioView("radio_list", radio.radio.name)
            val radioPlayer = RadioPlayerMapper.convertToRadioPlayer(radio)
            activity.startActivity(IntentFactory.createRadioPlayerIntent(activity.applicationContext, radioPlayer))
        }
    }

    companion object {
        fun newInstance() = RadiosFragment()
    }
}
