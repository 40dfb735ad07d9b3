/*
 * Robolectric tests cover NotificationService's handling of push messages, the rating dialog that
 * DialogUtils shows after a number of app opens, and the share and rate intents started from the
 * toolbar and the player. Intents are checked by popping the started activity from the shadow of
 * the activity that started them. The open counts come from the app_rating_interval and
 * app_rating_interval_reset resources, so the tests follow whatever numbers those hold. Each app
 * open is either a HomeActivity start or a direct maybeShowRatingDialog call.
 */
package com.cylavel.coreradio

import android.app.AlertDialog
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.RatingBar
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.cylavel.coreradio.service.NotificationService
import com.cylavel.coreradio.ui.activity.base.HomeActivity
import com.cylavel.coreradio.util.DialogUtils
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Issue 10: push messages, the rating dialog, and the share / rate intents. */
@RunWith(RobolectricTestRunner::class)
class MessagesTest {

    /**
     * Initialised with the test instance; storeUrl below depends on it.
     */
    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * The https store page is what the share texts and the toolbar's rate item use. The dialog's
     * rate button uses a market: link instead.
     */
    private val storeUrl = "https://play.google.com/store/apps/details?id=${app.packageName}"

    @Test
    fun pushMessageShowsItsTitleAndBodyOnItsChannel() {
        // Created the way the system would create it, so onCreate runs before messages arrive.
        val service = Robolectric.buildService(NotificationService::class.java).create().get()
        val notificationManager = app.getSystemService(NotificationManager::class.java)
        val manager = shadowOf(notificationManager)

        // A data-only message shows nothing.
        service.onMessageReceived(RemoteMessage(null))
        // No notification for a message without a notification part.
        assertEquals(0, manager.size())

        service.onMessageReceived(RemoteMessage(RemoteMessage.Notification("New radio", "Listen to Grace FM")))
        // A later message replaces the one shown.
        service.onMessageReceived(RemoteMessage(RemoteMessage.Notification("Live now", "Morning praise")))

        // Still one notification after two messages. Both use the same notification id, so the
        // second replaces the first.
        assertEquals(1, manager.size())
        val notification = manager.getNotification(NotificationService.ID_INTERACTIONS)
        assertEquals("Live now", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Morning praise", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(NotificationService.CHANNEL_INTERACTIONS, notification.channelId)
        // The channel must also be registered with the manager, not only named on the
        // notification.
        assertNotNull(notificationManager.getNotificationChannel(NotificationService.CHANNEL_INTERACTIONS))
    }

    @Test
    fun ratingDialogIsOfferedEveryIntervalOfAppOpensAndRateOpensTheStore() {
        Screens.bindMediaService()
        // The resource is a string parsed as a number. A non-numeric value throws here.
        val interval = app.getString(R.string.app_rating_interval).toInt()
        // The first interval - 1 starts of HomeActivity each count an open and show no dialog.
        // Each instance is destroyed before the next is built.
        repeat(interval - 1) {
            openHome().destroy()
            assertNull(ShadowAlertDialog.getLatestAlertDialog())
        }

        // The interval-th start shows the dialog.
        val home = openHome().get()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertNotNull(dialog)
        assertTrue(dialog.isShowing)
        // The dialog carries the custom rating bar, used by the next test.
        assertNotNull(dialog.findViewById<RatingBar>(R.id.dialog_rating_bar))

        // The looper is run inside click, so the dismissal and the intent are in place before they
        // are checked.
        click(dialog, AlertDialog.BUTTON_POSITIVE)
        assertFalse(dialog.isShowing)
        assertStoreOpened(shadowOf(home).nextStartedActivity, "market://details?id=${app.packageName}")
    }

    @Test
    fun ratingChoicesNotNowNeverAndTheStars() {
        Screens.bindMediaService()
        // Setting up HomeActivity counts the first open.
        val home = openHome().get() // the first app open
        val interval = app.getString(R.string.app_rating_interval).toInt()
        val reset = app.getString(R.string.app_rating_interval_reset).toInt()

        // "Not now" dismisses; offered again after another interval.
        var offered = opensUntilRatingDialog(home)!!
        assertEquals(interval - 1, offered.first)
        click(offered.second, AlertDialog.BUTTON_NEUTRAL)
        assertFalse(offered.second.isShowing)
        // "Not now" starts nothing.
        assertNull(shadowOf(home).nextStartedActivity)
        offered = opensUntilRatingDialog(home)!!
        // After "Not now", a full interval counts up again.
        assertEquals(interval, offered.first)

        // "Never": not asked again until the reset interval.
        click(offered.second, AlertDialog.BUTTON_NEGATIVE)
        assertFalse(offered.second.isShowing)
        offered = opensUntilRatingDialog(home)!!
        assertEquals(reset, offered.first)

        // Fewer than 3 stars: the support e-mail, then asked again only after the reset interval.
        offered.second.findViewById<RatingBar>(R.id.dialog_rating_bar).rating = 2f
        assertFalse(offered.second.isShowing)
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the mail intent in EXTRA_INTENT.
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:" + app.getString(R.string.email_support), mail.dataString)
        // The subject adds the package name in parentheses, so support mail tells the apps apart.
        assertEquals(app.getString(R.string.email_subject) + " (" + app.packageName + ")",
            mail.getStringExtra(Intent.EXTRA_SUBJECT))
        // A low rating also waits for the reset interval.
        offered = opensUntilRatingDialog(home)!!
        assertEquals(reset, offered.first)

        // 3 stars or more: the store, and never asked again.
        offered.second.findViewById<RatingBar>(R.id.dialog_rating_bar).rating = 3f
        assertStoreOpened(shadowOf(home).nextStartedActivity, "market://details?id=${app.packageName}")
        // After a rating of 3 or more, no dialog shows even within twice the reset interval.
        assertNull(opensUntilRatingDialog(home, limit = 2 * reset))
    }

    @Test
    fun shareAppRateAppAndShareRadioCarryTheirTexts() {
        Screens.bindMediaService()
        val home = openHome().get()
        val list = home.findViewById<RecyclerView>(R.id.recycler_view_radios)
        // The radios load asynchronously; the player is opened from this list.
        assertTrue(Screens.waitFor { (list.adapter?.itemCount ?: 0) > 0 })
        val menu = home.findViewById<Toolbar>(R.id.toolbar).menu

        // Toolbar menu: share app, rate app.
        assertNotNull(menu.findItem(R.id.action_share_app))
        menu.performIdentifierAction(R.id.action_share_app, 0)
        // The app's share text is the message, a space, then the https store URL.
        assertShareText(shadowOf(home).nextStartedActivity,
            app.getString(R.string.message_application_share) + " " + storeUrl)
        assertNotNull(menu.findItem(R.id.action_rate_app))
        // The toolbar's rate item opens the https URL, not the market: one.
        menu.performIdentifierAction(R.id.action_rate_app, 0)
        assertStoreOpened(shadowOf(home).nextStartedActivity, storeUrl)

        // A radio from the list opens the player; its share button shares that radio.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // Returns the tapped radio's name together with the player screen it opened.
        val (name, player) = Screens.openFirstRadio(home, list)
        player.findViewById<View>(R.id.player_controls_share).performClick()
        // The radio share text is the header, a space, the radio name, "! ", then the store URL.
        assertShareText(shadowOf(player).nextStartedActivity,
            app.getString(R.string.message_radio_share_header) + " " + name + "! " + storeUrl)
    }

    /**
     * Starts HomeActivity directly, without MainActivity, and returns the controller so a test can
     * destroy it or take the activity.
     */
    private fun openHome() = Robolectric.buildActivity(HomeActivity::class.java).setup()

    /** Counts app opens (each as HomeActivity's start counts one) until the rating dialog shows. */
    private fun opensUntilRatingDialog(home: HomeActivity, limit: Int = 100): Pair<Int, AlertDialog>? {
        // The loop counter starts at 1 and numbers each open, so the returned count is the number
        // of the open that showed the dialog.
        for (open in 1..limit) {
            DialogUtils.maybeShowRatingDialog(home)?.let { return open to it }
        }
        // Null when no dialog showed within limit opens.
        return null
    }

    private fun click(dialog: AlertDialog, button: Int) {
        dialog.getButton(button).performClick()
        // Runs posted work after the click, such as the dismissal and a started intent.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun assertStoreOpened(intent: Intent, url: String) {
        // Only the action and the data are compared, so any extras or flags are accepted.
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(url, intent.dataString)
    }

    private fun assertShareText(intent: Intent, text: String) {
        assertEquals(Intent.ACTION_SEND, intent.action)
        // The share intent must be plain text with the message in EXTRA_TEXT.
        assertEquals("text/plain", intent.type)
        assertEquals(text, intent.getStringExtra(Intent.EXTRA_TEXT))
    }
}
