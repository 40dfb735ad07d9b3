/*
 * Sends app usage events to Firebase Analytics. Screen views go out as the standard view_item
 * event, and taps go out as select_content or share, each tagged with a fixed or caller-given
 * content type. Playback, favourites, recents and API failures use custom events with literal
 * item_category, item_id and item_name keys. Each method builds a fresh Bundle and logs it at
 * once, so calls need no order and keep no state beyond the analytics instance.
 */
package com.cylavel.coreradio.di.context

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Inject

public class AnalyticsLogger @Inject constructor(context: Context) {

    /**
     * getInstance returns the app-wide analytics object, so separate AnalyticsLogger instances all
     * report to the same place.
     */
    private val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    /**
     * name may be null, and it is still put under ITEM_NAME.
     */
    public fun logRadioView(id: String, name: String?) {
        analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, Bundle().apply {
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, "radio")
            putString(FirebaseAnalytics.Param.ITEM_ID, id)
            putString(FirebaseAnalytics.Param.ITEM_NAME, name)
        })
    }

    /**
     * City and genre views send only a name, with no item id.
     */
    public fun logCityView(name: String) {
        analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, Bundle().apply {
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, "city")
            putString(FirebaseAnalytics.Param.ITEM_NAME, name)
        })
    }

    public fun logGenreView(name: String) {
        analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, Bundle().apply {
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, "genre")
            putString(FirebaseAnalytics.Param.ITEM_NAME, name)
        })
    }

    /**
     * The caller's id identifies which navigation entry was chosen.
     */
    public fun logBottomNavigation(id: String) {
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, Bundle().apply {
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, "bottom_navigation")
            putString(FirebaseAnalytics.Param.ITEM_ID, id)
        })
    }

    /**
     * Shares the rate_dialog content type with logRateScore. The two are told apart by item id,
     * which comes from the caller here and is fixed to rate_score there.
     */
    public fun logRateDialogSelect(id: String) {
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, Bundle().apply {
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, "rate_dialog")
            putString(FirebaseAnalytics.Param.ITEM_ID, id)
        })
    }

    public fun logAlarmClockSelect(id: String) {
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, Bundle().apply {
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, "alarm_clock")
            putString(FirebaseAnalytics.Param.ITEM_ID, id)
        })
    }

    public fun logSettingsSelect(id: String) {
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, Bundle().apply {
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, "settings")
            putString(FirebaseAnalytics.Param.ITEM_ID, id)
        })
    }

    /**
     * General form of the select methods above, with the content type supplied by the caller.
     */
    public fun logContentSelect(type: String, id: String) {
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, Bundle().apply {
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, type)
            putString(FirebaseAnalytics.Param.ITEM_ID, id)
        })
    }

    /**
     * The score is carried in ITEM_NAME, with the item id fixed.
     */
    public fun logRateScore(name: String) {
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, Bundle().apply {
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, "rate_dialog")
            putString(FirebaseAnalytics.Param.ITEM_ID, "rate_score")
            putString(FirebaseAnalytics.Param.ITEM_NAME, name)
        })
    }

    /**
     * Fixed event that carries no caller data.
     */
    public fun logPlayerMoreClick() {
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, Bundle().apply {
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, "radio_player")
            putString(FirebaseAnalytics.Param.ITEM_ID, "button_more")
        })
    }

    /**
     * Same as logShare, except the item id is fixed to application.
     */
    public fun logAppShare(type: String) {
        analytics.logEvent(FirebaseAnalytics.Event.SHARE, Bundle().apply {
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, type)
            putString(FirebaseAnalytics.Param.ITEM_ID, "application")
        })
    }

    public fun logShare(type: String, id: String) {
        analytics.logEvent(FirebaseAnalytics.Event.SHARE, Bundle().apply {
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, type)
            putString(FirebaseAnalytics.Param.ITEM_ID, id)
        })
    }

    /**
     * Play and stop share one custom event and differ only in item_category, so reports can split
     * them by that key.
     */
    public fun logPlay(id: String, name: String?) {
        analytics.logEvent("radio_control", Bundle().apply {
            putString("item_category", "play")
            putString("item_id", id)
            putString("item_name", name)
        })
    }

    public fun logStop(id: String, name: String?) {
        analytics.logEvent("radio_control", Bundle().apply {
            putString("item_category", "stop")
            putString("item_id", id)
            putString("item_name", name)
        })
    }

    /**
     * Carries both the radio id and its name.
     */
    public fun logRemoveFromFavorite(id: String, name: String?) {
        analytics.logEvent("radio_action", Bundle().apply {
            putString("item_category", "remove_from_favorite")
            putString("item_id", id)
            putString("item_name", name)
        })
    }

    /**
     * The item id is fixed to radio_player rather than the station id, so only the name tells
     * stations apart.
     */
    public fun logAddToFavorite(name: String?) {
        analytics.logEvent("radio_action", Bundle().apply {
            putString("item_category", "add_to_favorite")
            putString("item_id", "radio_player")
            putString("item_name", name)
        })
    }

    /**
     * The item id names the list the radio was removed from.
     */
    public fun logRemoveFromRecent(name: String) {
        analytics.logEvent("radio_action", Bundle().apply {
            putString("item_category", "remove_from_recent")
            putString("item_id", "recently_played_list")
            putString("item_name", name)
        })
    }

    /**
     * item_category repeats the event name, and the caller supplies both id and name.
     */
    public fun logApiError(id: String, name: String) {
        analytics.logEvent("api_error", Bundle().apply {
            putString("item_category", "api_error")
            putString("item_id", id)
            putString("item_name", name)
        })
    }

    companion object

}
