/*
 * Lists genres among native ad slots and narrows them by genre name, reusing the
 * row_adapter_filter layout that CityAdapter uses but binding it with GenreViewHolder. Choosing
 * and binding ads stays in RadioListAdapter; this subclass handles only data rows.
 */
package com.cylavel.coreradio.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cylavel.coreradio.R.layout as LayoutRes
import com.cylavel.coreradio.data.database.relation.GenreExtended
import com.cylavel.coreradio.adapter.holder.GenreViewHolder
import com.cylavel.coreradio.state.mode.NativeAdConfiguration
import com.cylavel.coreradio.ui.listener.GenreListener

class GenreAdapter(activity: Activity,
                   private val listener: GenreListener,
                   listMode: NativeAdConfiguration
) : RadioListAdapter(activity, listMode) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        when (holder.getItemViewType()) {
            STRING_VIEW_TYPE -> {
                val genreViewHolder = holder as GenreViewHolder
                val genre = getItem(position) as GenreExtended
                genreViewHolder.bind(genre)
            }
            else -> {
            }
        }
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int):
            RecyclerView.ViewHolder = when (viewType) {
            STRING_VIEW_TYPE -> {
                // Inflating from the parent's context with attachToRoot false lets the
                // RecyclerView attach the row itself, while layout params still come from the
                // parent.
                val view = LayoutInflater.from(group.context).inflate(LayoutRes.row_adapter_filter, group, false)
                GenreViewHolder(view, listener)
            }
            else -> super.onCreateViewHolder(group, viewType)
        }

    fun filter(text: String) {
        // filterItems is emptied in place and refilled from items, so items stays the full list
        // that clearFilter restores; empty text matches every genre.
        filterItems.clear()
        for (item in items) {
            if ((item as GenreExtended).genreEntity.name.toLowerCase().contains(text.toLowerCase())) {
                filterItems.add(item)
            }
        }
        notifyDataSetChanged()
    }
}
