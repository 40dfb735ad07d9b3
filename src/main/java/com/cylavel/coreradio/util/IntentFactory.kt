/*
 * Builds the intents the app uses to open its own screens, share text and open its store page.
 * Screen intents target a fixed activity class and pass data as extras under string keys, which
 * the receiving activities must read back under the same names. Share intents compose a plain-text
 * message that ends with the link from getPlayStoreUrl. Every method only builds objects and keeps
 * no state, so nothing is launched here.
 */
package com.cylavel.coreradio.util

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.cylavel.coreradio.StringResourceIds
import com.cylavel.coreradio.data.domain.RadioPlayer
import com.cylavel.coreradio.ui.activity.base.AlarmClockActivity
import com.cylavel.coreradio.ui.activity.base.FilterResultActivity
import com.cylavel.coreradio.ui.activity.base.RadioPlayerActivity
import com.cylavel.coreradio.ui.activity.base.RecentRadiosActivity
import com.cylavel.coreradio.ui.activity.base.SleepTimerActivity

object IntentFactory {

    /**
     * The whole RadioPlayer travels as one Parcelable under a single key, so it has to stay small
     * enough to fit in an intent's extras.
     */
    fun createRadioPlayerIntent(context: Context, player: RadioPlayer): Intent {
        val bundle = Bundle()
        bundle.putParcelable("INTENT_DOMAIN_RADIO_PLAYER", player)
        val intent = Intent(context, RadioPlayerActivity::class.java)
        intent.putExtras(bundle)
        return intent
    }

    fun createRecentRadiosIntent(context: Context): Intent {
        return Intent(context, RecentRadiosActivity::class.java)
    }

    /**
     * The filter kind is stored as a string under INTENT_DOMAIN_FILTER_TYPE, and the id is stored
     * under a key equal to that string, so the receiver can read the kind first and then use it as
     * the key for the id.
     */
    fun createGenreFilterIntent(context: Context, genreId: Long): Intent {
        val bundle = Bundle()
        bundle.putString(
            "INTENT_DOMAIN_FILTER_TYPE",
            "INTENT_DOMAIN_FILTER_TYPE_GENRE"
        )
        bundle.putLong("INTENT_DOMAIN_FILTER_TYPE_GENRE", genreId)
        val intent = Intent(context, FilterResultActivity::class.java)
        intent.putExtras(bundle)
        return intent
    }

    fun createSleepTimerIntent(context: Context): Intent {
        return Intent(context, SleepTimerActivity::class.java)
    }

    /**
     * Uses the same target and radio extra as createNewAlarmIntent; only the boolean tells the
     * alarm screen to edit an existing alarm (false) or create a new one (true).
     */
    fun createEditAlarmIntent(context: Context, radioId: Long): Intent {
        val intent = Intent(context, AlarmClockActivity::class.java)
        intent.putExtra("INTENT_NEW_ALARM_CLOCK", false)
        intent.putExtra("INTENT_DOMAIN_RADIO_ID", radioId)
        return intent
    }

    fun createNewAlarmIntent(context: Context, radioId: Long): Intent {
        val intent = Intent(context, AlarmClockActivity::class.java)
        intent.putExtra("INTENT_NEW_ALARM_CLOCK", true)
        intent.putExtra("INTENT_DOMAIN_RADIO_ID", radioId)
        return intent
    }

    fun createCityFilterIntent(context: Context, cityId: Long): Intent {
        val bundle = Bundle()
        bundle.putString(
            "INTENT_DOMAIN_FILTER_TYPE",
            "INTENT_DOMAIN_FILTER_TYPE_CITY")
        bundle.putLong("INTENT_DOMAIN_FILTER_TYPE_CITY", cityId)
        val intent = Intent(context, FilterResultActivity::class.java)
        intent.putExtras(bundle)
        return intent
    }

    /**
     * With a header of "Listen to" and the name "Radio X", the message becomes "Listen to Radio
     * X!", and the final text adds a space and the store URL.
     */
    fun createRadioShareIntent(context: Context, radioName: String): Intent {
        val message = String.format(
            "%s %s!", context.getString(
                StringResourceIds.message_radio_share_header), radioName)
        val marketUrl = getPlayStoreUrl(context)
        val finalMessage = String.format("%s %s", message, marketUrl)
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, finalMessage)
        intent.type = "text/plain"
        return intent
    }

    fun createAppShareIntent(context: Context): Intent {
        val marketUrl = getPlayStoreUrl(context)
        val finalMessage = String.format(
            "%s %s", context.getString(
                StringResourceIds.message_application_share), marketUrl)
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, finalMessage)
        intent.type = "text/plain"
        return intent
    }

    /**
     * The fixed request code 1000 and FLAG_UPDATE_CURRENT make repeated calls share one
     * PendingIntent, whose share text is replaced by the newest radio name.
     */
    fun createRadioSharePendingIntent(context: Context, radioName: String): PendingIntent? {
        return PendingIntent.getActivity(
            context, 1000,
            createRadioShareIntent(context, radioName), PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    fun createStoreIntent(context: Context): Intent {
        val marketUrl = getPlayStoreUrl(context)
        return Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl))
    }

    /**
     * Joins the store's details prefix with this app's package name, so the link points at
     * whatever package the app is installed as.
     */
    private fun getPlayStoreUrl(context: Context): String {
        return String.format(
            "%s%s",
            "https://play.google.com/store/apps/details?id=", context.packageName
        )
    }
}
