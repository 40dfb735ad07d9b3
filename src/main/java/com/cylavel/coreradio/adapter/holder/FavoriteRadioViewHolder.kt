/*
 * Extends the shared radio row with a play count and a popup menu whose remove entry sends the
 * radio to the listener's onRadioRemoved. bind first runs the parent binding and then fills in
 * these extras.
 */
package com.cylavel.coreradio.adapter.holder

import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import com.cylavel.coreradio.R.id as IdRes
import com.cylavel.coreradio.MenuIds
import com.cylavel.coreradio.data.database.relation.RadioExtended
import com.cylavel.coreradio.state.listener.RadioListener

class FavoriteRadioViewHolder(view: View, listener: RadioListener) : RadioViewHolder(view, listener) {

    private val metadataTextView: TextView by lazy {
        view.findViewById<TextView>(IdRes.radio_metadata)
    }

    private val popUpImageView: ImageView by lazy {
        view.findViewById<ImageView>(IdRes.radio_pop_menu)
    }

    override fun bind(radioExtended: RadioExtended) {
        super.bind(radioExtended)

        // With no actions recorded the count shows 0.
        metadataTextView.text = (radioExtended.actions?.amountTimesPlayed ?: 0).toString()

        // A new PopupMenu is built on each tap, so it always acts on the radio from the latest
        // bind.
        popUpImageView.setOnClickListener {
            val popup = PopupMenu(context, popUpImageView)
            popup.menuInflater.inflate(MenuIds.menu_popup_favorite_radio, popup.menu)
            popup.setOnMenuItemClickListener { item: MenuItem ->
                when (item.itemId) {
                    IdRes.popup_menu_remove_favorites ->
                        listener.onRadioRemoved(radioExtended)
                }
                // Returns true for every item, which marks the click as handled even when the id
                // matches no case.
                true
            }
            popup.show()
        }
    }
}
