/*
 * Binds one genre row: its name as the title, its radio count as the description, and a tap that
 * passes the genre to GenreListener.onGenreSelected. The views and context are looked up lazily on
 * first use.
 */
package com.cylavel.coreradio.adapter.holder

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cylavel.coreradio.R.id as IdRes
import com.cylavel.coreradio.StringResourceIds
import com.cylavel.coreradio.data.database.relation.GenreExtended
import com.cylavel.coreradio.ui.listener.GenreListener
import java.util.Locale

class GenreViewHolder(view: View, private val listener: GenreListener) :
    RecyclerView.ViewHolder(view) {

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

    fun bind(genreExtended: GenreExtended) {
        // Replaced on every bind so that a reused row reports the genre it now shows.
        layout.setOnClickListener {
            listener.onGenreSelected(genreExtended)
        }

        title.text = genreExtended.genreEntity.name

        val amountOfRadios = genreExtended.radios.size
        // With 1 radio the singular label is used, and with 0 or with 2 or more the plural one.
        // The count is then formatted into the chosen string.
        metadata.text = java.lang.String.format(
            Locale.getDefault(),
            if (amountOfRadios == 1) context.getString(StringResourceIds.label_station) else context.getString(
                StringResourceIds.label_stations
            ), amountOfRadios
        )
    }
}
