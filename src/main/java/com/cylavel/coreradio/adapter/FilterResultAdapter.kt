/*
 * Shows radio search results among native ad slots, with row_adapter_radios rows bound by
 * RadioViewHolder and reporting to the RadioListener. The base adapter holds the full items list,
 * the shown filterItems and ad placement; STRING_VIEW_TYPE is handled here before delegating, so
 * data rows never fall through to an ad holder.
 */
package com.cylavel.coreradio.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cylavel.coreradio.R.layout as LayoutRes
import com.cylavel.coreradio.data.database.relation.RadioExtended
import com.cylavel.coreradio.adapter.holder.RadioViewHolder
import com.cylavel.coreradio.state.mode.NativeAdConfiguration
import com.cylavel.coreradio.state.listener.RadioListener

class FilterResultAdapter(private val activity: Activity,
                          private val listener: RadioListener,
                          listMode: NativeAdConfiguration
) : RadioListAdapter(activity, listMode) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        when (holder.getItemViewType()) {
            STRING_VIEW_TYPE -> {
                // Only STRING_VIEW_TYPE positions reach here, so the holder came from the branch
                // in onCreateViewHolder and getItem yields a RadioExtended from filterItems.
                val radioViewHolder = holder as RadioViewHolder
                val radio = getItem(position) as RadioExtended
                radioViewHolder.bind(radio)
            }
            else -> {
            }
        }
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int):
            RecyclerView.ViewHolder = when (viewType) {
        STRING_VIEW_TYPE -> {
            val view = LayoutInflater.from(activity).inflate(LayoutRes.row_adapter_radios, group, false)
            RadioViewHolder(view, listener)
        }
        else -> super.onCreateViewHolder(group, viewType)
    }

    /**
     * Case-insensitive substring match on radio.searchTerms (the name, then frequencies, cities and
     * genres); empty text keeps every radio. A
     * new filterItems list is assigned, leaving items untouched.
     */
    fun filter(text: String) {
        filterItems = ArrayList()
        for (item in items) {
            if ((item as RadioExtended).radio.searchTerms.toLowerCase().contains(text.toLowerCase())) {
                // Example: with radios whose searchTerms are "Jazz FM" and "Rock 101", text "fm"
                // keeps only the first, so getItemCount becomes 1 plus
                // adPositioner.maxOccurrences(1).
                filterItems.add(item)
            }
        }
        notifyDataSetChanged()
    }
}
