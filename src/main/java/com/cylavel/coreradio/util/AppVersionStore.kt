/*
 * Keeps three long values in the app's default SharedPreferences, each under its own fixed key
 * with a getter and a setter. The getters return 0 when nothing has been stored, so a fresh
 * install reads 0 for all three.
 */
package com.cylavel.coreradio.util

import android.content.Context
import androidx.preference.PreferenceManager

/**
 * Stored app version of the last seeding, time of the last catalogue sync and the catalogue's
 * update time from the API.
 */
object AppVersionStore {

    fun getStoredVersion(context: Context): Long = PreferenceManager.getDefaultSharedPreferences(context).getLong("preference_stored_version", 0L)
    /**
     * apply() writes to disk asynchronously. The in-memory value is visible at once, so an
     * immediate getStoredVersion returns the new version.
     */
    fun setStoredVersion(context: Context, version: Long) = PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("preference_stored_version", version).apply()

    /**
     * Reads 0 until a sync time has been saved.
     */
    fun getLastSyncTime(context: Context): Long = PreferenceManager.getDefaultSharedPreferences(context).getLong("preference_last_sync_time", 0L)
    fun saveLastSyncTime(context: Context, time: Long) = PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("preference_last_sync_time", time).apply()

    /**
     * Reads 0 until an update time has been saved.
     */
    fun getUpdateTime(context: Context): Long = PreferenceManager.getDefaultSharedPreferences(context).getLong("preference_update_time", 0L)
    fun saveUpdateTime(context: Context, time: Long) = PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("preference_update_time", time).apply()
}
