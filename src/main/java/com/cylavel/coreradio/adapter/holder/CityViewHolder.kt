/*
 * Binds one city row. The title joins the city name with its state when there is one, and the
 * description shows how many radios the city has. A tap on the row passes the city to the
 * CityListener.
 */
package com.cylavel.coreradio.adapter.holder

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cylavel.coreradio.R.id as IdRes
import com.cylavel.coreradio.StringResourceIds
import com.cylavel.coreradio.data.database.relation.CityExtended
import com.cylavel.coreradio.ui.listener.CityListener
import java.util.Locale

class CityViewHolder(view: View, private val listener: CityListener) :
    RecyclerView.ViewHolder(view) {

    /**
     * The context and views are looked up on first use and then kept for the life of this holder.
     */
    private val context: Context by lazy {
        view.context
    }

    private val layout: LinearLayout by lazy {
        view.findViewById<LinearLayout>(IdRes.row_filter)
    }

    private val title: TextView by lazy {
        view.findViewById<TextView>(IdRes.filter_title)
    }

    private val metadata: TextView by lazy {
        view.findViewById<TextView>(IdRes.filter_description)
    }

    fun bind(cityExtended: CityExtended) {
        layout.setOnClickListener {
            listener.onCityClicked(cityExtended)
        }

        var cityName = cityExtended.cityEntity.name
        // An empty state leaves the name alone; otherwise "Springfield" with state "IL" becomes
        // "Springfield, IL".
        if (cityExtended.cityEntity.state.isNotEmpty()) {
            cityName += ", ${cityExtended.cityEntity.state}"
        }
        title.text = cityName

        val size = cityExtended.cityRadioExtended.size
        // Exactly 1 radio uses the singular label, and any other count, including 0, uses the
        // plural. The count is then formatted into the chosen string.
        metadata.text = java.lang.String.format(
            Locale.getDefault(),
            if (size == 1) context.getString(StringResourceIds.label_station) else context.getString(
                StringResourceIds.label_stations
            ), size
        )
    }
}
