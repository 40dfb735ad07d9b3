/*
 * Robolectric test of the app's start. It binds the media service, builds MainActivity, follows
 * the intent it started into HomeActivity, waits for the radio list to fill, lays it out and
 * prints the nonblank texts shown. The test passes if at least one text is shown.
 */
package com.cylavel.coreradio

import androidx.recyclerview.widget.RecyclerView
import com.cylavel.christianradio.MainActivity
import com.cylavel.coreradio.ui.activity.base.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The start: MainActivity opens HomeActivity and finishes; home shows the seeded radios. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun mainActivityOpensHomeWithTheSeededRadios() {
        Screens.bindMediaService()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component?.className)
        assertTrue(main.isFinishing)

        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        val list = home.findViewById<RecyclerView>(R.id.recycler_view_radios)
        assertTrue(Screens.waitFor { (list.adapter?.itemCount ?: 0) > 0 })
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // A condition that never holds, used only to run the main looper for 200 ms so the
        // laid-out rows can bind before they are read.
        Screens.waitFor(200) { false }

        val shown = Screens.texts(home.window.decorView)
        println("First screen (HomeActivity) shows:")
        shown.forEach { println("  $it") }
        assertTrue(shown.isNotEmpty())
    }
}
