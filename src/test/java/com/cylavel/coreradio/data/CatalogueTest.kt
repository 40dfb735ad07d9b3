/*
 * Robolectric tests of the catalogue database, reached through repositories that the app's graph
 * injects into freshly made fragments, an activity and a service, without showing any UI. Expected
 * values are built from the res/raw JSON files and compared with the LiveData results as sorted
 * text lines, so row order does not matter. The await helper collects LiveData values while
 * driving the main looper. The off helper runs Room calls on a fresh thread and blocks until they
 * finish. The refresh test opens the database twice through DatabaseModule, resetting the stored
 * version in between.
 */
package com.cylavel.coreradio.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import com.cylavel.coreradio.App
import com.cylavel.coreradio.R
import com.cylavel.coreradio.Screens
import com.cylavel.coreradio.data.database.entity.CityEntity
import com.cylavel.coreradio.data.database.entity.GenreEntity
import com.cylavel.coreradio.data.database.entity.RadioEntity
import com.cylavel.coreradio.data.database.entity.RadioStreamEntity
import com.cylavel.coreradio.di.DatabaseModule
import com.cylavel.coreradio.listfragments.CityFragment
import com.cylavel.coreradio.listfragments.FilterFragment
import com.cylavel.coreradio.service.MediaService
import com.cylavel.coreradio.ui.activity.base.AlarmClockActivity
import com.cylavel.coreradio.util.AppVersionStore
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.FutureTask

/** The catalogue database: seeding from res/raw, the queries the screens read, the refresh. */
@RunWith(RobolectricTestRunner::class)
class CatalogueTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * Fails here if App.onCreate did not build the graph.
     */
    private val graph = checkNotNull(app.component)

    @Test
    fun seedingThroughTheGraphGivesTheRawFilesAndEnqueuesTheSync() {
        // WorkManager must exist before seeding, which enqueues the sync.
        createStartupProvider()
        val genres = FilterFragment().also { graph.inject(it) }
            .genreExtendedRepository.observeGenres().await { it.isNotEmpty() }
        val cities = CityFragment().also { graph.inject(it) }.cityExtendedRepository.observeCities().await()
        val radios = AlarmClockActivity().also { graph.inject(it) }
            .radioExtendedRepository.observeRadiosByPosition().await()

        // Each genre line reads like "1 Worship: [1, 3, 7, 9, 12]": the genre's id, its name and
        // the ids of the data radios that list it.
        val data = raw(R.raw.data)
        val cityNames = raw(R.raw.city).associate { it.id to it.getString("name") }
        assertEquals(
            raw(R.raw.genre).map { g ->
                "${g.id} ${g.getString("name")}: " + data.filter { g.id in it.genreIds }.map { it.id }
            }.sorted(),
            genres.map { g ->
                "${g.genreEntity.genreId} ${g.genreEntity.name}: " + g.radios.map { it.radio.id }.sorted()
            }.sorted())
        // Each city line holds the city's id, name and state, followed by "radioId frequency" for
        // every radio that lists the city.
        assertEquals(
            raw(R.raw.city).map { c ->
                "${c.id} ${c.getString("name")}, ${c.getString("state")}: " + data.flatMap { r ->
                    r.cities.filter { it.id == c.id }.map { "${r.id} ${it.getString("frequency")}" }
                }.sorted()
            }.sorted(),
            cities.map { c ->
                "${c.cityEntity.cityId} ${c.cityEntity.name}, ${c.cityEntity.state}: " +
                    c.cityRadioExtended.map { "${it.radio?.radio?.id} ${it.radioCityEntity?.frequency}" }.sorted()
            }.sorted())
        // Each radio line holds its id, name, image and position, followed by "city frequency"
        // pairs, with the city name looked up from city.json.
        assertEquals(
            data.map { r ->
                "${r.id} ${r.getString("name")} ${r.getString("image")} ${r.getLong("position")} " +
                    r.cities.map { "${cityNames[it.id]} ${it.getString("frequency")}" }.sorted()
            }.sorted(),
            radios.map { r ->
                "${r.radio.id} ${r.radio.name} ${r.radio.image} ${r.radio.position} " +
                    r.radioCityExtended.map { "${it.city?.name} ${it.radioCityEntity?.frequency}" }.sorted()
            }.sorted())

        val work = WorkManager.getInstance(app)
        // Polls until the unique work named APISyncWorker exists and carries the worker's class
        // name as a tag.
        assertTrue(Screens.waitFor {
            work.getWorkInfosForUniqueWork("APISyncWorker").get()
                .any { "com.cylavel.coreradio.work.APISyncWorker" in it.tags }
        })
    }

    @Test
    fun theScreensQueriesReturnTheRightRows() {
        val radios = AlarmClockActivity().also { graph.inject(it) }.radioExtendedRepository
        val byPosition = radios.observeRadiosByPosition().await { it.isNotEmpty() }
        // The seed has 12 radios, and the position query returns them already in position order.
        assertEquals(12, byPosition.size)
        assertEquals(byPosition.sortedBy { it.radio.position }, byPosition)
        val byName = radios.observeRadiosByName().await().map { it.radio.name }
        assertEquals(byPosition.map { it.radio.name }.sorted(), byName)
        assertEquals(byName.reversed(), radios.observeRadiosByNameDesc().await().map { it.radio.name })

        // Favourites: the most played first. Recents: played ones only, the last played first.
        val actions = MediaService().also { graph.inject(it) }.radioActionRepository
        actions.addFavorite(3)
        actions.addFavorite(7)
        // Waits until both favourites are stored, so the ordering check after recordPlay starts
        // from two rows.
        radios.observeFavoriteRadios().await { it.size == 2 }
        actions.recordPlay(7)
        // Radio 7 has one play and radio 3 has none, so 7 comes first.
        assertEquals(listOf(7L, 3L),
            radios.observeFavoriteRadios().await { it.firstOrNull()?.radio?.id == 7L }.map { it.radio.id })
        Thread.sleep(2) // the next play gets a later time
        actions.recordPlay(5)
        // Only radios 5 and 7 have been played, so 3 is missing, and 5, played last, comes first.
        assertEquals(listOf(5L, 7L), radios.observeRecentRadios().await { it.size == 2 }.map { it.radio.id })
        // Quick plays and a favourite change on one radio all count.
        repeat(10) { actions.recordPlay(9) }
        actions.addFavorite(9)
        // After ten quick plays, adding the favourite must leave the count at 10.
        assertEquals(10, radios.observeFavoriteRadios()
            .await { f -> f.any { it.radio.id == 9L && it.actions?.amountTimesPlayed == 10 } }
            .first { it.radio.id == 9L }.actions?.amountTimesPlayed)

        val worship = FilterFragment().also { graph.inject(it) }.genreExtendedRepository.observeGenre(1).await()
        assertEquals("Worship", worship.genreEntity.name)
        // Genre 1 links radios 1, 3, 7, 9 and 12.
        assertEquals(listOf(1L, 3L, 7L, 9L, 12L), worship.radios.map { it.radio.id }.sorted())
        val dallas = CityFragment().also { graph.inject(it) }.cityExtendedRepository.observeCity(2).await()
        assertEquals("Dallas", dallas.cityEntity.name)
        assertEquals(listOf("Amen Radio 98.3", "Calvary Sound 102.9", "Shalom FM 91.3"),
            dallas.cityRadioExtended.map { "${it.radio?.radio?.name} ${it.radioCityEntity?.frequency}" }.sorted())

        // The lists filter on these: the name, each city's frequency and name, the genres.
        val terms = byPosition.associate { it.radio.name to it.radio.searchTerms }
        assertEquals("Amen Radio 98.3 Dallas 88.1 Nashville Gospel", terms["Amen Radio"])
        assertEquals("Grace FM 101.5 Austin Worship Preaching", terms["Grace FM"])
    }

    @Test
    fun aNewerVersionRefreshesAndDeletesRowsNoLongerInTheData() {
        // The first open seeds the 12 radios. Forcing writableDatabase off the main thread starts
        // it.
        val old = DatabaseModule(app).provideAppDatabase()
        off { old.openHelper.writableDatabase }
        assertTrue(Screens.waitFor { off { old.getRadioDao().getAllIds() }.size == 12 })
        // Rows an earlier data file left, and a radio it named otherwise.
        off {
            old.getGenreDao().upsert(listOf(GenreEntity(77, "Old genre")))
            old.getCityDao().upsert(listOf(CityEntity(77, "Old town", "Old state")))
            old.getRadioDao().upsert(listOf(RadioEntity(77, "Old FM", "", 77, ""), RadioEntity(1, "Old name", "", 3, "")))
            old.getRadioStreamDao().upsert(listOf(RadioStreamEntity(771, "", 1, 2)))
        }
        old.close()
        // A stored version of 0 makes the next open see a newer version and refresh.
        AppVersionStore.setStoredVersion(app, 0L)

        val db = DatabaseModule(app).provideAppDatabase()
        off { db.openHelper.writableDatabase }
        // After the refresh only ids 1 to 12 remain, radio 77 is gone, and genres and cities are
        // back to 1 to 5.
        assertTrue(Screens.waitFor { off { db.getRadioDao().getAllIds() }.sorted() == (1L..12L).toList() })
        assertEquals((1L..5L).toList(), off { db.getGenreDao().getGenreIds() }.sorted())
        assertEquals((1L..5L).toList(), off { db.getCityDao().getCityIds() }.sorted())
        // No stream rows remain, so row 771 was deleted; the seeded data brings none.
        assertEquals(emptyList<Long>(), off { db.getRadioStreamDao().getAllIds() })
        // The refresh restored radio 1's name from the data.
        assertEquals("Grace FM", runBlocking { db.getRadioCompleteExtendedDao().getRadioById(1) }?.radio?.name)
        assertEquals(1L, AppVersionStore.getStoredVersion(app))
        db.close()
    }

    /**
     * On a device the system creates the manifest's providers before App.onCreate, among them
     * androidx.startup's InitializationProvider, which initialises WorkManager. Robolectric 4.18
     * creates them only when a resolver first asks for their authority (its eager install,
     * AndroidTestEnvironment.installContentProviders, is off), so this asks, as the system would
     * create it. WorkManager's instance is static: a test run before may have made it already.
     */
    private fun createStartupProvider() {
        // Only when WorkManager has no instance yet, since asking the resolver again would be
        // needless.
        if (runCatching { WorkManager.getInstance(app) }.isFailure) {
            // Acquiring the client creates the provider, and the client is closed at once.
            app.contentResolver.acquireContentProviderClient("com.cylavel.christianradio.androidx-startup")?.close()
        }
    }

    /** Observes until [until] holds (or the wait ends) and returns the last value. */
    private fun <T> LiveData<T>.await(until: (T) -> Boolean = { true }): T {
        val values = mutableListOf<T>()
        val observer = Observer<T> { values += it }
        // Observed on the main thread, and waitFor runs the main looper so values get delivered.
        // If until never holds, the last value is still returned and the caller's assert reports
        // it.
        observeForever(observer)
        Screens.waitFor { values.isNotEmpty() && until(values.last()) }
        removeObserver(observer)
        // Fails the test if the LiveData gave no value at all within the wait.
        assertTrue("no value", values.isNotEmpty())
        return values.last()
    }

    /** Room refuses the main thread. */
    private fun <T> off(block: () -> T): T = FutureTask(block).also { Thread(it).start() }.get()

    /**
     * Reads a whole raw resource as one JSON array of objects.
     */
    private fun raw(id: Int): List<JSONObject> =
        JSONArray(app.resources.openRawResource(id).bufferedReader().use { it.readText() }).objects()

    private fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }

    private val JSONObject.id get() = getLong("id")
    private val JSONObject.cities get() = getJSONArray("cities").objects()
    /**
     * The radio's genre ids, read from a plain array of numbers.
     */
    private val JSONObject.genreIds get() = getJSONArray("genres").let { a -> (0 until a.length()).map { a.getLong(it) } }
}
