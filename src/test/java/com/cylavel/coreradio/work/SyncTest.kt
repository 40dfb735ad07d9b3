package com.cylavel.coreradio.work

import android.os.SystemClock
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.cylavel.coreradio.App
import com.cylavel.coreradio.R
import com.cylavel.coreradio.Screens
import com.cylavel.coreradio.data.json.loader.RawJsonLoader
import com.cylavel.coreradio.ui.activity.base.HomeActivity
import com.cylavel.coreradio.util.AppVersionStore
import com.google.gson.Gson
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSystemClock
import java.net.InetAddress
import java.time.Duration
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Catalogue sync (issue 10, job 2): APISyncWorker, built and started as WorkManager does and
 * injected from the app's graph, against a server on 127.0.0.1.
 *
 * The signing values come from the missing native library, so the test begins behind the request
 * building: a test-only shadow of APIRequestBuilder.buildRequest returns a GET to the local server.
 * APISyncWorker's own companion also loads the library; listing it as instrumented makes that load
 * a no-op, as for App.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    shadows = [SyncTest.ShadowAPIRequestBuilder::class],
    instrumentedPackages = ["com.cylavel.coreradio.work.APISyncWorker"]
)
class SyncTest {

    /** Test-only: the request APIRequestBuilder would sign, sent to the local server unsigned. */
    @Implements(APIRequestBuilder::class)
    class ShadowAPIRequestBuilder {
        @Implementation
        fun buildRequest(): Request = Request.Builder().url(server.url(PATH)).get().build()
    }

    companion object {
        const val PATH = "/api/v3/radios/not_supplied/ANDROID"
        lateinit var server: MockWebServer
    }

    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * One thread runs the worker and the Room reads, off the main thread. It is shut down after
     * each test.
     */
    private val background = Executors.newSingleThreadExecutor()
    private lateinit var seededIds: List<Long>

    @Before
    fun openTheApp() {
        // Port 0 lets the system choose a free port.
        server = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }
        // Robolectric's clock (which the worker reads) starts near 1970: set it to today's date.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        // The home screen opens the database; the seeding from res/raw (one transaction) runs in
        // the background. The radios listed mean it has committed.
        Screens.bindMediaService()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val list = home.findViewById<RecyclerView>(R.id.recycler_view_radios)
        assertTrue(Screens.waitFor { (list.adapter?.itemCount ?: 0) > 0 })
        // The expected ids come from the same raw file the app seeds from.
        seededIds = RawJsonLoader(app, Gson()).loadRadios().map { it.id }.sorted()
    }

    @After
    fun stop() {
        server.shutdown()
        background.shutdown()
    }

    @Test
    fun receivedRadiosReplaceTheCatalogueAndTheirUpdateTimeIsStored() {
        server.enqueue(MockResponse().setResponseCode(200).setBody(
            """{"updateTime": 1700000000, "radios": [{"id": 500, "name": "Sync FM", "position": 1,
               "genres": [1], "cities": [{"id": 1, "frequency": "99.9"}], "streams": []}]}"""))

        val (result, worker) = runWorker()

        assertEquals(ListenableWorker.Result.success(), result)
        assertEquals(PATH, server.takeRequest(1, TimeUnit.SECONDS)?.path)
        // Only radio 500 remains: the received list replaces the catalogue rather than merging
        // with it.
        assertEquals(listOf(500L), radioIds(worker))
        assertEquals(1700000000L, AppVersionStore.getUpdateTime(app))
    }

    @Test
    fun noContentChangesNothingAndTheSyncRunsAtMostOnceAnHour() {
        // 204 succeeds and changes nothing. The stored update time stays at its default of 0.
        server.enqueue(MockResponse().setResponseCode(204))
        val (result, worker) = runWorker()
        assertEquals(ListenableWorker.Result.success(), result)
        assertEquals(seededIds, radioIds(worker))
        assertEquals(0L, AppVersionStore.getUpdateTime(app))
        assertEquals(1, server.requestCount)

        // Within the hour: success without asking the server.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(59))
        assertEquals(ListenableWorker.Result.success(), runWorker().first)
        assertEquals(1, server.requestCount)

        // An hour after the last sync it asks again.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1))
        server.enqueue(MockResponse().setResponseCode(204))
        assertEquals(ListenableWorker.Result.success(), runWorker().first)
        assertEquals(2, server.requestCount)
    }

    @Test
    fun anEmptyListOrAnErrorCodeFailsKeepsTheRadiosAndIsLogged() {
        // The body parses, but an empty list still fails and is logged as a json_exception.
        server.enqueue(MockResponse().setResponseCode(200).setBody("""{"updateTime": 5, "radios": []}"""))
        val (emptyResult, worker) = runWorker()
        assertEquals(ListenableWorker.Result.failure(), emptyResult)
        assertEquals(seededIds, radioIds(worker))
        assertEquals(0L, AppVersionStore.getUpdateTime(app))
        assertTrue(analyticsLogged("api_error", "json_exception"))

        // Without the hour, the second run would succeed without asking the server, so the 500
        // would never be read.
        anHourPasses()
        server.enqueue(MockResponse().setResponseCode(500))
        assertEquals(ListenableWorker.Result.failure(), runWorker().first)
        assertEquals(seededIds, radioIds(worker))
        assertTrue(analyticsLogged("api_error", "http_error"))
        assertEquals(2, server.requestCount)
    }

    /** As WorkManager runs a worker: its default factory builds it, then startWork. */
    private fun runWorker(): Pair<ListenableWorker.Result, APISyncWorker> {
        val factory = WorkerFactory.getDefaultWorkerFactory()
        // Empty input and tags, first run attempt. The progress and foreground updaters throw, so
        // any use of them fails the test.
        val parameters = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0,
            background, WorkManagerTaskExecutor(background), factory,
            { _, _, _ -> error("no progress reported") }, { _, _, _ -> error("not a foreground worker") })
        // The default factory builds the worker by reflection from its class name, as WorkManager
        // does.
        val worker = factory.createWorkerWithDefaultFallback(
            app, APISyncWorker::class.java.name, parameters) as APISyncWorker
        // startWork returns a future. The main looper is driven while waiting, in case the worker
        // posts to it.
        val result = worker.startWork()
        assertTrue(Screens.waitFor { result.isDone })
        return result.get() to worker
    }

    /** The radio ids in the database the worker was given (Room reads off the main thread). */
    private fun radioIds(worker: APISyncWorker): List<Long> =
        background.submit<List<Long>> { worker.appDatabase.getRadioDao().getAllIds() }.get().sorted()

    private fun anHourPasses() = ShadowSystemClock.advanceBy(Duration.ofHours(1))

    /**
     * Robolectric captures the log. Both the event and the parameter name must appear in one
     * message under the FirebaseAnalytics tag.
     */
    private fun analyticsLogged(event: String, name: String) =
        ShadowLog.getLogsForTag("FirebaseAnalytics").any { event in it.msg && name in it.msg }
}
