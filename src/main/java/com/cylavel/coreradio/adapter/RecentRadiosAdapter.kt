/*
 * Lists recently played radios among native ad slots, inflating row_adapter_recent_radios rows
 * that PopUpRadioViewHolder binds with the RadioListener. It has no filter of its own, so the
 * shown rows match whatever setItems last supplied to the base adapter.
 */
package com.cylavel.coreradio.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cylavel.coreradio.R.layout as LayoutRes
import com.cylavel.coreradio.data.database.relation.RadioExtended
import com.cylavel.coreradio.adapter.holder.PopUpRadioViewHolder
import com.cylavel.coreradio.state.mode.NativeAdConfiguration
import com.cylavel.coreradio.state.listener.RadioListener

class RecentRadiosAdapter(private val activity: Activity,
                          private val listener: RadioListener,
                          listMode: NativeAdConfiguration
) : RadioListAdapter(activity, listMode) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The base call binds ad holders; afterwards only data rows are bound here, each reading a
        // RadioExtended that getItem finds in filterItems.
        super.onBindViewHolder(holder, position)

        when (holder.getItemViewType()) {
            STRING_VIEW_TYPE -> {
                val popUpRadioViewHolder = holder as PopUpRadioViewHolder
                val radio = getItem(position) as RadioExtended
                popUpRadioViewHolder.bind(radio)
            }
            else -> {
            }
        }

    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int):
            RecyclerView.ViewHolder = when (viewType) {
        STRING_VIEW_TYPE -> {
            val view = LayoutInflater.from(activity).inflate(LayoutRes.row_adapter_recent_radios, group, false)
            PopUpRadioViewHolder(view, listener)
        }
        else -> super.onCreateViewHolder(group, viewType)
    }
}
