/*
 * Shows the genres that have at least one radio as a list, with an action-bar search box that
 * narrows it. Injection in onCreate supplies the analytics logger and the genre repository.
 * onViewCreated finds the progress bar and list, and onActivityCreated, which runs after it,
 * builds the adapter and subscribes to the repository. Each emission replaces the adapter's items
 * and swaps the loading view for the list. Search text goes to the adapter's filter, closing the
 * search clears it, and choosing a genre logs it and opens a screen filtered by that genre's id.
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
import android.widget.ProgressBar
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.cylavel.coreradio.App
import com.cylavel.coreradio.R.id as IdRes
import com.cylavel.coreradio.R.layout as LayoutRes
import com.cylavel.coreradio.MenuIds
import com.cylavel.coreradio.data.database.relation.GenreExtended
import com.cylavel.coreradio.data.database.repository.GenreExtendedRepository
import com.cylavel.coreradio.adapter.GenreAdapter
import com.cylavel.coreradio.state.mode.NativeAdConfiguration
import com.cylavel.coreradio.state.mode.NativeAdType
import com.cylavel.coreradio.ui.listener.GenreListener
import com.cylavel.coreradio.di.context.AnalyticsLogger
import com.cylavel.coreradio.util.ConnectionUtils
import com.cylavel.coreradio.util.IntentFactory
import javax.inject.Inject

class FilterFragment : Fragment(), GenreListener, SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    /**
     * Injected fields are only set once onCreate has called inject, so nothing may read them
     * earlier.
     */
    @Inject
    lateinit var firebaseManager: AnalyticsLogger

    @Inject
    lateinit var genreExtendedRepository: GenreExtendedRepository

    /**
     * View references are null until onViewCreated, and the safe calls below quietly do nothing
     * while they are null.
     */
    private var progressBar: ProgressBar? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: GenreAdapter? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // This works because onViewCreated has already set recyclerView; a null recyclerView would
        // leave the adapter unattached.
        adapter = GenreAdapter(
                requireActivity(), this,
                NativeAdConfiguration(NativeAdType.BASIC, "NATIVE_FILTER_GENRE")
        )
        recyclerView?.adapter = adapter
        recyclerView?.setHasFixedSize(true)
        recyclerView?.addItemDecoration(ConnectionUtils.createItemDecoration(requireContext()))

        // The progress bar stays up until the first emission arrives. The observer is bound to the
        // view lifecycle, so it stops when the view is destroyed.
        showLoadingView()
        genreExtendedRepository.observeGenres()
                .observe(viewLifecycleOwner, Observer { genres ->
                    // Only genres that contain at least one radio are listed
                    val genresWithRadios = ArrayList<GenreExtended>()
                    // For example, three genres holding 2, 0 and 5 radios give a list of two rows,
                    // and the genre with none is dropped.
                    for (genre in genres) {
                        if (!genre.radios.isEmpty()) {
                            genresWithRadios.add(genre)
                        }
                    }
                    adapter?.setItems(genresWithRadios)
                    showContentView()
                })
    }

    /**
     * Returning false lets the SearchView carry out its default close behaviour after the
     * adapter's filter has been cleared.
     */
    override fun onClose(): Boolean {
        adapter?.clearFilter()
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (activity?.application as App).component?.inject(this)
        // The fragment instance is kept across configuration changes, but its views and adapter
        // are rebuilt by the later lifecycle calls.
        retainInstance = true
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(MenuIds.menu_fragment_favorites_explore, menu)

        val searchItem = menu.findItem(IdRes.action_search)
        // If the menu has no search item, the search callbacks are never registered and filtering
        // never happens.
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
        return inflater.inflate(LayoutRes.fragment_filter, container, false)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // An empty query is handed to the adapter filter each time the menu is prepared, before
        // the base class runs.
        onQueryTextChange("")
        super.onPrepareOptionsMenu(menu)
    }

    /**
     * A null text leaves the current filter as it is. Returning false leaves SearchView's default
     * handling in place.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        if (newText != null) {
            adapter?.filter(newText)
        }
        return false
    }

    /**
     * Submitting filters the same way as typing, and returning false lets SearchView also run its
     * default submit action.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        if (query != null) {
            adapter?.filter(query)
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        // A native ad load is requested on every resume, not only the first.
        adapter?.loadNativeAd()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = view.findViewById(IdRes.progress_bar_filter)
        recyclerView = view.findViewById(IdRes.recycler_view_filter)
    }

    private fun showContentView() {
        progressBar?.visibility = View.GONE
        recyclerView?.visibility = View.VISIBLE
    }

    /**
     * The adapter calls this when a row is chosen. The genre name goes to analytics and the genre
     * id goes into the launched intent.
     */
    override fun onGenreSelected(genre: GenreExtended) {
        val genreEntity = genre.genreEntity

        firebaseManager.logGenreView(genreEntity.name)
        startActivity(IntentFactory.createGenreFilterIntent(requireContext(), genreEntity.genreId))
    }

    private fun showLoadingView() {
        progressBar?.visibility = View.VISIBLE
        recyclerView?.visibility = View.GONE
    }

    companion object {
        fun newInstance() = FilterFragment()
    }
}
