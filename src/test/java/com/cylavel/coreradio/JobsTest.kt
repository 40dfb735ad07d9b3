/*
 * Robolectric tests follow the sleep timer and the alarm clock from HomeActivity's toolbar to the
 * jobs they schedule, then run those jobs as the system would. A test fires the matching
 * android-job alarm through the shadow AlarmManager and starts PlatformAlarmServiceExact with the
 * intent that results. Playback commands land in RecordingTransportControls.sent, which is cleared
 * before each test. The default time zone is set so the local hour is 12 and is put back
 * afterwards. The helpers go the user's way: openHome, a toolbar item, the picker or list, then
 * save. pending(tag) reads JobManager's requests so delays and job ids can be compared.
 */
package com.cylavel.coreradio

import android.app.AlarmManager
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.cylavel.christianradio.MainActivity
import com.cylavel.coreradio.data.domain.AlarmRadio
import com.cylavel.coreradio.ui.activity.base.AlarmClockActivity
import com.cylavel.coreradio.ui.activity.base.HomeActivity
import com.cylavel.coreradio.ui.activity.base.SleepTimerActivity
import com.cylavel.coreradio.util.AlarmPreferences
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest
import com.evernote.android.job.v14.PlatformAlarmServiceExact
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.ZoneOffset
import java.util.Calendar
import java.util.TimeZone

/**
 * Issue 9: the sleep timer and the alarm clock, from the home screen's toolbar to their jobs, which
 * android-job runs (as the system would when their alarm goes off) with the job creators App.onCreate
 * registered.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingTransportControls::class, JobsTest.OwnSandbox::class])
class JobsTest {

    /**
     * A getter, so the application context is looked up on each use rather than held by the test
     * instance.
     */
    private val app: App get() = ApplicationProvider.getApplicationContext()
    /**
     * Recorded commands as pairs of an action name and its Bundle. Tests read `first` for the
     * action and `second` for extras such as INTENT_RADIO_ID. The list lives outside the test
     * instance, so it is cleared in the setup method.
     */
    private val sent get() = RecordingTransportControls.sent
    /**
     * Read when the instance is built, before the setup method changes the default, so restoreZone
     * can put the runner's own zone back.
     */
    private val zone = TimeZone.getDefault()

    @Before
    fun middayAndNothingSent() {
        // A fixed zone where it is about noon: no day change or DST switch while a test runs.
        val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        // The offset is (12 - utcHour + 11) mod 24 - 11, which lies in -11..+12, and local time
        // then reads hour 12. At 03:xx UTC it gives (20 mod 24) - 11 = +9. At 20:xx UTC it gives
        // (3 mod 24) - 11 = -8. Kotlin's mod keeps the result non-negative for a positive divisor.
        // Hour + 2 (14) and hour - 1 (11) therefore stay on today's date.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((12 - utcHour + 11).mod(24) - 11)))
        // Commands recorded by an earlier test would otherwise count as sent by this one.
        sent.clear()
    }

    @After
    fun restoreZone() {
        // Runs even after a failed test, so later classes see the original zone.
        TimeZone.setDefault(zone)
    }

    @Test
    fun sleepTimerChosenFromTheToolbarStopsPlaybackWhenItsJobRuns() {
        // Opens the screen through the toolbar, so the intent the menu item builds is the one
        // used.
        val screen = openSleepTimer(openHome())
        val list = screen.findViewById<ListView>(R.id.sleep_timer_list_view)
        // The options and their order as the adapter reports them; chooseDuration depends on these
        // labels.
        assertEquals(listOf("15 minutes", "30 minutes", "45 minutes", "1 hour", "2 hours"),
            (0 until list.adapter.count).map { list.adapter.getItem(it) })

        chooseDuration(screen, "30 minutes")
        // startMs is the request's delay from scheduling. A single 30-minute request means exactly
        // one sleep job is pending.
        assertEquals(listOf(30 * MINUTE), pending(SLEEP).map { it.startMs })
        assertEquals("Playback stops in 30 minutes", ShadowToast.getTextOfLatestToast())
        // The stored end time is an absolute instant, so it is compared with the time remaining
        // from now. A 5 s tolerance covers the time the test takes.
        assertEquals(30.0 * MINUTE, (AlarmPreferences.getSleepTimerEndTime(app) - System.currentTimeMillis()).toDouble(), 5_000.0)
        // The title counts down as HH:MM:SS. It may already read 00:29:5x, or still read 00:30:00,
        // by the time it is checked.
        assertTrue("no time left shown", Screens.waitFor { screen.title.matches(Regex("00:(29:5\\d|30:00)")) })
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.sleep_timer_stop_button).visibility)

        // Fires the job's alarm instead of waiting 30 minutes.
        runPendingJob(SLEEP)
        assertTrue("nothing sent to the player", Screens.waitFor { sent.isNotEmpty() })
        // Exactly one command, "stop", and no other, reaches the player.
        assertEquals(listOf("stop"), sent.map { it.first })
        // Zero is what the screen reads as "no timer running".
        assertEquals(0L, AlarmPreferences.getSleepTimerEndTime(app))
    }

    @Test
    fun alarmSetFromTheToolbarPlaysItsRadioOnceWhenItsJobRuns() {
        val home = openHome()
        // With a last radio stored, the toolbar's alarm item opens the alarm screen. Without one
        // it only warns; see alarmOptionsWithNoRadioPlayedOnlyWarn.
        home.playerStateManager.setLastRadio(RADIO_ID)
        val screen = openAlarmClock(home)
        // The subtitle names the radio the alarm will play, looked up from RADIO_ID.
        assertTrue("radio not shown", Screens.waitFor { screen.supportActionBar?.subtitle == RADIO_NAME })

        // With local time near noon, hour + 2 is about 14, still today. That makes daysAhead = 0
        // below.
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2
        val minute = Calendar.getInstance().get(Calendar.MINUTE)
        // The save happens between these two instants. The job's delay was computed at some moment
        // inside this range.
        val saving = System.currentTimeMillis()..saveAlarm(screen, hour, minute)
        // A one-off alarm: repeat false and no weekdays.
        assertEquals(AlarmRadio.build(RADIO_ID, hour, minute, false, emptyList()), storedAlarm())
        assertAlarmJobGoesOffAt(hour, minute, daysAhead = 0, saving)
        assertEquals("Alarm set", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)

        // Running it well before 14:xx is fine. The job acts when it runs, not at the clock time.
        runPendingJob(ALARM)
        // The job works asynchronously. It prepares the radio and removes the stored alarm, so
        // both are polled together.
        assertTrue("not prepared and cleared", Screens.waitFor { sent.isNotEmpty() && AlarmPreferences.loadAlarm(app) == null })
        // The PREPARE command carries the alarm's radio id as the INTENT_RADIO_ID extra.
        assertEquals(listOf(PREPARE to RADIO_ID), sent.map { it.first to it.second?.getLong("INTENT_RADIO_ID") })
        // A one-off alarm schedules no follow-up.
        assertTrue(pending(ALARM).isEmpty())
    }

    @Test
    fun repeatingAlarmPlaysOnItsWeekdaysAndSchedulesTheNextDay() {
        val home = openHome()
        home.playerStateManager.setLastRadio(RADIO_ID)
        val now = Calendar.getInstance()
        val today = now.get(Calendar.DAY_OF_WEEK)
        // One hour before now, at the current minute, has already passed today, so the first run
        // is tomorrow (daysAhead = 1).
        val hour = now.get(Calendar.HOUR_OF_DAY) - 1
        val minute = now.get(Calendar.MINUTE)

        // Earlier than now: it first goes off tomorrow.
        val screen = openAlarmClock(home)
        val saving = System.currentTimeMillis()..saveAlarm(screen, hour, minute, days = listOf(today))
        assertEquals(AlarmRadio.build(RADIO_ID, hour, minute, true, listOf(today)), storedAlarm())
        assertAlarmJobGoesOffAt(hour, minute, daysAhead = 1, saving)

        // The job is run now, not tomorrow. What matters is what it sends and what it schedules
        // next.
        runNextDayJob()
        // Today is one of the alarm's weekdays, so the radio is prepared.
        assertEquals(listOf(PREPARE to RADIO_ID), sent.map { it.first to it.second?.getLong("INTENT_RADIO_ID") })
        // The follow-up is scheduled about 24 hours after this run, give or take 5 s.
        assertEquals(24.0 * HOUR, pending(ALARM).single().startMs.toDouble(), 5_000.0)
        // A repeating alarm stays stored after it plays.
        assertEquals(AlarmRadio.build(RADIO_ID, hour, minute, true, listOf(today)), storedAlarm())

        // A new alarm through the chooser, for tomorrow's weekday only: today it just moves on.
        sent.clear()
        // Calendar weekdays run 1 (Sunday) to 7 (Saturday). Saturday 7 becomes 7 % 7 + 1 = 1
        // (Sunday), and Monday 2 becomes 3.
        val tomorrow = today % 7 + 1
        // With an alarm saved, the toolbar item opens the chooser. The new alarm replaces the
        // stored one.
        saveAlarm(chooseAlarmOption(home, "Set a new alarm"), hour, minute, days = listOf(tomorrow))
        runNextDayJob()
        // Today is not the new alarm's weekday, so nothing is sent.
        assertTrue(sent.isEmpty())
        // Even on a day it does not play, the job still schedules the next day.
        assertEquals(24.0 * HOUR, pending(ALARM).single().startMs.toDouble(), 5_000.0)
    }

    @Test
    fun currentAlarmViewedThroughTheChooserIsRemovedWithItsJob() {
        val home = openHome()
        home.playerStateManager.setLastRadio(RADIO_ID)
        // 7:05 is saved as a one-off alarm for either today or tomorrow. Only its job's presence
        // is checked.
        saveAlarm(openAlarmClock(home), 7, 5)
        assertEquals(1, pending(ALARM).size)

        val screen = chooseAlarmOption(home, "View current alarm")
        assertEquals("Edit alarm", screen.supportActionBar?.title)
        // The time is shown zero-padded, with spaces around the colon.
        assertEquals("07 : 05", screen.findViewById<TextView>(R.id.alarm_clock_time).text.toString())

        // Removing must cancel the job as well as the stored alarm; both are checked.
        screen.findViewById<View>(R.id.alarm_clock_button_remove_alarm).performClick()
        assertTrue(pending(ALARM).isEmpty())
        assertNull(AlarmPreferences.loadAlarm(app))
        assertEquals("Alarm removed", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun alarmOptionsWithNoRadioPlayedOnlyWarn() {
        val home = openHome()
        // Taken before the click, so it can be shown afterwards that no new dialog opened. Both
        // values may be null.
        val dialog = ShadowDialog.getLatestDialog()

        // No radio has been played here, so the item starts no screen.
        assertNull(chooseInToolbar(home, R.id.action_alarm_clock))
        assertEquals("Play a radio first to set an alarm for it", ShadowToast.getTextOfLatestToast())
        assertSame(dialog, ShadowDialog.getLatestDialog())
        assertTrue(pending(ALARM).isEmpty())
    }

    /** Each screen cancels only its own job: android-job's cancelAll would take the other one too. */
    @Test
    fun sleepTimerAndAlarmCancelOnlyTheirOwnJobs() {
        // This test covers both sleep and alarm jobs, so the alarm's radio is set first.
        val home = openHome()
        home.playerStateManager.setLastRadio(RADIO_ID)
        val sleepTimer = openSleepTimer(home)
        // One hour is scheduled first, so replacing it can be checked later.
        chooseDuration(sleepTimer, "1 hour")

        saveAlarm(openAlarmClock(home), 7, 5)
        assertEquals(listOf(60 * MINUTE), pending(SLEEP).map { it.startMs })
        // single() also asserts that exactly one alarm job exists.
        val alarmJob = pending(ALARM).single().jobId

        // A second choice replaces the pending sleep job rather than adding another.
        chooseDuration(sleepTimer, "15 minutes")
        assertEquals(listOf(15 * MINUTE), pending(SLEEP).map { it.startMs })
        // Same job id: the alarm job was neither cancelled nor rescheduled by the sleep timer
        // change.
        assertEquals(listOf(alarmJob), pending(ALARM).map { it.jobId })

        val stop = sleepTimer.findViewById<View>(R.id.sleep_timer_stop_button)
        // The stop button cancels the timer. It also clears the stored end time and hides itself.
        stop.performClick()
        assertTrue(pending(SLEEP).isEmpty())
        assertEquals(0L, AlarmPreferences.getSleepTimerEndTime(app))
        assertEquals(View.GONE, stop.visibility)
        // Stopping the timer leaves the alarm job untouched.
        assertEquals(listOf(alarmJob), pending(ALARM).map { it.jobId })
    }

    // --- The way there, as a user goes

    /** MainActivity -> HomeActivity, with the seeded radios listed and the media browser connected. */
    private fun openHome(): HomeActivity {
        // Binds MediaService first, so HomeActivity's media browser can connect while it is being
        // set up.
        Screens.bindMediaService()
        // MainActivity starts HomeActivity. Its started intent is reused so the home screen gets
        // the same extras.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = home.findViewById<RecyclerView>(R.id.recycler_view_radios)
        // Polled until the seeded radios are bound and transport controls exist. Later steps play
        // through those controls.
        assertTrue("home not ready", Screens.waitFor {
            (list.adapter?.itemCount ?: 0) > 0 && home.mediaSessionConnection.transportControls != null
        })
        return home
    }

    /** Picks a toolbar menu item; returns the screen it starts, if any. */
    private fun chooseInToolbar(home: HomeActivity, itemId: Int): Intent? {
        // Fires the item as the toolbar would, including the activity's menu handling.
        home.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(itemId, 0)
        // Runs work posted to the main thread, such as a dialog or toast, before checking what
        // started.
        shadowOf(Looper.getMainLooper()).idle()
        // Takes the next started intent off the shadow's queue. Null means the item opened no
        // screen.
        return shadowOf(home).nextStartedActivity
    }

    /**
     * requireNotNull fails the test if the toolbar item started nothing.
     */
    private fun openSleepTimer(home: HomeActivity): SleepTimerActivity =
        Robolectric.buildActivity(SleepTimerActivity::class.java,
            requireNotNull(chooseInToolbar(home, R.id.action_sleep_timer))).setup().get()

    private fun chooseDuration(screen: SleepTimerActivity, label: String) {
        val list = screen.findViewById<ListView>(R.id.sleep_timer_list_view)
        // first throws if no item has exactly this label.
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it) == label }
        // Supplies a freshly made row view so the list's item-click listener fires with this
        // position.
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
    }

    /** With no saved alarm the alarm clock item opens the new-alarm screen straight away. */
    private fun openAlarmClock(home: HomeActivity): AlarmClockActivity =
        Robolectric.buildActivity(AlarmClockActivity::class.java,
            requireNotNull(chooseInToolbar(home, R.id.action_alarm_clock))).setup().get()

    /** With a saved alarm the alarm clock item offers a chooser. */
    private fun chooseAlarmOption(home: HomeActivity, option: String): AlarmClockActivity {
        // With a saved alarm, the item shows a dialog and starts no screen directly.
        assertNull(chooseInToolbar(home, R.id.action_alarm_clock))
        // The chooser is the newest dialog; its options are matched by their text.
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == option }
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
        // The option's handler may post its startActivity, so the looper is run before reading the
        // intent.
        shadowOf(Looper.getMainLooper()).idle()
        // The intent the chooser started decides whether the screen opens as a new alarm or as the
        // current one.
        return Robolectric.buildActivity(AlarmClockActivity::class.java,
            requireNotNull(shadowOf(home).nextStartedActivity)).setup().get()
    }

    /** Time through the picker, repeat with [days] if given, then save; returns when it was saved. */
    private fun saveAlarm(screen: AlarmClockActivity, hour: Int, minute: Int, days: List<Int>? = null): Long {
        // Tapping the time opens a TimePickerDialog, found below as the latest dialog.
        screen.findViewById<View>(R.id.alarm_clock_time).performClick()
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        picker.updateTime(hour, minute)
        // The positive button passes the picked time to the screen's listener.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the screen show the chosen time before the repeat and save steps.
        shadowOf(Looper.getMainLooper()).idle()
        if (days != null) {
            // Turns repeating on, so the day toggles below take effect.
            screen.findViewById<View>(R.id.alarm_clock_repeat).performClick()
            // getValue throws for a value outside Calendar's 1..7 weekdays.
            days.forEach { screen.findViewById<View>(DAY_VIEWS.getValue(it)).performClick() }
        }
        screen.findViewById<View>(R.id.alarm_clock_button_set_alarm).performClick()
        // Taken after the save click, so it is the upper end of the range the job's delay was
        // computed in.
        return System.currentTimeMillis()
    }

    // --- Jobs

    private fun pending(tag: String): List<JobRequest> = JobManager.instance().getAllJobRequestsForTag(tag).toList()

    /**
     * The alarm is stored as JSON. Gson turns it back into an AlarmRadio, which the tests compare
     * with AlarmRadio.build through equals.
     */
    private fun storedAlarm(): AlarmRadio = Gson().fromJson(AlarmPreferences.loadAlarm(app), AlarmRadio::class.java)

    /** The pending alarm job's delay, counted from the moment of saving, ends in the alarm's minute. */
    private fun assertAlarmJobGoesOffAt(hour: Int, minute: Int, daysAhead: Int, saving: LongRange) {
        // startMs is a delay, not an instant, so it has to be added to the save time.
        val delay = pending(ALARM).single().startMs
        // Today plus daysAhead days, at hour:minute with seconds and milliseconds zeroed, in the
        // local zone set up above.
        val at = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_MONTH, daysAhead)
            set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        // The exact save moment is unknown. So the earliest possible firing must come before the
        // minute ends, and the latest at or after it starts. Example: saving 12:05:10..12:05:11
        // and a delay of 1 h 59 min 55 s gives 14:05:05..14:05:06, which falls inside 14:05.
        assertTrue("delay $delay from $saving is not in the minute from $at",
            saving.first + delay < at + MINUTE && saving.last + delay >= at)
    }

    /**
     * What the system does when the job's alarm goes off: android-job's receiver starts its service,
     * which runs the job the creators App registered make for the tag.
     */
    private fun runPendingJob(tag: String): Int {
        // single() fails if the tag has no job or several.
        val jobId = pending(tag).single().jobId
        // The shadow lists the alarms android-job set, each with its PendingIntent.
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // Picks the one alarm whose intent carries this job's id under EXTRA_JOB_ID. single()
        // fails if there is none, or more than one.
        alarms.fireAlarm(alarms.scheduledAlarms.single {
            it.operation != null && shadowOf(it.operation).savedIntent.getIntExtra("EXTRA_JOB_ID", -1) == jobId
        })
        // Delivers the fired broadcast to android-job's receiver, which requests its service.
        shadowOf(Looper.getMainLooper()).idle()
        // Pops started services until PlatformAlarmServiceExact. first throws if the sequence runs
        // out, which happens when nextStartedService returns null.
        val start = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == PlatformAlarmServiceExact::class.java.name }
        // Robolectric does not run started services itself. The service is built with that intent
        // and given one start command (flags 0, startId 1).
        Robolectric.buildService(PlatformAlarmServiceExact::class.java, start).create().startCommand(0, 1)
        // Returned so callers can tell this job apart from the follow-up it schedules.
        return jobId
    }

    /** Runs the pending alarm job until it has scheduled its follow-up. */
    private fun runNextDayJob() {
        // The id of the job that ran. Its follow-up must have a different id.
        val ran = runPendingJob(ALARM)
        // Polls until exactly one alarm job is pending again and it is a new one.
        assertTrue("no next alarm job", Screens.waitFor { pending(ALARM).map { it.jobId }.let { it.size == 1 && it[0] != ran } })
    }

    /**
     * Test-only, no behaviour: naming JobManager makes Robolectric instrument it, which gives this
     * class a sandbox of its own, apart from the state other test classes leave behind.
     */
    @Implements(JobManager::class)
    class OwnSandbox

    /**
     * Job tags, the player action name and fixed test data shared by the tests above.
     */
    private companion object {
        /**
         * The tags passed to JobManager in pending() and runPendingJob.
         */
        const val SLEEP = "SLEEP_TIMER_JOB"
        const val ALARM = "ALARM_CLOCK_JOB"
        /**
         * Compared with the action names recorded in RecordingTransportControls.sent.
         */
        const val PREPARE = "PREPARE_ACTION"
        const val MINUTE = 60_000L
        const val HOUR = 60 * MINUTE
        /**
         * Set as the last radio in the tests. The alarm screen's subtitle must then show
         * RADIO_NAME.
         */
        const val RADIO_ID = 2L
        const val RADIO_NAME = "Amen Radio"
        /**
         * Maps Calendar.DAY_OF_WEEK values to the alarm screen's day toggles, for saveAlarm's
         * days.
         */
        val DAY_VIEWS = mapOf(
            Calendar.SUNDAY to R.id.alarm_clock_day_sunday, Calendar.MONDAY to R.id.alarm_clock_day_monday,
            Calendar.TUESDAY to R.id.alarm_clock_day_tuesday, Calendar.WEDNESDAY to R.id.alarm_clock_day_wednesday,
            Calendar.THURSDAY to R.id.alarm_clock_day_thursday, Calendar.FRIDAY to R.id.alarm_clock_day_friday,
            Calendar.SATURDAY to R.id.alarm_clock_day_saturday)
    }
}
