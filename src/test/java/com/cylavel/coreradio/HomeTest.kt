/*
 * Robolectric tests that drive the home screen end to end. Each test starts MainActivity, follows
 * the activity it launches into HomeActivity, and waits for the radio grid to fill. It then taps
 * tabs, toolbar items or preferences and checks what the screen shows. The media service is bound
 * before every test, and the RecordingTransportControls shadow records the actions sent, so the
 * play test can read them back. Calls of the form waitFor(n) { false } never succeed and only give
 * pending work time to run.
 */
package com.cylavel.coreradio

import android.app.AlertDialog
import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import com.cylavel.christianradio.MainActivity
import com.cylavel.coreradio.adapter.FilterResultAdapter
import com.cylavel.coreradio.data.database.relation.RadioExtended
import com.cylavel.coreradio.listfragments.ExploreFragment
import com.cylavel.coreradio.listfragments.FavoriteRadiosFragment
import com.cylavel.coreradio.listfragments.RadiosFragment
import com.cylavel.coreradio.listfragments.SettingsFragment
import com.cylavel.coreradio.ui.activity.base.HomeActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast

/** Issue 6, home: tabs, sort, search, mini player play checks and settings read back. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingTransportControls::class])
class HomeTest {

    /**
     * The night mode seen before the test, put back by restoreNightMode.
     */
    private var nightModeBefore = 0

    @Before
    fun bindService() {
        nightModeBefore = AppCompatDelegate.getDefaultNightMode()
        // sent outlives a single test, so it is cleared first. Otherwise the play test would also
        // see actions from earlier tests.
        RecordingTransportControls.sent.clear()
        Screens.bindMediaService()
    }

    /** The default night mode is a static of the library: put it back for the tests after these. */
    @After
    fun restoreNightMode() {
        // Reflection writes the private static field directly, with null as the receiver because
        // the field is static.
        AppCompatDelegate::class.java.getDeclaredField("sDefaultNightMode")
            .apply { isAccessible = true }.setInt(null, nightModeBefore)
    }

    @Test
    fun eachTabShowsItsFragmentAndTheSelectedTabSurvivesRecreation() {
        val controller = startHome()
        var home = controller.get()
        // The radios tab is the only visible fragment once the grid has rows.
        waitForGrid(home)
        assertEquals(listOf(RadiosFragment::class.java), shownTabs(home))

        tap(home, R.id.action_bottom_nav_favorites)
        assertEquals(listOf(FavoriteRadiosFragment::class.java), shownTabs(home))
        assertEquals(home.getString(StringResourceIds.favorites), home.title)
        tap(home, R.id.action_bottom_nav_explore)
        assertEquals(listOf(ExploreFragment::class.java), shownTabs(home))
        assertEquals(home.getString(StringResourceIds.explore), home.title)
        tap(home, R.id.action_bottom_nav_settings)
        assertEquals(listOf(SettingsFragment::class.java), shownTabs(home))
        assertEquals(home.getString(StringResourceIds.settings), home.title)

        // Recreation restores from saved state. The pause below lets the restored fragments attach
        // before the checks.
        controller.recreate()
        home = controller.get()
        Screens.waitFor(200) { false }
        assertEquals(R.id.action_bottom_nav_settings,
            home.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
        assertEquals(listOf(SettingsFragment::class.java), shownTabs(home))

        // The restored fragments are reused: still one per tab.
        tap(home, R.id.action_bottom_nav_radios)
        assertEquals(listOf(RadiosFragment::class.java), shownTabs(home))
        // Exactly four tab fragments in the manager means recreation added none a second time.
        assertEquals(4, home.supportFragmentManager.fragments.count { it.javaClass in TABS })
    }

    @Test
    fun aNewSortOrderFromTheToolbarReordersTheGridAndIsKept() {
        val home = startHome().get()
        val grid = waitForGrid(home)
        val byPopularity = shownNames(grid)

        // Opens the sort dialog. Its three entries are counted before one is picked.
        toolbarMenu(home).performIdentifierAction(R.id.action_order_list, 0)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(3, dialog.listView.adapter.count)
        shadowOf(dialog).clickOnItem(2) // sort_entries: Z-A

        // The expected order is the default names sorted descending. The assertNotEquals makes
        // sure the default order was not already Z-A, which would let the check pass vacuously.
        val zToA = byPopularity.sortedDescending()
        assertNotEquals(byPopularity, zToA)
        assertTrue(Screens.waitFor { shownNames(grid) == zToA })

        // The next start shows the grid in the saved order.
        val again = startHome().get()
        val nextGrid = waitForGrid(again)
        assertTrue(Screens.waitFor { shownNames(nextGrid) == zToA })
    }

    @Test
    fun toolbarSearchFiltersByNameAndSearchTermsAndClosingRestores() {
        val home = startHome().get()
        val grid = waitForGrid(home)
        val all = shownNames(grid)

        val searchItem = toolbarMenu(home).findItem(R.id.action_search)
        searchItem.expandActionView()
        val searchView = searchItem.actionView as SearchView
        // "radio" matches "Amen Radio" and "Radio Emmanuel", so the match ignores case. Submit is
        // false, so the filter runs as the query is typed.
        searchView.setQuery("radio", false)
        assertEquals(listOf("Amen Radio", "New Song Radio", "Radio Emmanuel"), shownNames(grid))
        // "DENVER" appears in none of the three names, so these results can only come from the
        // search terms, again ignoring case.
        searchView.setQuery("DENVER", false) // a city, only in the search terms
        assertEquals(listOf("Bethel Voice", "New Song Radio", "Victory Praise"), shownNames(grid))

        // Collapsing the search view drops the filter, and the full list is back after a short
        // pause.
        searchItem.collapseActionView()
        Screens.waitFor(100) { false }
        assertEquals(all, shownNames(grid))
    }

    @Test
    fun miniPlayerPlaySendsTheRadioOnlyAfterTheConnectionAndWifiOnlyChecks() {
        val home = startHome().get()
        // The cast requires the first grid row to be a radio row, not an ad row.
        val radio = (waitForGrid(home).adapter as FilterResultAdapter).getItem(0) as RadioExtended
        // The last radio, as the player stores it when it prepares one.
        home.playerStateManager.setLastRadio(radio.radio.id)
        val title = home.findViewById<TextView>(R.id.mini_player_title)
        // The mini player becomes visible and shows the stored radio's name.
        assertTrue(Screens.waitFor {
            home.findViewById<View>(R.id.mini_player).isShown && title.text == radio.radio.name
        })
        // Clicking play before the session exposes transport controls would test nothing.
        assertTrue(Screens.waitFor { home.mediaSessionConnection.transportControls != null })
        val play = home.findViewById<View>(R.id.mini_player_play_button)
        val manager = home.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val connectivity = shadowOf(manager)
        // The default active network is kept so it can be put back later as the mobile case.
        val mobile = manager.activeNetworkInfo

        // With no active network, play only shows the no-internet toast.
        connectivity.setActiveNetworkInfo(null)
        play.performClick()
        assertEquals(home.getString(StringResourceIds.message_error_loading_radio_no_internet),
            ShadowToast.getTextOfLatestToast())

        // Wi-Fi only, switched on in the settings tab, on a mobile connection.
        connectivity.setActiveNetworkInfo(mobile)
        tap(home, R.id.action_bottom_nav_settings)
        // A single click turns the Wi-Fi only switch on.
        settings(home).findPreference<Preference>("preference_wifi")!!.performClick()
        play.performClick()
        assertEquals(home.getString(StringResourceIds.message_error_loading_radio_no_wifi),
            ShadowToast.getTextOfLatestToast())
        // Neither refused click reached the transport controls.
        assertEquals(emptyList<Any>(), sentActions())

        // On Wi-Fi the prepare action goes out with the radio id, and no message is shown.
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // A connected TYPE_WIFI network passes both the connection check and the Wi-Fi only check.
        play.performClick()
        // The prepare action carries the radio id in its extras under INTENT_RADIO_ID.
        assertEquals(listOf("PREPARE_ACTION" to radio.radio.id), sentActions())
        // Two toasts in total, one for each refused click, shows that the successful play added
        // none.
        assertEquals(2, ShadowToast.shownToastCount())
    }

    @Test
    fun settingsChangesAreReadBackByTheirUsers() {
        val controller = startHome()
        waitForGrid(controller.get())
        tap(controller.get(), R.id.action_bottom_nav_settings)

        // Dark theme, applied at once: the home screen is recreated in night mode, on its tab.
        choose(controller.get(), "preference_theme_night_mode", 1)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The activity is read again from the controller after the theme change, and the night
        // uiMode and the selected tab are checked on it.
        val home = controller.get()
        assertEquals(Configuration.UI_MODE_NIGHT_YES, home.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        assertEquals(listOf(SettingsFragment::class.java), shownTabs(home))

        // A fresh start, not a recreation, must open on this tab from the saved startup screen
        // setting.
        choose(home, "preference_startup_screen", 1) // favourites
        val next = startHome().get()
        Screens.waitFor(200) { false }
        assertEquals(R.id.action_bottom_nav_favorites,
            next.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
        assertEquals(listOf(FavoriteRadiosFragment::class.java), shownTabs(next))
    }

    private fun startHome(): ActivityController<HomeActivity> {
        // HomeActivity is built from the intent MainActivity launched, so it starts with the same
        // extras it gets in the app.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return Robolectric.buildActivity(HomeActivity::class.java, shadowOf(main).nextStartedActivity).setup()
    }

    private fun waitForGrid(home: HomeActivity): RecyclerView {
        val grid = home.findViewById<RecyclerView>(R.id.recycler_view_radios)
        // Fails the test if the adapter never gets rows. A null adapter counts as 0 rows.
        assertTrue(Screens.waitFor { (grid.adapter?.itemCount ?: 0) > 0 })
        return grid
    }

    /** The radio names in the grid's data rows, in order (ad rows skipped). */
    private fun shownNames(grid: RecyclerView): List<String> {
        val adapter = grid.adapter as FilterResultAdapter
        // Only view type 1 marks a data row. Positions in the result therefore don't match adapter
        // indices once ads are present.
        return (0 until adapter.itemCount).filter { adapter.getItemViewType(it) == 1 }
            .map { (adapter.getItem(it) as RadioExtended).radio.name }
    }

    private fun tap(home: HomeActivity, tabId: Int) {
        home.findViewById<View>(tabId).performClick()
        // A short pause lets the fragment transaction started by the tap finish.
        Screens.waitFor(100) { false }
    }

    private fun shownTabs(home: HomeActivity) =
        home.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass }

    /** The toolbar menu once the shown tab's items are in it. */
    private fun toolbarMenu(home: HomeActivity) = home.findViewById<Toolbar>(R.id.toolbar).menu.also { menu ->
        assertTrue(Screens.waitFor { menu.findItem(R.id.action_order_list) != null })
    }

    /**
     * Throws NoSuchElementException if the settings tab has never been opened.
     */
    private fun settings(home: HomeActivity) =
        home.supportFragmentManager.fragments.first { it is SettingsFragment } as PreferenceFragmentCompat

    /** Opens a list preference's dialog in the settings tab and picks the entry at [index]. */
    private fun choose(home: HomeActivity, key: String, index: Int) {
        settings(home).findPreference<Preference>(key)!!.performClick()
        Screens.waitFor(100) { false }
        // The cast fails if no preference dialog opened under this tag.
        val dialog = (home.supportFragmentManager.findFragmentByTag(PREFERENCE_DIALOG) as DialogFragment)
            .dialog as androidx.appcompat.app.AlertDialog
        // Clicking the list row directly picks the entry, as a user tap would.
        dialog.listView.performItemClick(null, index, index.toLong())
        Screens.waitFor(100) { false }
    }

    private fun sentActions() =
        RecordingTransportControls.sent.map { (action, args) -> action to args?.getLong("INTENT_RADIO_ID") }

    companion object {
        /**
         * The tag under which the preference library adds its dialog fragments.
         */
        private const val PREFERENCE_DIALOG = "androidx.preference.PreferenceFragment.DIALOG"
        /**
         * The four tab fragment classes, used to count tab instances after recreation.
         */
        private val TABS = listOf(RadiosFragment::class.java, FavoriteRadiosFragment::class.java,
            ExploreFragment::class.java, SettingsFragment::class.java)
    }
}
