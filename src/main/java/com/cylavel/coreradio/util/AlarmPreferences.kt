/*
 * Stores and reads the app's settings in the default SharedPreferences, with one getter or setter
 * per key, so callers never handle key names or defaults. Startup screen, stream quality and night
 * mode are kept as strings and parsed to Int on each read; the other settings use their native
 * types. Every write uses apply, which updates the in-memory values at once and saves to disk in
 * the background, so a read right after a write already sees the new value.
 */
package com.cylavel.coreradio.util

import android.content.Context
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import androidx.preference.PreferenceManager

object AlarmPreferences {

    /**
     * getLongVersionCode returns the full version code as a Long, including the major part on
     * platforms that have one.
     */
    fun getVersionCode(context: Context): Long =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))

    // --- Startup
    fun getStartupScreen(context:Context):Int = PreferenceManager.getDefaultSharedPreferences(context).getString("preference_startup_screen", "0")?.toInt() ?: 0

    // ---- Alarm preferences
    fun loadAlarm(context:Context):String? = PreferenceManager.getDefaultSharedPreferences(context).getString("preference_alarm_radio", null)
    fun saveAlarm(context:Context, alarmRadio:String) = PreferenceManager.getDefaultSharedPreferences(context).edit().putString("preference_alarm_radio", alarmRadio).apply()

    /**
     * Returns true only when a non-empty radio was set. Storing null removes the key, so
     * loadAlarm then returns null.
     */
    fun clearAlarm(context:Context):Boolean {
        val current = loadAlarm(context)
        // An empty string is treated like no alarm, so the key is left untouched and false is
        // returned.
        if ((current != null) && (current != "")) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("preference_alarm_radio", null).apply()
            return true
        }
        return false
    }

    // ---- Order list
    fun getSortOrder(context:Context):Int = PreferenceManager.getDefaultSharedPreferences(context).getInt("preference_order_list", 0)
    fun setSortOrder(context: Context, orderList: Int) = PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("preference_order_list", orderList).apply()

    // ---- Sleep timer preferences
    fun getSleepTimerEndTime(context:Context):Long = PreferenceManager.getDefaultSharedPreferences(context).getLong("preference_sleep_timer_millis_in_future", 0L)
    fun setSleepTimerEndTime(context: Context, millis:Long) = PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("preference_sleep_timer_millis_in_future", millis).apply()
    /**
     * Clearing writes 0 instead of removing the key, and 0 is also the getter's default, so an
     * unset timer and a cleared timer read the same.
     */
    fun clearSleepTimerEndTime(context: Context) = PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("preference_sleep_timer_millis_in_future", 0L).apply()


    // ---- network preferences
    fun getStreamQuality(context:Context):Int {
        // ConnectionUtils.getConnectionType maps 3 to high quality always, 1 to never, and this
        // default of 2 to high quality only on wifi.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("preference_stream_quality", "2")?.toInt() ?: 2
    }


    // ---- theme preferences
    fun getThemeNightMode(context:Context):Int {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // android 10+ has a different default
                return PreferenceManager.getDefaultSharedPreferences(context).getString("preference_theme_night_mode", "2")?.toInt() ?: 2

            } else {
                // Example: with nothing stored, this returns 0 here and 2 on Android 10 and later.
                return PreferenceManager.getDefaultSharedPreferences(context).getString("preference_theme_night_mode", "0")?.toInt() ?: 0
            }
        } catch (cce: ClassCastException) {
            // older versions stored the value as an int: migrate it to a string
            val sp  = PreferenceManager.getDefaultSharedPreferences(context).getInt("preference_theme_night_mode", 0)
            // Example: an old int 1 is read back, rewritten as the string "1" under the same key,
            // and returned, so the next call takes the normal string path.
            val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
            editor.putString("preference_theme_night_mode", sp.toString()).apply()
            return sp
        }
    }

    fun isUnplugHeadphonesEnabled(context:Context):Boolean = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("preference_unplug_headphones", true)

    fun isWifiOnlyEnabled(context:Context):Boolean = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("preference_wifi", false)

    fun isAutoPrepareEnabled(context:Context):Boolean = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("preference_quick_play", false)
}
