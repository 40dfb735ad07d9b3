/*
 * Stateless, shared dialog click listener that closes its dialog on any button press.
 */
package com.cylavel.coreradio.listfragments

import android.content.DialogInterface

object DismissClickListener : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
