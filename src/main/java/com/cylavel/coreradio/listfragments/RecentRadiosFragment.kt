/*
 * Shows the play history in a list backed by ListViewModel and turns row actions into analytics
 * events, history deletions or a player launch. onCreate injects the logger and view-model factory
 * through the App component and builds the view model. onViewCreated looks up the list and
 * empty-text views, and onActivityCreated attaches the adapter and observes the history. Fragment
 * callbacks run in that order, so both views exist before the observer touches them.
 */
package com.cylavel.coreradio.listfragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cylavel.coreradio.App
import com.cylavel.coreradio.R
import com.cylavel.coreradio.di.context.AnalyticsLogger
import com.cylavel.coreradio.data.database.relation.RadioExtended
import com.cylavel.coreradio.data.domain.RadioPlayerMapper
import com.cylavel.coreradio.adapter.RecentRadiosAdapter
import com.cylavel.coreradio.state.mode.NativeAdConfiguration
import com.cylavel.coreradio.state.mode.NativeAdType
import com.cylavel.coreradio.state.listener.RadioListener
import com.cylavel.coreradio.ui.common.viewmodel.ListViewModel
import com.cylavel.coreradio.ui.common.viewmodel.ListViewModelFactory
import com.cylavel.coreradio.util.ConnectionUtils
import com.cylavel.coreradio.util.IntentFactory
import javax.inject.Inject

/**
 * Lists the recently played stations and offers the empty-state text when the history holds none;
 * clicks arrive through RadioListener.
 */
class RecentRadiosFragment : Fragment(), RadioListener {
    companion object

    private var viewModel: ListViewModel? = null
    /**
     * Set by the App component in onCreate; because it is lateinit, reading it before injection
     * throws.
     */
    @Inject lateinit var firebaseManager: AnalyticsLogger

    @Inject lateinit var recentRadiosFragmentViewModelFactory: ListViewModelFactory

    private var recyclerView: RecyclerView? = null
    private var emptyView: TextView? = null

    /**
     * Runs after onViewCreated, so recyclerView and emptyView are already set; if the layout
     * lacked either id, the ?. calls would make those steps do nothing.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val nativeAdConfiguration = NativeAdConfiguration(
                NativeAdType.BASIC, "NATIVE_RECENT_RADIO_LIST")
        val adapter = RecentRadiosAdapter(requireActivity(), this, nativeAdConfiguration)
        recyclerView?.adapter = adapter
        recyclerView?.setHasFixedSize(true)
        recyclerView?.layoutManager = LinearLayoutManager(requireContext())
        recyclerView?.addItemDecoration(
               ConnectionUtils.createItemDecoration(requireContext()))
        // Tied to viewLifecycleOwner, so the observer goes away with the view while the retained
        // fragment and its view model live on. A non-empty list goes to the adapter; an empty one
        // hides the list and shows the empty text.
        viewModel?.history?.observe(viewLifecycleOwner, Observer
        { radioExtendeds ->
            if (!radioExtendeds.isEmpty()) {
                adapter.setItems(radioExtendeds)
            } else {
                recyclerView?.visibility = View.GONE
                emptyView?.visibility = View.VISIBLE
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws when no activity is attached or its application is not App. Injection
        // must come before the ViewModelProvider call, because that call uses the injected
        // factory.
        val app = activity?.application as App
        app.component?.inject(this)
        // Keeps this fragment instance across configuration changes, so injection and the view
        // model are not redone.
        retainInstance = true
        viewModel = ViewModelProvider(this, recentRadiosFragmentViewModelFactory)
                .get(ListViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
                R.layout.fragment_recent_radios, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emptyView = view.findViewById(R.id.recent_radios_list_empty)
        recyclerView = view.findViewById(R.id.recent_radios_recycle_view)
    }

    /**
     * The row popup's remove item on this list removes the station from history; a null
     * radioExtended throws here.
     */
    override fun onRadioRemoved(radioExtended: RadioExtended?) {
        firebaseManager.logRemoveFromRecent(radioExtended!!.radio.name)
        viewModel?.deleteHistory(radioExtended.radio.id)
    }

    /**
     * Logs the view under the recently_played_list source, maps the row to a player model and
     * starts the player screen. It then finishes the host activity, so that activity does not stay
     * beneath the player. A null radioExtended throws at the first !!.
     */
    override fun onRadioSelected(radioExtended: RadioExtended?) {
        firebaseManager.logRadioView("recently_played_list",
                radioExtended!!.radio.name)
        val radioPlayer = RadioPlayerMapper.convertToRadioPlayer(radioExtended)
        val intent = IntentFactory.createRadioPlayerIntent(
                requireContext(), radioPlayer)
        startActivity(intent)
        activity?.finish()
    }
}
