/*
 * Saves and reads the id of the last played radio in the app's default shared preferences.
 */
package com.cylavel.coreradio.di.context

import android.content.Context
import androidx.preference.PreferenceManager
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
public class PlayerStateStore @Inject constructor(
    context: Context
) {
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Returns 0 when nothing has been saved yet.
     */
    public fun getLastRadio(): Long {
        return prefs.getLong(KEY_RADIO, 0L)
    }

    /**
     * apply writes to disk in the background, but a read made right after it already sees the new
     * value.
     */
    public fun setLastRadio(radioId: Long) {
        prefs.edit().putLong(KEY_RADIO, radioId).apply()
    }

    companion object {

        private const val KEY_RADIO = "player.state.KEY_RADIO"

    }
}
