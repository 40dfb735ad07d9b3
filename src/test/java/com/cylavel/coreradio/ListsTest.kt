/*
 * Robolectric tests start at MainActivity and check the home screen's favourites tab, the recent
 * radios screen, the explore tab's genre and city pages, and the filter result screen. startHome
 * sets the service and home fields that every helper then reads. rows lays a RecyclerView out at a
 * fixed size so its children exist, then reads their texts. row finds one child by its text, and
 * next builds whichever activity a tap started. Plays are recorded straight through MediaService's
 * repository. clickPopupItem reaches a popup menu's list through the window manager's view list.
 */
package com.cylavel.coreradio

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.cylavel.christianradio.MainActivity
import com.cylavel.coreradio.data.domain.RadioPlayer
import com.cylavel.coreradio.listfragments.CityFragment
import com.cylavel.coreradio.listfragments.FilterFragment
import com.cylavel.coreradio.service.MediaService
import com.cylavel.coreradio.ui.activity.base.FilterResultActivity
import com.cylavel.coreradio.ui.activity.base.HomeActivity
import com.cylavel.coreradio.ui.activity.base.RadioPlayerActivity
import com.cylavel.coreradio.ui.activity.base.RecentRadiosActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Issue 7: favourites tab, recent radios, explore tab and filter result screen, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class ListsTest {

    /**
     * Set by startHome. Any use before it throws, since it is lateinit.
     */
    private lateinit var service: MediaService
    private lateinit var home: HomeActivity
    /**
     * Looked up on first use, which must come after startHome has set home.
     */
    private val radios by lazy { home.findViewById<RecyclerView>(R.id.recycler_view_radios) }

    @Test
    fun favouriteMadeInPlayerShowsInFavouritesTabAndItsPopupRemovesIt() {
        startHome()
        select(R.id.action_bottom_nav_favorites)
        val favourites = home.findViewById<RecyclerView>(R.id.recycler_view_favorite_radios)
        val empty = home.findViewById<View>(R.id.favourite_empty)
        // Before any favourite exists, the empty view shows and the list is hidden.
        assertTrue(Screens.waitFor { empty.isShown && !favourites.isShown })

        select(R.id.action_bottom_nav_radios)
        // The second row's name is read after startHome has waited for at least two rows.
        val name = rows(radios, R.id.radio_name)[1]
        val player = openPlayer(name)
        // Marks the radio as a favourite from the player; closing the player returns to home.
        player.findViewById<View>(R.id.player_controls_favorite).performClick()
        player.findViewById<View>(R.id.radio_player_header_close).performClick()

        select(R.id.action_bottom_nav_favorites)
        // The list shows exactly the one radio just marked.
        assertTrue(Screens.waitFor { rows(favourites, R.id.radio_name) == listOf(name) })
        row(favourites, R.id.radio_name, name).findViewById<View>(R.id.radio_pop_menu).performClick()
        // Removing the last favourite brings back the empty state.
        clickPopupItem(R.id.popup_menu_remove_favorites)
        assertTrue(Screens.waitFor { empty.isShown && !favourites.isShown })
    }

    @Test
    fun playedRadioIsFirstInRecentRadiosAndItsPopupRemovesIt() {
        startHome()
        // startHome ensures at least two rows, so both names exist.
        val (earlier, latest) = rows(radios, R.id.radio_name).take(2)
        // Played and closed first, so its play time is earlier.
        play(openPlayer(earlier)).findViewById<View>(R.id.radio_player_header_close).performClick()
        val player = play(openPlayer(latest))
        // This opens the recent radios screen from the player.
        player.findViewById<View>(R.id.recent_radio_more).performClick()
        val recents = next(player, RecentRadiosActivity::class.java)
            .findViewById<RecyclerView>(R.id.recent_radios_recycle_view)
        // The newest play is listed first.
        assertTrue(Screens.waitFor { rows(recents, R.id.radio_name) == listOf(latest, earlier) })

        row(recents, R.id.radio_name, latest).findViewById<View>(R.id.radio_pop_menu).performClick()
        clickPopupItem(R.id.popup_menu_remove_recent)
        assertTrue(Screens.waitFor { rows(recents, R.id.radio_name) == listOf(earlier) })
    }

    @Test
    fun choosingGenreOrCityInExploreOpensExactlyItsRadios() {
        startHome()
        select(R.id.action_bottom_nav_explore)
        // Genres are the first explore page.
        val genre = openFilterResult(page(FilterFragment::class.java), "Worship")
        // Exactly the five Worship radios, in any order.
        assertTrue(Screens.waitFor { rows(genre, R.id.radio_name).sorted() ==
                listOf("Calvary Sound", "Grace FM", "Hope 24", "Psalms 150", "Victory Praise") })
        assertEquals("Worship", (genre.context as Activity).title.toString())
        // Its process killed in the background, the screen comes back from its saved state.
        val intent = (genre.context as Activity).intent
        // A first instance saves its state into the bundle. That bundle is what a recreated screen
        // gets.
        val state = Bundle().also { Robolectric.buildActivity(FilterResultActivity::class.java, intent).setup().saveInstanceState(it) }
        // A second instance, from the same intent and the saved bundle, stands in for the screen
        // coming back.
        val restored = Robolectric.buildActivity(FilterResultActivity::class.java, intent).setup(state).get()
        // The restored screen lists the same five radios.
        assertTrue(Screens.waitFor { rows(restored.findViewById(R.id.recycler_view_filter_result), R.id.radio_name).size == 5 })

        // Tab 1 is the city page; the looper runs the page change.
        home.findViewById<TabLayout>(R.id.explore_tab_layout).getTabAt(1)?.select()
        shadowOf(Looper.getMainLooper()).idle()
        val city = openFilterResult(page(CityFragment::class.java), "Nashville, Tennessee")
        assertTrue(Screens.waitFor { rows(city, R.id.radio_name).sorted() ==
                listOf("Amen Radio", "Hope 24", "Radio Emmanuel") })
        assertEquals("Nashville, Tennessee", (city.context as Activity).title.toString())

        // A tap opens the player for that radio.
        row(city, R.id.radio_name, "Hope 24").findViewById<View>(R.id.row_radio).performClick()
        // The player's intent carries the tapped radio as a RadioPlayer parcel.
        assertEquals("Hope 24", playerOf(next(city.context as Activity)).name)
    }

    @Test
    fun exploreSearchWithNoMatchShowsNoGenreAndClearingItRestoresTheList() {
        startHome()
        select(R.id.action_bottom_nav_explore)
        val genres = page(FilterFragment::class.java)
        // The five genres, sorted, as rows() returns them.
        val all = listOf("Contemporary", "Gospel", "Instrumental", "Preaching", "Worship")
        assertTrue(Screens.waitFor { rows(genres, R.id.filter_title).sorted() == all })

        val toolbar = home.findViewById<Toolbar>(R.id.toolbar)
        // The explore tab's menu (search, no sort item) has replaced the radios tab's menu.
        assertTrue(Screens.waitFor {
            // Polled because the toolbar menu changes with the tab after posted work has run.
            toolbar.menu.findItem(R.id.action_search) != null && toolbar.menu.findItem(R.id.action_order_list) == null })
        val search = toolbar.menu.findItem(R.id.action_search)
        search.expandActionView()
        // The expanded search view is ready before a query is typed.
        shadowOf(Looper.getMainLooper()).idle()
        (search.actionView as SearchView).setQuery("zzz", false)
        // No genre matches "zzz", so no rows are left.
        assertTrue(Screens.waitFor { rows(genres, R.id.filter_title).isEmpty() })

        // Collapsing clears the query and brings back all five genres.
        search.collapseActionView()
        assertTrue(Screens.waitFor { rows(genres, R.id.filter_title).sorted() == all })
    }

    /** MainActivity -> HomeActivity with the media service bound; waits for the seeded radios. */
    private fun startHome() {
        service = Screens.bindMediaService()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // HomeActivity is built from the intent MainActivity started.
        home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // At least two rows, because tests use the first two radios.
        assertTrue(Screens.waitFor { rows(radios, R.id.radio_name).size >= 2 })
    }

    /** Taps a bottom navigation tab; its fragment is added/shown when the main looper runs. */
    private fun select(tab: Int) {
        // Setting the selected id runs the same listener as a tap.
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = tab
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the radios tab's row [name]; the player opens. */
    private fun openPlayer(name: String): RadioPlayerActivity {
        // The tap goes to the row's clickable view, not to its text.
        row(radios, R.id.radio_name, name).findViewById<View>(R.id.row_radio).performClick()
        return next(home, RadioPlayerActivity::class.java)
    }

    /**
     * Playback can't start here (the stream address is hidden), so the play is recorded as
     * MediaService records it when playback starts, and waited for.
     */
    private fun play(player: RadioPlayerActivity): RadioPlayerActivity {
        // The radio id comes from the intent that opened this player.
        val id = playerOf(player.intent).id
        service.radioActionRepository.recordPlay(id)
        var stored: Boolean? = null
        // Watches this radio's favourite state and stores the first value that comes in. The
        // observer stays attached.
        service.radioActionRepository.observeFavorite(id).observeForever { stored = it }
        // A value arriving shows the repository has answered for this radio after the recordPlay
        // call.
        assertTrue(Screens.waitFor { stored != null })
        val at = System.currentTimeMillis()
        // Spins in 1 ms sleeps until the millisecond clock changes.
        while (System.currentTimeMillis() == at) Thread.sleep(1) // a later play gets a later time
        return player
    }

    /** Taps the row titled [title] in an explore page; the filter result screen opens. */
    private fun openFilterResult(page: RecyclerView, title: String): RecyclerView {
        // Genre and city rows load asynchronously, so the title is polled for first.
        assertTrue(Screens.waitFor { title in rows(page, R.id.filter_title) })
        row(page, R.id.filter_title, title).findViewById<View>(R.id.row_filter).performClick()
        return next(home, FilterResultActivity::class.java).findViewById(R.id.recycler_view_filter_result)
    }

    private fun page(type: Class<out Fragment>): RecyclerView {
        // The explore tab's pages are child fragments of the fragment tagged EXPLORE_FRAGMENT_TAG.
        // The !! throws if that tab has not been opened.
        val pages = home.supportFragmentManager.findFragmentByTag("EXPLORE_FRAGMENT_TAG")!!.childFragmentManager
        // The page fragment may exist before its view does, so both are polled for.
        assertTrue(Screens.waitFor { pages.fragments.any { type.isInstance(it) && it.view != null } })
        return pages.fragments.first { type.isInstance(it) }.requireView().findViewById(R.id.recycler_view_filter)
    }

    /**
     * Pops the next started intent off the activity's shadow queue.
     */
    private fun next(from: Activity): android.content.Intent = shadowOf(from).nextStartedActivity

    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = next(from)
        // Fails the test if the tap started something other than the expected screen.
        assertEquals(type.name, intent?.component?.className)
        // Builds and fully sets up the screen from the started intent.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * getParcelableExtra(String) is the deprecated form; !! fails if the extra is missing.
     */
    @Suppress("DEPRECATION")
    private fun playerOf(intent: android.content.Intent): RadioPlayer =
        intent.getParcelableExtra<RadioPlayer>("INTENT_DOMAIN_RADIO_PLAYER")!!

    /** The texts [textId] of the rows the list shows (ad rows have none); none when hidden. */
    private fun rows(list: RecyclerView, textId: Int): List<String> {
        // A hidden list counts as empty, so the empty-state checks read an empty list.
        if (!list.isShown) return emptyList()
        // A fixed 1080 x 4000 px measure and layout make the RecyclerView bind and attach its
        // rows. Rows beyond that height are not attached and are not read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // Rows without this text view, such as ad rows, are skipped.
        return (0 until list.childCount).mapNotNull {
            list.getChildAt(it).findViewById<TextView>(textId)?.text?.toString() }
    }

    private fun row(list: RecyclerView, textId: Int, text: String): View {
        // Called for its layout, so the children exist before they are searched.
        rows(list, textId)
        // first throws if no attached row shows this text.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(textId)?.text?.toString() == text }
    }

    /** Clicks item [itemId] in the popup menu just shown (its list is in the newest window). */
    private fun clickPopupItem(itemId: Int) {
        // Lets the popup show before its window is looked for.
        shadowOf(Looper.getMainLooper()).idle()
        // Popup windows are not in any activity's view tree. They are read from
        // WindowManagerGlobal's list of root views, by reflection.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val windows = global.getDeclaredField("mViews").apply { isAccessible = true }
            .get(global.getMethod("getInstance").invoke(null)) as List<*>
        // The newest root view is the popup; the !! fails if it holds no list.
        val list = findList(windows.last() as View)!!
        // The popup adapter's items are MenuItems, matched by id.
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).itemId == itemId }
        // Clicks with the adapter's own item id, as a real tap would.
        list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
    }

    /**
     * Depth-first, in child order, starting with the view itself. It returns the first ListView
     * found.
     */
    private fun findList(view: View): ListView? = when (view) {
        is ListView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }
}
