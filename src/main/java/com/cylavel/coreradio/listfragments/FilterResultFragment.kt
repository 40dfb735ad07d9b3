/*
 * Reads the filter type from the intent and, for a genre or a city, observes that entity through
 * its repository. On each emission it sets the activity title, fills the adapter and swaps the
 * spinner for the list. filterType keeps the type chosen so that onRadioSelected can log under a
 * matching source tag. Hooks run in order: onCreate injects the repositories, onViewCreated finds
 * the views, and onActivityCreated wires the adapter and starts observing.
 */
package com.cylavel.coreradio.listfragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.cylavel.coreradio.App
import com.cylavel.coreradio.R.id as IdRes
import com.cylavel.coreradio.R.layout as LayoutRes
import com.cylavel.coreradio.data.database.relation.CityExtended
import com.cylavel.coreradio.data.database.relation.CityRadioExtended
import com.cylavel.coreradio.data.database.relation.GenreExtended
import com.cylavel.coreradio.data.database.relation.RadioExtended
import com.cylavel.coreradio.data.database.repository.GenreExtendedRepository
import com.cylavel.coreradio.data.database.repository.CityExtendedRepository
import com.cylavel.coreradio.data.domain.RadioPlayerMapper
import com.cylavel.coreradio.di.context.AnalyticsLogger
import com.cylavel.coreradio.adapter.FilterResultAdapter
import com.cylavel.coreradio.state.mode.NativeAdConfiguration
import com.cylavel.coreradio.state.mode.NativeAdType
import com.cylavel.coreradio.state.listener.RadioListener
import com.cylavel.coreradio.util.ConnectionUtils
import com.cylavel.coreradio.util.IntentFactory
import javax.inject.Inject

/**
 * Lists the radios of one genre or one city, selected by the extras of the intent given to the
 * constructor (the activity's intent when the framework restores the fragment without one), and
 * opens the player when a radio is selected.
 */
class FilterResultFragment(private val givenIntent: Intent? = null) : Fragment(), RadioListener {
    /**
     * Read each time it is used; the activity's intent is the fallback only when no intent was
     * passed to the constructor.
     */
    private val intent: Intent get() = givenIntent ?: requireActivity().intent

    @Inject
    lateinit var firebaseManager: AnalyticsLogger

    @Inject
    lateinit var cityExtendedRepository: CityExtendedRepository

    @Inject
    lateinit var genreExtendedRepository: GenreExtendedRepository

    private var progressBar: ProgressBar? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Type of filter operation: by city or by genre.
     */
    private var filterType: String? = null

    /**
     * Runs after onViewCreated, so recyclerView is already set. The adapter is local, and only the
     * observers below keep a reference to it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val nativeAdConfiguration = NativeAdConfiguration(NativeAdType.BASIC, "NATIVE_FILTER_RESULT")
        val adapter = FilterResultAdapter(requireActivity(), this, nativeAdConfiguration)
        recyclerView?.adapter = adapter
        recyclerView?.setHasFixedSize(true)
        recyclerView?.addItemDecoration(ConnectionUtils.createItemDecoration(requireContext()))
        // If the filter type is missing or is neither value below, no observer is added and the
        // spinner stays visible.
        showLoading()
        filterType = intent.getStringExtra("INTENT_DOMAIN_FILTER_TYPE")
        when (filterType) {
            "INTENT_DOMAIN_FILTER_TYPE_GENRE" -> {
                // Falls back to -1 when the extra is absent; that id is passed to the repository
                // as it is.
                val genreId = intent.getLongExtra("INTENT_DOMAIN_FILTER_TYPE_GENRE", -1)
                // Each emission sets the title to the genre name, replaces the list with the
                // genre's radios and shows the list.
                genreExtendedRepository.observeGenre(genreId).observe(viewLifecycleOwner, Observer { genreExtendedLiveData: GenreExtended ->
                    requireActivity().setTitle(genreExtendedLiveData.genreEntity.name)
                    adapter.setItems(genreExtendedLiveData.radios)
                    showResults()
                })
            }

            "INTENT_DOMAIN_FILTER_TYPE_CITY" -> {
                val cityId = intent.getLongExtra("INTENT_DOMAIN_FILTER_TYPE_CITY", -1)
                cityExtendedRepository.observeCity(cityId).observe(viewLifecycleOwner, Observer { cityExtendedLiveData : CityExtended ->
                    var cityName = cityExtendedLiveData.cityEntity.name
                    // A city "Springfield" with state "IL" gives the title "Springfield, IL"; with
                    // an empty state the title is just "Springfield".
                    if (cityExtendedLiveData.cityEntity.state.isNotEmpty()) {
                        cityName += ", " + cityExtendedLiveData.cityEntity.state
                    }
                    requireActivity().setTitle(cityName)
                    // mapNotNull skips any city-radio entry whose radio is null, so the adapter
                    // gets only present radios.
                    adapter.setItems(cityExtendedLiveData.cityRadioExtended.mapNotNull(CityRadioExtended::radio))
                    showResults()
                })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity?.application as App).component?.inject(this)
        // Keeps this instance, with givenIntent and filterType, across configuration changes.
        setRetainInstance(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes.fragment_filter_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = view.findViewById(IdRes.progress_bar_filter_result)
        recyclerView = view.findViewById(IdRes.recycler_view_filter_result)
    }

    /**
     * This screen has no empty view, so an empty result shows an empty list after showResults.
     */
    private fun showLoading() {
        progressBar?.visibility = View.VISIBLE
        recyclerView?.visibility = View.GONE
    }

    private fun showResults() {
        progressBar?.visibility = View.GONE
        recyclerView?.visibility = View.VISIBLE
    }

    override fun onRadioRemoved(radio: RadioExtended) {
        // IGNORE this listener
    }

    override fun onRadioSelected(radio: RadioExtended) {
        // Selects the analytics source tag by filter type; for any other type nothing is logged,
        // but the player still opens.
        if (filterType != null) {
            when (filterType) {
                "INTENT_DOMAIN_FILTER_TYPE_GENRE" -> firebaseManager.logRadioView("filter_genre_result_list", radio.radio.name)
                "INTENT_DOMAIN_FILTER_TYPE_CITY" -> firebaseManager.logRadioView("filter_city_result_list", radio.radio.name)
            }
        }
        // Unlike FavoriteRadiosFragment, this starts the player right away, with no ad and no
        // ConnectionUtils check.
        val intent = IntentFactory.createRadioPlayerIntent(requireContext(), RadioPlayerMapper.convertToRadioPlayer(radio))
        startActivity(intent);
    }

    companion object {}
}
