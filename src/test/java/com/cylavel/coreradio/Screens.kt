package com.cylavel.coreradio

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.media.MediaBrowserServiceCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.cylavel.coreradio.service.MediaService
import com.cylavel.coreradio.ui.activity.base.RadioPlayerActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Test helpers: drive the main looper while real background threads (Room, players) work. */
object Screens {

    /** What the system does when MediaBrowserManager binds: the real MediaService, created. */
    fun bindMediaService(): MediaService {
        val app = ApplicationProvider.getApplicationContext<App>()
        val intent = Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)
        // Only created, not started: the system just binds, and onBind below needs a created
        // service.
        val controller = Robolectric.buildService(MediaService::class.java, intent).create()
        // Later bindService calls for this component get the real service's binder, so
        // MediaBrowserManager connects without a system server.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MediaService::class.java), controller.get().onBind(intent))
        return controller.get()
    }

    /**
     * Each round moves the main looper 10 ms of its own time, then sleeps 5 ms of real time so
     * background threads can finish. The limit is real time. It never throws: after timeoutMs it
     * returns the condition's last value.
     */
    fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (condition()) return true
            Thread.sleep(5)
        }
        return condition()
    }

    /** Taps the first radio row of [list] in [home]; returns its name and the player it opens. */
    fun openFirstRadio(home: Activity, list: RecyclerView): Pair<String, RadioPlayerActivity> {
        // Only attached children are searched, so the list must already be laid out. first throws
        // if no row holds row_radio.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<View>(R.id.row_radio) != null }
        val name = row.findViewById<TextView>(R.id.radio_name).text.toString()
        row.findViewById<View>(R.id.row_radio).performClick()
        // Robolectric records the started activity but does not launch it, so it is built here
        // from the same intent.
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(RadioPlayerActivity::class.java.name, intent.component?.className)
        return name to Robolectric.buildActivity(RadioPlayerActivity::class.java, intent).setup().get()
    }

    /** The texts of the shown TextViews below [view], in layout order. */
    fun texts(view: View): List<String> {
        if (!view.isShown) return emptyList()
        // Blank texts are dropped, so empty labels add nothing to the list.
        if (view is TextView) return listOf(view.text.toString()).filter { it.isNotBlank() }
        if (view !is ViewGroup) return emptyList()
        return (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    }
}
