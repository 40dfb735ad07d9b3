/*
 * Fills a radio row from a RadioExtended with a title, an optional description, and either a
 * drawable loaded with Glide or a one-letter placeholder. Views are looked up lazily once per
 * holder and reused across binds. Every bind therefore sets each visibility explicitly, undoing
 * whatever the previous item left.
 */
package com.cylavel.coreradio.adapter.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cylavel.coreradio.R.id as IdRes
import com.cylavel.coreradio.data.database.relation.RadioExtended
import com.cylavel.coreradio.state.listener.RadioListener
import com.cylavel.coreradio.util.RadioHelper
import com.bumptech.glide.Glide

/**
 * Row holder for a radio; the same RadioListener receives the selection events of every bound row.
 */
open class RadioViewHolder(view: View, protected val listener: RadioListener) :
    RecyclerView.ViewHolder(view) {

    protected val context: Context = view.context
    private val radioLayout by lazy { view.findViewById<RelativeLayout>(IdRes.row_radio) }
    private val radioImageView by lazy { view.findViewById<ImageView>(IdRes.radio_image) }
    private val radioImageTextView by lazy { view.findViewById<TextView>(IdRes.radio_image_text) }
    private val radioTitleTextView by lazy { view.findViewById<TextView>(IdRes.radio_name) }
    private val radioDescriptionTextView by lazy { view.findViewById<TextView>(IdRes.radio_description) }

    open fun bind(item: RadioExtended) {

        // The listener is replaced on each bind, so a click reports the item most recently bound
        // to this recycled holder.
        radioLayout.setOnClickListener { listener.onRadioSelected(item) }

        val name = item.radio.name
        radioTitleTextView.setText(name)

        val description = RadioHelper.getDescriptionFromItem(item)
        // A null or empty description hides the line entirely instead of leaving a blank gap.
        if (description.isNullOrEmpty()) {
            radioDescriptionTextView.visibility = View.GONE
        } else {
            radioDescriptionTextView.visibility = View.VISIBLE
            radioDescriptionTextView.text = description
        }

        val imageId = RadioHelper.getImageResIdFromItem(context, item)
        // An id of 0 is treated as no image, which matches Android's use of 0 as an invalid
        // resource id.
        if (imageId != 0) {
            radioImageView.visibility = View.VISIBLE
            radioImageTextView.visibility = View.GONE
            Glide.with(context)
                .load(imageId)
                .into(radioImageView)
        } else {
            radioImageView.visibility = View.GONE
            radioImageTextView.visibility = View.VISIBLE
            // Without an image, the first letter of the name is shown on a colored background
            if (name.isNotEmpty()) {
                // Shows only the first character (offset 0, length 1), so "Jazz" displays "J".
                // That same character picks the background color.
                radioImageTextView.setText(name.toCharArray(), 0, 1)
                val color = RadioHelper.getLetterColor(context, name.toCharArray()[0])
                radioImageTextView.setBackgroundColor(color)
            } else {
                // Clears the text and background so a recycled row does not keep the previous
                // radio's letter and color.
                radioImageTextView.text = ""
                radioImageTextView.background = null
            }
        }
    }
}
