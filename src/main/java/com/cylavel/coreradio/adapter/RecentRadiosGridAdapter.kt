/*
 * Shows a grid of recently played radios and reports a tap on any card to the listener given at
 * construction. setRadios replaces the whole backing list and redraws every row.
 * onCreateViewHolder inflates one card layout per holder, and onBindViewHolder passes the item at
 * that position to RecentRadioViewHolder.bind. Each card shows either the radio's image, when one
 * is found, or a coloured first letter of its name.
 */
package com.cylavel.coreradio.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.cylavel.coreradio.R.id as IdRes
import com.cylavel.coreradio.R.layout as LayoutRes
import com.cylavel.coreradio.data.database.relation.RadioExtended
import com.cylavel.coreradio.util.RadioHelper
import com.bumptech.glide.Glide

class RecentRadiosGridAdapter(private val listener: OnRadioClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnRadioClickListener {
        fun onRadioClick(radioExtended: RadioExtended)
    }

    /**
     * Owned by the adapter and changed only by setRadios, so getItemCount and onBindViewHolder
     * always read the same list.
     */
    private val recentRadios: MutableList<RadioExtended> = ArrayList()

    override fun getItemCount(): Int {
        return recentRadios.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val radioExtended = recentRadios[position]
        (viewHolder as RecentRadioViewHolder).bind(radioExtended)
    }

    /**
     * Every row uses the same layout, so the view type is ignored.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(LayoutRes.row_adapter_grid_recent_radios, viewGroup, false)
        return RecentRadioViewHolder(view, listener)
    }

    /**
     * Clears and copies rather than keeping the caller's list, so later changes to that list reach
     * the grid only when setRadios is called again.
     */
    fun setRadios(radios: List<RadioExtended>) {
        this.recentRadios.clear()
        this.recentRadios.addAll(radios)
        notifyDataSetChanged()
    }

    class RecentRadioViewHolder(view: View, private val listener: OnRadioClickListener) :
        RecyclerView.ViewHolder(view) {

        private val layout: CardView = view.findViewById(IdRes.recent_radio_layout)
        private val nameText: TextView = view.findViewById(IdRes.recent_radio_name)
        private val imgRadio: ImageView = view.findViewById(IdRes.recent_radio_image)
        private val letterText: TextView = view.findViewById(IdRes.recent_radio_image_text)

        fun bind(radioExtended: RadioExtended) {
            // Set on every bind because holders are reused, so a tap always reports the radio the
            // card now shows.
            layout.setOnClickListener { listener.onRadioClick(radioExtended) }

            val context = imgRadio.context

            val name = radioExtended.radio.name
            nameText.text = name

            // Obtain image resource for the radio
            val drawable = RadioHelper.getImageResIdFromItem(context, radioExtended)
            // A result of 0 is treated as no image, and the letter view is shown in its place.
            // Only one of the two views is visible at a time.
            if (drawable != 0) {
                // Make the image view visible.
                imgRadio.visibility = View.VISIBLE
                letterText.visibility = View.GONE

                // Add the image to the image view.
                Glide.with(imgRadio.context).load(drawable).into(imgRadio)
            } else {
                // Make the image view hidden.
                imgRadio.visibility = View.GONE
                letterText.visibility = View.VISIBLE

                // Set the text to first letter of radio channel name.
                val chars = name.toCharArray()
                // Shows only the first character, so "Jazz FM" shows "J".
                letterText.setText(chars, 0, 1)

                // Set background color to corresponding color to this letter.
                val colorForLetter = RadioHelper.getLetterColor(context, chars[0])
                letterText.setBackgroundColor(colorForLetter)
            }
        }
    }
}
