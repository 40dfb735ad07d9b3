/*
 * Lists cities among native ad slots and narrows them by name. RadioListAdapter picks each
 * position's type and binds ads; this subclass inflates and binds the city rows, and filter
 * rebuilds the shown list from the full one.
 */
package com.cylavel.coreradio.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cylavel.coreradio.R.layout as LayoutRes
import com.cylavel.coreradio.data.database.relation.CityExtended
import com.cylavel.coreradio.adapter.holder.CityViewHolder
import com.cylavel.coreradio.state.mode.NativeAdConfiguration
import com.cylavel.coreradio.ui.listener.CityListener

class CityAdapter(activity: Activity,
                  private val listener: CityListener,
                  listMode: NativeAdConfiguration
) : RadioListAdapter(activity, listMode) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        when (holder.getItemViewType()) {
            STRING_VIEW_TYPE -> {
                // Both casts rely on this branch seeing only holders made by the STRING_VIEW_TYPE
                // branch of onCreateViewHolder, and on every item set being a CityExtended.
                val cityViewHolder = holder as CityViewHolder
                val city = getItem(position) as CityExtended
                cityViewHolder.bind(city)
            }
            else -> {
            }
        }

    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int):
            RecyclerView.ViewHolder = when (viewType) {
        STRING_VIEW_TYPE -> {
            val view = LayoutInflater.from(group.context).inflate(LayoutRes.row_adapter_filter, group, false)
            CityViewHolder(view, listener)
        }
        else -> super.onCreateViewHolder(group, viewType)
    }

    fun filter(text: String) {
        filterItems.clear()
        for (item in items) {
            // Case-insensitive substring test, so empty text keeps every city; e.g. "ro" keeps
            // Rome and Roanne but drops Paris. Every item must be a CityExtended or the cast
            // throws.
            if ((item as CityExtended).cityEntity.name.toLowerCase().contains(text.toLowerCase())) {
                filterItems.add(item)
            }
        }
        notifyDataSetChanged()
    }
}
