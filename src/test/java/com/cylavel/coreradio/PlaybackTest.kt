package com.cylavel.coreradio

import android.content.Context
import android.media.AudioManager
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.cylavel.christianradio.MainActivity
import com.cylavel.coreradio.data.database.AppDatabase
import com.cylavel.coreradio.data.database.entity.RadioEntity
import com.cylavel.coreradio.data.database.entity.RadioStreamEntity
import com.cylavel.coreradio.di.context.PlayerStateStore
import com.cylavel.coreradio.media.receiver.BecomingNoisyReceiver
import com.cylavel.coreradio.service.MediaService
import com.cylavel.coreradio.service.StreamUrlResolver
import com.cylavel.coreradio.ui.activity.base.HomeActivity
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaSession
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Collections

/**
 * Player screen and playback (issue 8). Streams and playlists come from a local server on
 * 127.0.0.1; the shipped radios have no addresses (hidden key), so the playing tests add a radio
 * whose stream row points there. Transport controls reach the service through the callback its
 * session registered (see SystemSideMediaSession), as the system delivers them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlaybackTest.SystemSideMediaSession::class, PlaybackTest.SystemSideMediaController::class])
class PlaybackTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private val server = MockWebServer()
    /**
     * Synchronized because the dispatcher adds paths on the server's threads while the test reads
     * the list on its own thread.
     */
    private val requested = Collections.synchronizedList(ArrayList<String>())
    /**
     * Set only by addRadio, so it stays null in the tests that add no radio, and stopServer then
     * has nothing to close.
     */
    private var db: AppDatabase? = null

    @Before
    fun startServer() {
        // Built once per test. A 20 s WAV is 320044 bytes, cut into 1024-byte chunks, and every
        // full chunk is followed by a metadata block.
        val stream = icyStream(TITLE, wavSeconds(20), 1024)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // The path is recorded before the answer is chosen, so failing addresses are
                // counted too. The all-fail test depends on that.
                requested += request.path.orEmpty()
                return when (request.path) {
                    "/stream" -> MockResponse().addHeader("icy-metaint", "1024")
                        .addHeader("Content-Type", "audio/wav").setBody(Buffer().write(stream))
                    "/list.pls" -> MockResponse().setBody("[playlist]\nNumberOfEntries=2\n" +
                        "File1=${url("/stream")}\nTitle1=Test\nFile2=${url("/other")}\n")
                    "/list.m3u" -> MockResponse().setBody("#EXTM3U\n#EXTINF:-1,Test\n" +
                        "${url("/stream")}\nrelative.mp3\n")
                    "/fail.pls" -> MockResponse().setBody("[playlist]\nFile1=${url("/junk-a")}\n" +
                        "File2=${url("/junk-b")}\n")
                    else -> MockResponse().setBody("not audio") // no extractor takes it: fails at once
                }
            }
        }
        // Port 0 lets the system pick a free port. url() reads server.port, so it is only called
        // after this start: in the tests, or when the dispatcher answers a request.
        server.start(InetAddress.getByName("127.0.0.1"), 0)
    }

    @After
    fun stopServer() {
        // The companion map is static and would otherwise keep the sessions of earlier tests.
        SystemSideMediaSession.sessions.clear()
        db?.close()
        server.shutdown()
    }

    /**
     * The toast is read straight after each click, but the icon is polled, so the icon may change
     * after the click has returned.
     */
    @Test
    fun radioTappedInTheRadiosTabOpensThePlayerWhoseFavouriteToggles() {
        // The service is bound before any activity starts, so the app's bind resolves to this real
        // MediaService.
        Screens.bindMediaService()
        val home = openHome()
        val list = home.findViewById<RecyclerView>(R.id.recycler_view_radios)
        // The name read from the tapped row must match the player's header.
        val (name, player) = Screens.openFirstRadio(home, list)
        assertEquals(name, player.findViewById<TextView>(R.id.player_header_name).text.toString())

        val favourite = player.findViewById<ImageView>(R.id.player_controls_favorite)
        favourite.performClick()
        assertEquals(app.getString(R.string.message_radio_player_added_favorites), ShadowToast.getTextOfLatestToast())
        assertTrue(Screens.waitFor { shown(favourite) == R.drawable.ic_radio_player_bookmark_on })
        favourite.performClick()
        assertEquals(app.getString(R.string.message_radio_player_removed_favorites), ShadowToast.getTextOfLatestToast())
        assertTrue(Screens.waitFor { shown(favourite) == R.drawable.ic_radio_player_bookmark_off })
    }

    @Test
    fun prepareActionPlaysTheLocalStreamWithItsIcyTitleRecordsThePlayAndStopReleases() {
        val service = Screens.bindMediaService()
        openHome()
        addRadio(url("/stream"))
        // The shadow is found by the session token, and the controller below uses the same token,
        // so both see the same session.
        val session = SystemSideMediaSession.of(service)
        val controller = MediaControllerCompat(service, service.sessionToken!!)

        // The radio id goes in the bundle, as the player would send it.
        session.appCallback!!.onCustomAction("PREPARE_ACTION", Bundle().apply { putLong("INTENT_RADIO_ID", RADIO_ID) })
        // Up to 60 s, because real player threads fetch and buffer the stream. The ICY StreamTitle
        // becomes the ARTIST, while the radio's name becomes the TITLE (checked next).
        assertTrue(Screens.waitFor(60_000) {
            controller.playbackState?.state == PlaybackStateCompat.STATE_PLAYING &&
                controller.metadata?.getString(MediaMetadataCompat.METADATA_KEY_ARTIST) == TITLE
        })
        assertEquals("Test Radio", controller.metadata?.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
        assertEquals(RADIO_ID, PlayerStateStore(app).getLastRadio())
        // Polled because the play count may be written after the playing state is reported.
        assertTrue(Screens.waitFor { db!!.getRadioActionDao().getByRadioId(RADIO_ID)?.amountTimesPlayed == 1 })
        val wifi = shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager)
        // While playing, exactly one Wi-Fi lock is held and the becoming-noisy receiver is
        // registered.
        assertEquals(1, wifi.activeLockCount)
        assertTrue(shadowOf(app).registeredReceivers.any { it.broadcastReceiver is BecomingNoisyReceiver })

        // The checks after onStop do not wait, so onStop must have released the lock, dropped
        // audio focus, unregistered the receiver and stopped the service by the time it returns.
        session.appCallback!!.onStop()
        assertEquals(PlaybackStateCompat.STATE_STOPPED, controller.playbackState?.state)
        assertEquals(0, wifi.activeLockCount)
        assertTrue(shadowOf(app.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
            .lastAbandonedAudioFocusRequest != null)
        assertTrue(shadowOf(app).registeredReceivers.none { it.broadcastReceiver is BecomingNoisyReceiver })
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    /**
     * resolveStreamUrls is called inside runBlocking; the resolver uses its own plain
     * OkHttpClient.
     */
    @Test
    fun plsAndM3uPlaylistsResolveToTheirEntries() = runBlocking {
        val resolver = StreamUrlResolver(OkHttpClient())
        // A pls gives its File entries in number order. Title lines are not addresses, and /other
        // is only listed, never fetched.
        assertEquals(listOf(url("/stream"), url("/other")), resolver.resolveStreamUrls(url("/list.pls")))
        // An m3u keeps its own address first (it may itself be a stream); relative lines are skipped.
        assertEquals(listOf(url("/list.m3u"), url("/stream")), resolver.resolveStreamUrls(url("/list.m3u")))
        // An address that is neither kind of playlist comes back alone, as given.
        assertEquals(listOf(url("/plain.mp3")), resolver.resolveStreamUrls(url("/plain.mp3")))
    }

    @Test
    fun radioWhoseAddressesAllFailEndsStoppedWithTheErrorMessage() {
        val service = Screens.bindMediaService()
        openHome()
        // Two stream rows in quality order: first the playlist, whose two entries both get "not
        // audio", then /junk-c, which gets the same.
        addRadio(url("/fail.pls"), url("/junk-c"))
        val session = SystemSideMediaSession.of(service)
        val controller = MediaControllerCompat(service, service.sessionToken!!)

        session.appCallback!!.onCustomAction("PREPARE_ACTION", Bundle().apply { putLong("INTENT_RADIO_ID", RADIO_ID) })
        // The wait ends only when playback has stopped and the error toast is the latest one.
        assertTrue(Screens.waitFor(60_000) {
            controller.playbackState?.state == PlaybackStateCompat.STATE_STOPPED &&
                ShadowToast.getTextOfLatestToast() == app.getString(R.string.message_error_loading_radio)
        })
        // every address was tried: both playlist entries and the second stream
        assertTrue(requested.containsAll(listOf("/junk-a", "/junk-b", "/junk-c")))
    }

    @Test
    fun rootIsGivenToTheAppAndItsListedCallersOnly() {
        val service = Screens.bindMediaService()
        // A different uid under the app's own package still gets the full root, while another
        // package with a foreign uid gets the empty root.
        assertEquals("__ROOT__", service.onGetRoot(app.packageName, Process.myUid(), null)?.rootId)
        assertEquals("__ROOT__", service.onGetRoot(app.packageName, Process.myUid() + 1, null)?.rootId)
        assertEquals("__EMPTY_ROOT__", service.onGetRoot("com.example.other", Process.myUid() + 1, null)?.rootId)
    }

    /** MainActivity -> HomeActivity with the seeded radios shown (the seeding is then done). */
    private fun openHome(): HomeActivity {
        // MainActivity is set up only for the intent it starts, and HomeActivity is then built
        // from that same intent.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = home.findViewById<RecyclerView>(R.id.recycler_view_radios)
        // Up to 30 s for seeding, which runs off the main thread.
        assertTrue(Screens.waitFor(30_000) { (list.adapter?.itemCount ?: 0) > 0 })
        // Measure and layout make the RecyclerView create its row views; openFirstRadio finds them
        // through getChildAt.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return home
    }

    /** A radio of the test whose streams (in quality order) are the given addresses. */
    private fun addRadio(vararg urls: String) {
        // Main-thread queries are allowed here. The test later reads play counts through this
        // handle, so it has to be the database file the service writes.
        val database = Room.databaseBuilder(app, AppDatabase::class.java, "radio-db").allowMainThreadQueries().build()
        db = database
        database.getRadioDao().upsert(listOf(RadioEntity(RADIO_ID, "Test Radio", "", 0, "Test Radio")))
        // Ids come from RADIO_ID * 10 + index, and the index is also the order value. For two
        // addresses that gives rows 90000010 (order 0) and 90000011 (order 1).
        database.getRadioStreamDao().upsert(urls.mapIndexed { i, u -> RadioStreamEntity(RADIO_ID * 10 + i, u, i, RADIO_ID) })
    }

    /**
     * Every address points at the loopback server on its current port.
     */
    private fun url(path: String) = "http://127.0.0.1:${server.port}$path"

    /**
     * The resource id the ImageView's drawable was created from, compared with the bookmark icons.
     */
    private fun shown(view: ImageView) = shadowOf(view.drawable).createdFromResId

    /** 8 kHz mono 16-bit silent WAV: raw PCM, so no decoder is needed. */
    private fun wavSeconds(seconds: Int): ByteArray {
        // 8000 samples a second at 2 bytes each, so 20 s gives n = 320000 data bytes.
        val n = 8000 * seconds * 2
        // The standard 44-byte header: RIFF size 36 + n, fmt chunk size 16, PCM format 1, one
        // channel, 8000 Hz, byte rate 16000 (8000 × 2), block align 2 and 16 bits, then the data
        // size n. The array is left zero after the header, which is silence.
        return ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + n).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(n).array()
    }

    /** [audio] with an ICY block every [metaint] bytes: the first carries [title], the others none. */
    private fun icyStream(title: String, audio: ByteArray, metaint: Int): ByteArray {
        val out = ByteArrayOutputStream()
        val meta = "StreamTitle='$title';".toByteArray()
        // For 320044 bytes the loop writes 312 full chunks and then a final chunk of 556 bytes.
        for (start in audio.indices step metaint) {
            val len = minOf(metaint, audio.size - start)
            out.write(audio, start, len)
            // A short final chunk ends the stream with no length byte after it.
            if (len < metaint) break
            if (start == 0) {
                // The length byte counts 16-byte blocks. The 30-byte StreamTitle string gives (30
                // + 15) / 16 = 2, so 32 bytes are written, zero-padded by copyOf.
                val blocks = (meta.size + 15) / 16
                out.write(blocks)
                out.write(meta.copyOf(blocks * 16))
            } else {
                // A zero length byte means no metadata follows this chunk.
                out.write(0)
            }
        }
        return out.toByteArray()
    }

    /**
     * Test-only: the system's side of the framework MediaSession. Robolectric has no session
     * service, so transport controls sent by a MediaController never reach the session and the
     * metadata it publishes reaches no controller. This keeps the callback the app registers (tests
     * call it as the system does) and the metadata the session publishes, for the controllers below.
     */
    @Implements(MediaSession::class)
    class SystemSideMediaSession : ShadowMediaSession() {
        /**
         * The framework session this shadow belongs to, used for its token and for the direct
         * calls.
         */
        @RealObject
        private lateinit var session: MediaSession
        var appCallback: MediaSession.Callback? = null
        var published: MediaMetadata? = null

        @Implementation
        protected fun setCallback(callback: MediaSession.Callback?, handler: Handler?) {
            appCallback = callback
            // Keyed by the session's token, so that of() and the controllers can find this shadow.
            sessions[session.sessionToken] = this
            // Runs the real setCallback through the @Direct reflector, which skips this shadow, so
            // the session still registers the callback without recursing.
            reflector(SessionReflector::class.java, session).setCallback(callback, handler)
        }

        @Implementation
        protected fun setMetadata(metadata: MediaMetadata?) {
            published = metadata
            // The published metadata is saved, then the real setMetadata runs too.
            reflector(SessionReflector::class.java, session).setMetadata(metadata)
        }

        @ForType(MediaSession::class)
        interface SessionReflector {
            @Direct
            fun setCallback(callback: MediaSession.Callback?, handler: Handler?)

            @Direct
            fun setMetadata(metadata: MediaMetadata?)
        }

        companion object {
            val sessions = HashMap<MediaSession.Token, SystemSideMediaSession>()

            /**
             * Unwraps the compat token to the framework token. getValue throws if the service's
             * session never set a callback.
             */
            fun of(service: MediaService) = sessions.getValue(service.sessionToken!!.token as MediaSession.Token)
        }
    }

    /** Test-only: a framework MediaController reads the metadata its session published. */
    @Implements(MediaController::class)
    class SystemSideMediaController : ShadowMediaController() {
        @RealObject
        private lateinit var controller: MediaController

        @Implementation
        override fun getMetadata(): MediaMetadata? =
            SystemSideMediaSession.sessions[controller.sessionToken]?.published ?: super.getMetadata()
    }

    companion object {
        /**
         * Far above the seeded ids (CatalogueTest expects 1 to 12), so the upserted test radio
         * does not clash with them.
         */
        private const val RADIO_ID = 9_000_001L
        /**
         * Sent as the ICY StreamTitle, and expected back as the ARTIST.
         */
        private const val TITLE = "Song A - Artist"
    }
}
