/*
 * Decides on each app start whether to show a rating prompt, and builds that prompt, using an open
 * counter and two flags in the private APPLICATION_RATING preferences. maybeShowRatingDialog
 * counts the open and stops for good once the app is marked as rated. Otherwise it shows the
 * dialog when the count reaches a multiple of one of two intervals from string resources.
 * createRatingDialog hands the same editor to every handler, so the user's choice sets the flags
 * that later calls read.
 */
package com.cylavel.coreradio.util

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.view.LayoutInflater
import android.widget.RatingBar
import com.cylavel.coreradio.R.id as IdRes
import com.cylavel.coreradio.R.layout as LayoutRes
import com.cylavel.coreradio.StringResourceIds
import com.cylavel.coreradio.di.context.AnalyticsLogger

object DialogUtils {

    fun maybeShowRatingDialog(context:Context): AlertDialog? {
        val sp = context.getSharedPreferences("APPLICATION_RATING", Context.MODE_PRIVATE)
        val editor = sp.edit()

        // track app opens
        val openCount:Long = sp.getLong("TRACK_APPLICATION_OPEN", 0) + 1
        // The new count is saved at once, so the open is counted even on calls that return null.
        editor.putLong("TRACK_APPLICATION_OPEN", openCount).apply()

        // check rating flag
        if(sp.getBoolean("TRACK_RATE_APPLICATION", false)) return null

        if(sp.getBoolean("TRACK_DONT_SHOW_AGAIN", false)) {
            // after the user has declined, the flag is reset every X opens so that
            // the dialog can be shown again.
            if(openCount % context.getString(StringResourceIds.app_rating_interval_reset).toInt() == 0L) {
                // commit writes synchronously and returns whether it succeeded, so the dialog
                // appears only after the flag has been cleared in storage.
                if(editor.putBoolean("TRACK_DONT_SHOW_AGAIN", false).commit()) {
                    // The reset to 0 is only staged in this editor. It is saved when a handler in
                    // createRatingDialog later calls apply on the same editor, and the neutral
                    // button makes no such call.
                    editor.putLong("TRACK_APPLICATION_OPEN", 0)
                    return createRatingDialog(context, editor)
                }
            }
        } else { // check if interval is reached
            if (openCount % context.getString(StringResourceIds.app_rating_interval).toInt() == 0L) {
                editor.putLong("TRACK_APPLICATION_OPEN", 0)
                return createRatingDialog(context, editor)
            }
        }
        return null
    }

    private fun createRatingDialog(context: Context, editor: SharedPreferences.Editor): AlertDialog {
        val analytics = AnalyticsLogger(context)
        val builder = AlertDialog.Builder(context)
        val dialogView = LayoutInflater.from(context).inflate(LayoutRes.dialog_rating, null)
        builder.setView(dialogView)

        builder.setPositiveButton(StringResourceIds.rate_popup_positive_button_message) { dialog, _ ->
            analytics.logRateDialogSelect("rate_ok")
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}")))
            editor?.putBoolean("TRACK_RATE_APPLICATION", true)?.apply()
            dialog.dismiss()
        }
        builder.setNegativeButton(StringResourceIds.rate_popup_negative_button_message) { dialog, _ ->
            analytics.logRateDialogSelect("rate_never")
            editor?.putBoolean("TRACK_DONT_SHOW_AGAIN", true)?.apply()
            dialog.dismiss()
        }
        builder.setNeutralButton(StringResourceIds.rate_popup_neutral_button_message) { dialog, _ ->
            analytics.logRateDialogSelect("rate_not_now")
            dialog.dismiss()
        }
        // show both creates and displays the dialog, so the caller gets a dialog that is already
        // on screen.
        val dialog = builder.show()
        dialogView.findViewById<RatingBar>(IdRes.dialog_rating_bar).onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { _, rating, _ ->
            analytics.logRateScore(rating.toString())
            // A rating of 3 or more counts as rated and opens the store page. Lower ratings stop
            // the regular prompts and open a mail chooser addressed to support.
            if (rating >= 3) {
                editor?.putBoolean("TRACK_RATE_APPLICATION", true)?.apply()
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
                context.startActivity(intent)
            } else {
                // Send to support
                editor?.putBoolean("TRACK_DONT_SHOW_AGAIN", true)?.apply()
                val uriText = "mailto:" + context.getString(StringResourceIds.email_support)
                val supportIntent = Intent(Intent.ACTION_SENDTO, Uri.parse(uriText))
                supportIntent.putExtra(Intent.EXTRA_SUBJECT,
                        context.getString(StringResourceIds.email_subject) + " (" + context.packageName + ")")
                context.startActivity(Intent.createChooser(supportIntent, "Send mail..."))
            }
            dialog.dismiss()
        }
        return dialog
    }
}
