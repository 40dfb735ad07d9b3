/*
 * Adds a pop-up menu to the radio row's menu icon. The base bind fills the row first. Each bind
 * then replaces the icon's click listener, so choosing the remove entry hands the item currently
 * bound to this holder to the shared listener.
 */
package com.cylavel.coreradio.adapter.holder

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.PopupMenu
import com.cylavel.coreradio.R.id as IdRes
import com.cylavel.coreradio.MenuIds
import com.cylavel.coreradio.data.database.relation.RadioExtended
import com.cylavel.coreradio.state.listener.RadioListener

class PopUpRadioViewHolder(
        view: View,
        listener: RadioListener
) :
        RadioViewHolder(view, listener) {

    private val popUpImageView by lazy { view.findViewById<ImageView>(IdRes.radio_pop_menu) }

    override fun bind(item: RadioExtended) {
        super.bind(item)
        popUpImageView.setOnClickListener {
            // A new PopupMenu is built and inflated on every click.
            val popupMenu = PopupMenu(context, popUpImageView)
            popupMenu.menuInflater.inflate(MenuIds.menu_popup_recent_radio, popupMenu.menu)
            popupMenu.setOnMenuItemClickListener {
                if (it.itemId == IdRes.popup_menu_remove_recent) {
                    listener.onRadioRemoved(item)
                }
                // Returning true marks every menu click as handled, including entries other than
                // remove.
                true
            }

            popupMenu.show()
        }
    }
}
