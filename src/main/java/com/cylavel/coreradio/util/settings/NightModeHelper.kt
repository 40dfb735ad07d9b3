package com.cylavel.coreradio.util.settings

import androidx.appcompat.app.AppCompatDelegate

/**
 * Applies the theme night mode chosen in the settings at once: 0 light, 1 dark, any other value
 * follows the system.
 */
object NightModeHelper {

    fun setNightMode(nightMode: Int) {
        // The default night mode applies to every AppCompat activity, not only the current one.
        AppCompatDelegate.setDefaultNightMode(
            when (nightMode) {
                0 -> AppCompatDelegate.MODE_NIGHT_NO
                1 -> AppCompatDelegate.MODE_NIGHT_YES
                else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }
        )
    }
}
