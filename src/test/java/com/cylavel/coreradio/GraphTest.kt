package com.cylavel.coreradio

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.test.core.app.ApplicationProvider
import com.cylavel.coreradio.data.database.relation.RadioExtended
import com.cylavel.coreradio.listfragments.CityFragment
import com.cylavel.coreradio.listfragments.FilterFragment
import com.cylavel.coreradio.listfragments.FilterResultFragment
import com.cylavel.coreradio.ui.activity.base.AlarmClockActivity
import com.cylavel.coreradio.ui.activity.base.HomeActivity
import com.cylavel.coreradio.ui.activity.base.RadioPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The graph App builds: its targets share one database and one of each scoped object. */
@RunWith(RobolectricTestRunner::class)
class GraphTest {

    @Test
    fun targetsShareOneDatabaseAndTheScopedObjects() {
        // The service is bound first so its objects come from the same graph the screens use.
        val service = Screens.bindMediaService() // injected in its onCreate
        // Fails at once if App has not built its component.
        val graph = checkNotNull(ApplicationProvider.getApplicationContext<App>().component)
        val home = HomeActivity().also { graph.inject(it) }
        val player = RadioPlayerActivity().also { graph.inject(it) }
        val results = FilterResultFragment(Intent()).also { graph.inject(it) }
        // One instance in both the service and an activity shows the object is scoped to the
        // graph, not created per target.
        assertSame(home.playerStateManager, service.playerStateManager)
        assertSame(home.mediaSessionConnection, player.mediaSessionConnection)
        assertSame(results.cityExtendedRepository, CityFragment().also { graph.inject(it) }.cityExtendedRepository)
        assertSame(results.genreExtendedRepository, FilterFragment().also { graph.inject(it) }.genreExtendedRepository)

        // A favourite the service stores shows in the alarm screen's live list: Room tells only
        // its own instance's observers, so this holds only when both read one database.
        val radios = AlarmClockActivity().also { graph.inject(it) }.radioExtendedRepository
        var favourites: List<RadioExtended>? = null
        radios.observeFavoriteRadios().observeForever(Observer { favourites = it })
        var seeded: List<RadioExtended>? = null
        radios.observeRadiosByPosition().observeForever(Observer { seeded = it })
        // Waiting for the seeded list as well means the favourite is added to a seeded database.
        assertTrue(Screens.waitFor { favourites != null && !seeded.isNullOrEmpty() })
        assertEquals(emptyList<RadioExtended>(), favourites)
        service.radioActionRepository.addFavorite(3)
        assertTrue(Screens.waitFor { favourites?.map { it.radio.id } == listOf(3L) })
    }
}
