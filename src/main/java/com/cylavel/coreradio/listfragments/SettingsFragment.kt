/*
 * Builds the settings screen from the settings XML, logs each user change through the injected
 * analytics logger and applies a night-mode choice at once. PreferenceFragmentCompat calls
 * onCreatePreferences from inside super.onCreate, which runs before injection. The listeners read
 * firebaseManager only when a preference changes, and by then injection is done.
 * setPreferencesFromResource passes the loaded screen through the setPreferenceScreen override,
 * and the custom adapter repeats that pass on later hierarchy changes. Returning true from each
 * change listener lets the new value be stored.
 */
package com.cylavel.coreradio.listfragments

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceGroupAdapter
import androidx.preference.PreferenceScreen
import androidx.recyclerview.widget.RecyclerView
import com.cylavel.coreradio.App
import com.cylavel.coreradio.R
import com.cylavel.coreradio.di.context.AnalyticsLogger
import com.cylavel.coreradio.util.settings.NightModeHelper
import javax.inject.Inject

class SettingsFragment : PreferenceFragmentCompat() {
    companion object{
        fun newInstance(): SettingsFragment {
            return SettingsFragment()
        }
    }

    @Inject lateinit var firebaseManager: AnalyticsLogger

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = activity?.application as App
        app.component?.inject(this)
        retainInstance = true
        setHasOptionsMenu(true)
    }
    /**
     * Each preference that the base adapter reports as changed loses its icon space, together with
     * its children, before the base class rebuilds the rows.
     */
    override fun onCreateAdapter(preferenceScreen: PreferenceScreen): RecyclerView.Adapter<*> {
        return object : PreferenceGroupAdapter(preferenceScreen) {
            override fun onPreferenceHierarchyChange(preference: Preference?) {
                if (preference != null) {
                    disableIconSpace(preference)
                }
                super.onPreferenceHierarchyChange(preference)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(
                R.menu.menu_fragment_settings, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreatePreferences(bundle: Bundle?, rootKey: String?) {
        setPreferencesFromResource(
                R.xml.settings, rootKey)
        val nightModePreference = findPreference<ListPreference>(
                "preference_theme_night_mode")
        // A null value means nothing is stored yet. The default is entry index 2 on Android 10 (Q)
        // and later, and index 0 on older versions; both index the entry values defined in the
        // XML.
        if (nightModePreference?.value == null) {
            val nightModeValueIndex: Int
            nightModeValueIndex = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                2
            } else {
                0
            }
            nightModePreference?.setValueIndex(nightModeValueIndex)
        }
        // newValue arrives as the chosen entry-value string: "0" logs light, "1" logs dark and
        // anything else logs system default. It is then parsed and passed to NightModeHelper, so a
        // non-numeric value throws NumberFormatException before the setting is saved.
        nightModePreference?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
            if (newValue == "0") {
                firebaseManager.logSettingsSelect("light_theme")
            } else if (newValue == "1") {
                firebaseManager.logSettingsSelect("dark_theme")
            } else {
                firebaseManager.logSettingsSelect("system_default_theme")
            }
            val nightModeValue = Integer.parseInt(newValue as String)
            NightModeHelper.setNightMode(nightModeValue)
            true
        }
        val startupScreenPreference = findPreference<ListPreference>(
                "preference_startup_screen")
        startupScreenPreference?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
            if (newValue == "0") {

            }
            // Only "0" counts as the radios start screen; every other value is logged as
            // favorites.
            if (newValue == "0") {
                firebaseManager.logSettingsSelect("start_screen_radios")
            } else {
                firebaseManager.logSettingsSelect("start_screen_favorites")
            }
            true
        }
        val unplugPreference = findPreference<Preference>(
                "preference_unplug_headphones")
        // newValue is ignored, so the same event is logged whatever the new value is; the wifi and
        // quick play listeners below work the same way.
        unplugPreference?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
            firebaseManager.logSettingsSelect("unplugged_headphones")
            true
        }
        val wifiPreference = findPreference<Preference>(
                "preference_wifi")
        wifiPreference?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
            firebaseManager.logSettingsSelect("wifi_connection_only")
            true
        }
        val qualityPreference = findPreference<Preference>(
                "preference_stream_quality")
        qualityPreference?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
            if (newValue == 1.toString()) {
                firebaseManager.logSettingsSelect("stream_quality_low")
            } else if (newValue == 2.toString()) {
                firebaseManager.logSettingsSelect("stream_quality_automatic")
            } else if (newValue == 3.toString()) {
                firebaseManager.logSettingsSelect("stream_quality_high")
            }
            true
        }
        val quickPlayPreference = findPreference<Preference>(
                "preference_quick_play")
        quickPlayPreference?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
            firebaseManager.logSettingsSelect("quick_play_mode")
            true
        }
        val privacyPolicyPreference = findPreference<Preference>(
                "preference_privacy_policy")
        // Logs the click, then opens the policy address from the string resources with an
        // ACTION_VIEW intent; returning true marks the click as handled.
        privacyPolicyPreference?.onPreferenceClickListener = Preference.OnPreferenceClickListener { preference ->
            firebaseManager.logSettingsSelect("privacy_policy")
            val privacyUri = Uri.parse(
                    getString(R.string.url_privacy_policy))
            startActivity(Intent(Intent.ACTION_VIEW, privacyUri))
            true
        }
        val termsPreference = findPreference<Preference>(
                "preference_terms_and_conditions")
        termsPreference?.onPreferenceClickListener = Preference.OnPreferenceClickListener { preference ->
            firebaseManager.logSettingsSelect("terms_and_conditions")
            val termsUri = Uri.parse(
                    getString(R.string.url_terms_and_conditions))
            startActivity(Intent(Intent.ACTION_VIEW, termsUri))
            true
        }
    }

    /**
     * Clears icon space on the whole tree before the base class installs it, so the first bind
     * already has no gaps.
     */
    override fun setPreferenceScreen(preferenceScreen: PreferenceScreen?) {
        if (preferenceScreen != null) {
            disableIconSpace(preferenceScreen)
        }
        super.setPreferenceScreen(preferenceScreen)
    }

    /**
     * Walks the tree depth first. A screen holding one category with two preferences takes four
     * calls, one per node. Only groups recurse; a leaf preference just has its flag cleared.
     */
    private fun disableIconSpace(preference: Preference) {
        preference.isIconSpaceReserved = false
        if (preference is PreferenceGroup) {
            val preferenceGroup = preference
            val size = preferenceGroup.preferenceCount
            for (i in 0 until size) {
                val groupOfPreferences = preferenceGroup.getPreference(i)
                disableIconSpace(groupOfPreferences)
            }
        }
    }
}
