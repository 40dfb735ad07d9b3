/*
 * Shows a searchable list of cities that have at least one radio entry, with a native ad slot
 * supplied by the adapter. Dependencies are injected in onCreate, views are looked up in
 * onViewCreated, and onActivityCreated (which runs after them) builds the CityAdapter, shows the
 * progress bar and subscribes to the repository's city stream. Each emission is filtered and
 * pushed into the adapter, which swaps the progress bar for the list. Search text changes and
 * submits go to the adapter's filter, and closing the search view clears it. A tapped city is
 * logged and opens a filter screen for that city's id.
 */
package com.cylavel.coreradio.listfragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import android.app.SearchManager

import com.cylavel.coreradio.App
import com.cylavel.coreradio.R.id as IdRes
import com.cylavel.coreradio.R.layout as LayoutRes
import com.cylavel.coreradio.MenuIds
import com.cylavel.coreradio.adapter.CityAdapter
import com.cylavel.coreradio.data.database.relation.CityExtended
import com.cylavel.coreradio.data.database.repository.CityExtendedRepository
import com.cylavel.coreradio.di.context.AnalyticsLogger
import com.cylavel.coreradio.ui.listener.CityListener
import com.cylavel.coreradio.state.mode.NativeAdConfiguration
import com.cylavel.coreradio.state.mode.NativeAdType
import com.cylavel.coreradio.util.ConnectionUtils
import com.cylavel.coreradio.util.IntentFactory

import javax.inject.Inject

/**
 * The fragment is its own click and search listener, so the adapter and SearchView call back into
 * the methods below.
 */
class CityFragment : Fragment(),
        CityListener,
        SearchView.OnQueryTextListener,
        SearchView.OnCloseListener {

    companion object {
        fun newInstance(): CityFragment {
            return CityFragment()
        }
    }

    @Inject
    lateinit var firebaseManager: AnalyticsLogger

    @Inject
    lateinit var cityExtendedRepository: CityExtendedRepository

    private var progressBar: ProgressBar? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: CityAdapter? = null

    /**
     * Relies on onViewCreated having already set recyclerView; otherwise the null-safe calls would
     * silently skip attaching the adapter.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val nativeAdConfiguration = NativeAdConfiguration(
                NativeAdType.BASIC,
                "NATIVE_FILTER_CITY"
        )
        adapter = CityAdapter(requireActivity(), this, nativeAdConfiguration)
        recyclerView?.adapter = adapter
        recyclerView?.setHasFixedSize(true)
        recyclerView?.addItemDecoration(ConnectionUtils.createItemDecoration(requireContext()))
        showLoading()
        // Observing with viewLifecycleOwner ties the subscription to the current view, so a
        // retained instance subscribes again for each new view without the old one lingering.
        // Cities with an empty cityRadioExtended are dropped: three cities where one has no radios
        // give two rows.
        cityExtendedRepository.observeCities().observe(viewLifecycleOwner, Observer { cityExtendedList: List<CityExtended> ->
            val cityExtendedToDisplay = cityExtendedList.filter { it.cityRadioExtended.isNotEmpty() }

            adapter?.setItems(cityExtendedToDisplay)
            showContent()
        })
    }

    /**
     * Returning false keeps the SearchView's default close handling after the filter is cleared.
     */
    override fun onClose(): Boolean {
        adapter?.clearFilter()
        return false
    }

    /**
     * Injection must finish here, before onActivityCreated reads cityExtendedRepository.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val application = activity?.application as App
        application.component?.inject(this)
        retainInstance = true
        setHasOptionsMenu(true)
    }

    /**
     * The searchable info comes from the host activity's component, so search configuration
     * follows that activity.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(MenuIds.menu_fragment_favorites_explore, menu)

        val searchItem = menu.findItem(IdRes.action_search)
        if (searchItem != null) {
            val searchManager = activity?.getSystemService(Context.SEARCH_SERVICE) as SearchManager
            val searchView = searchItem.actionView as SearchView
            searchView.setSearchableInfo(searchManager.getSearchableInfo(activity?.componentName))
            searchView.setOnQueryTextListener(this)
            searchView.setOnCloseListener(this)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes.fragment_filter, container, false)
    }

    /**
     * Passes an empty query to the adapter every time the menu is prepared.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        onQueryTextChange("")
        super.onPrepareOptionsMenu(menu)
    }

    /**
     * Null text is ignored, and returning false leaves the SearchView's default handling in place.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        newText?.let { adapter?.filter(it) }
        return false
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        query?.let { adapter?.filter(it) }
        return false
    }

    /**
     * A native ad load is requested on every resume.
     */
    override fun onResume() {
        super.onResume()
        adapter?.loadNativeAd()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = view.findViewById(IdRes.progress_bar_filter)
        recyclerView = view.findViewById(IdRes.recycler_view_filter)
    }

    private fun showContent() {
        progressBar?.visibility = View.GONE
        recyclerView?.visibility = View.VISIBLE
    }

    /**
     * The city name is logged before the city-filter screen is started with the city's id.
     */
    override fun onCityClicked(cityExtended: CityExtended) {
        val cityEntity = cityExtended.cityEntity
        firebaseManager.logCityView(cityEntity.name)
        val context: Context = requireContext()
        val cityFilterIntent = IntentFactory.createCityFilterIntent(context, cityEntity.cityId)
        startActivity(cityFilterIntent)
    }

    /**
     * showLoading and showContent are opposites: exactly one of the progress bar and the list is
     * visible after either call.
     */
    private fun showLoading() {
        progressBar?.visibility = View.VISIBLE
        recyclerView?.visibility = View.GONE
    }
}
