/*
 * Lets the user create, edit or remove one stored radio alarm for a station. onCreate binds the
 * views, reads the intent extras, loads the station name for the subtitle, and then calls
 * populateAlarmState. That method fills the time and the day toggles either from the current clock
 * or from the alarm JSON kept in AlarmPreferences. The chosen hour and minute live in two fields
 * shared by the time picker callback and saveAlarm. Saving serializes an AlarmRadio, stores it and
 * schedules AlarmClockJob after a delay until the next occurrence of that time; removing cancels
 * the job and clears the stored alarm.
 */
package com.cylavel.coreradio.ui.activity.base

import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.cylavel.coreradio.App
import com.cylavel.coreradio.R.id as IdRes
import com.cylavel.coreradio.R.layout as LayoutRes
import com.cylavel.coreradio.StringResourceIds
import com.cylavel.coreradio.data.database.repository.RadioExtendedRepository
import com.cylavel.coreradio.data.domain.AlarmRadio
import com.cylavel.coreradio.job.alarm.AlarmClockJob
import com.cylavel.coreradio.util.AlarmPreferences
import com.cylavel.coreradio.util.ConnectionUtils
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AlarmClockActivity : BaseActivity(), TimePickerDialog.OnTimeSetListener {


    /**
     * Set from the intent extra, defaulting to true; populateAlarmState uses it to choose between
     * suggesting the current time and loading the stored alarm.
     */
    private var isNewAlarm = true
    /**
     * Hour in 24-hour form (0 to 23), as given by Calendar.HOUR_OF_DAY and TimePickerDialog;
     * populateAlarmState and onTimeSet write it, and saveAlarm and the picker read it.
     */
    private var hourOfDay = 0
    private var minute = 0
    /**
     * The station the alarm is saved for and whose name is fetched for the subtitle; it is 0 when
     * the extra is absent.
     */
    private var domainRadioId: Long = 0
    /**
     * Each lazy view is resolved on first access, so none of them may be touched before
     * setContentView runs in onCreate.
     */
    private val timeTxtView by lazy { findViewById<TextView>(IdRes.alarm_clock_time) }
    private val repeatCheckedTxtView by lazy { findViewById<CheckedTextView>(IdRes.alarm_clock_repeat) }
    private val daysLinearLayout by lazy { findViewById<LinearLayout>(IdRes.alarm_clock_days) }
    private val sundayCheckedTxtView by lazy { findViewById<CheckedTextView>(IdRes.alarm_clock_day_sunday) }
    private val mondayCheckedTxtView by lazy { findViewById<CheckedTextView>(IdRes.alarm_clock_day_monday) }
    private val tuesdayCheckedTxtView by lazy { findViewById<CheckedTextView>(IdRes.alarm_clock_day_tuesday) }
    private val wednesdayCheckedTxtView by lazy { findViewById<CheckedTextView>(IdRes.alarm_clock_day_wednesday) }
    private val thursdayCheckedTxtView by lazy { findViewById<CheckedTextView>(IdRes.alarm_clock_day_thursday) }
    private val fridayCheckedTxtView by lazy { findViewById<CheckedTextView>(IdRes.alarm_clock_day_friday) }
    private val saturdayCheckedTxtView by lazy { findViewById<CheckedTextView>(IdRes.alarm_clock_day_saturday) }

    /**
     * Coroutines adoption
     */
    private val coroutineJob = Job()
    /**
     * Runs on the main thread and is tied to coroutineJob, so cancelling that job in onDestroy
     * also cancels a fetch that is still pending.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + coroutineJob)

    /**
     * To fetch radio extended
     */
    @Inject
    lateinit var radioExtendedRepository: RadioExtendedRepository


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activity_alarm_clock)
        (application as App).component?.inject(this)
        setSupportActionBar(findViewById<Toolbar>(IdRes.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Only the visibility of the day row follows the repeat toggle; the checked state of each
        // day is kept while the row is hidden.
        repeatCheckedTxtView.setOnClickListener {
            repeatCheckedTxtView.toggle()
            if (repeatCheckedTxtView.isChecked) {
                daysLinearLayout.visibility = View.VISIBLE
            } else {
                daysLinearLayout.visibility = View.GONE
            }
        }

        val dfs: DateFormatSymbols = DateFormatSymbols.getInstance()
        // The weekdays array is indexed by the Calendar constants (SUNDAY = 1 through SATURDAY =
        // 7), so daysNames[Calendar.SUNDAY] gives the locale's name for Sunday.
        val daysNames = dfs.weekdays

        sundayCheckedTxtView.text = ConnectionUtils.formatDayName(daysNames[Calendar.SUNDAY])
        sundayCheckedTxtView.setOnClickListener { (it as CheckedTextView).toggle() }

        mondayCheckedTxtView.text = ConnectionUtils.formatDayName(daysNames[Calendar.MONDAY])
        mondayCheckedTxtView.setOnClickListener { (it as CheckedTextView).toggle() }

        tuesdayCheckedTxtView.text = ConnectionUtils.formatDayName(daysNames[Calendar.TUESDAY])
        tuesdayCheckedTxtView.setOnClickListener { (it as CheckedTextView).toggle() }

        wednesdayCheckedTxtView.text = ConnectionUtils.formatDayName(daysNames[Calendar.WEDNESDAY])
        wednesdayCheckedTxtView.setOnClickListener { (it as CheckedTextView).toggle() }

        thursdayCheckedTxtView.text = ConnectionUtils.formatDayName(daysNames[Calendar.THURSDAY])
        thursdayCheckedTxtView.setOnClickListener { (it as CheckedTextView).toggle() }

        fridayCheckedTxtView.text = ConnectionUtils.formatDayName(daysNames[Calendar.FRIDAY])
        fridayCheckedTxtView.setOnClickListener { (it as CheckedTextView).toggle() }

        saturdayCheckedTxtView.text = ConnectionUtils.formatDayName(daysNames[Calendar.SATURDAY])
        saturdayCheckedTxtView.setOnClickListener { (it as CheckedTextView).toggle() }

        isNewAlarm = intent.getBooleanExtra("INTENT_NEW_ALARM_CLOCK", true)
        domainRadioId = intent.getLongExtra("INTENT_DOMAIN_RADIO_ID", 0)

        // fetchRadio may return null, in which case the subtitle is set to null.
        coroutineScope.launch(Dispatchers.Main) {
            val radioExtended = radioExtendedRepository.fetchRadio(domainRadioId)
            supportActionBar?.subtitle = radioExtended?.radio?.name

        }
        // Runs right after the launch, without waiting for the fetch to finish.
        populateAlarmState()
    }

    override fun onDestroy() {
        super.onDestroy()
        coroutineJob.cancel()
    }

    /**
     * Shows the stored or default alarm time and wires up the time and button views
     */
    private fun populateAlarmState() {
        if (isNewAlarm) {
            // suggest current hours/minutes
            supportActionBar?.title = getString(StringResourceIds.alarm_clock_set_new_alarm)
            val calendar = Calendar.getInstance()
            hourOfDay = calendar.get(Calendar.HOUR_OF_DAY)
            minute = calendar.get(Calendar.MINUTE)
        } else {
            supportActionBar?.title = getString(StringResourceIds.alarm_clock_edit_alarm)
            // One try covers both loading and parsing; on any exception the message is only
            // logged, and hour and minute keep their current values.
            try {
                val cachedAlarm =
                    AlarmPreferences.loadAlarm(applicationContext)
                val alarmRadio =
                    if (cachedAlarm != null) gson.fromJson(cachedAlarm, AlarmRadio::class.java) else null
                // When nothing is stored, hourOfDay and minute stay at their initial 0, so the
                // time shows "00 : 00".
                if (alarmRadio != null) {
                    hourOfDay = alarmRadio.hourOfDay
                    minute = alarmRadio.minute
                    repeatCheckedTxtView.isChecked = alarmRadio.isRepeat

                    if (!alarmRadio.isRepeat) {
                        daysLinearLayout.visibility = View.GONE
                    } else {
                        daysLinearLayout.visibility = View.VISIBLE
                    }
                    // weekDays holds Calendar day constants as saved by saveAlarm; each toggle is
                    // checked only if its constant is present.
                    val startWeekDays = alarmRadio.weekDays
                    sundayCheckedTxtView.isChecked = startWeekDays.contains(Calendar.SUNDAY)
                    mondayCheckedTxtView.isChecked = startWeekDays.contains(Calendar.MONDAY)
                    tuesdayCheckedTxtView.isChecked = startWeekDays.contains(Calendar.TUESDAY)
                    wednesdayCheckedTxtView.isChecked = startWeekDays.contains(Calendar.WEDNESDAY)
                    thursdayCheckedTxtView.isChecked = startWeekDays.contains(Calendar.THURSDAY)
                    fridayCheckedTxtView.isChecked = startWeekDays.contains(Calendar.FRIDAY)
                    saturdayCheckedTxtView.isChecked = startWeekDays.contains(Calendar.SATURDAY)

                }
            } catch (e: Exception) {
                Log.e("BaseActivity", "Error deserialize JSON alarm string")
            }
        }

        timeTxtView.text = formatTime(hourOfDay, minute)

        // Each click opens the picker at the current field values, using the system 24-hour
        // setting; the activity is the listener, so the chosen time arrives in onTimeSet.
        timeTxtView.setOnClickListener {
            val dialog =
                TimePickerDialog(this, this, hourOfDay, minute, DateFormat.is24HourFormat(this))
            dialog.show()
        }

        findViewById<Button>(IdRes.alarm_clock_button_set_alarm).setOnClickListener {
            saveAlarm()
        }

        findViewById<Button>(IdRes.alarm_clock_button_remove_alarm).setOnClickListener {
            removeAlarm()
        }

    }

    private fun removeAlarm() {
        // The scheduled job is cancelled first in every case; the toast and finish happen only
        // when clearAlarm returns true, otherwise the screen stays open.
        AlarmClockJob.scheduler.cancel()
        if (AlarmPreferences.clearAlarm(applicationContext)) {
            Toast.makeText(
                this@AlarmClockActivity,
                getString(StringResourceIds.alarm_clock_remove_message),
                Toast.LENGTH_SHORT
            ).show()
            finish()
        }
    }

    private fun saveAlarm() {
        // Cancels any earlier schedule, so only the one created below stays pending.
        AlarmClockJob.scheduler.cancel()
        // check if alarm is repeated or one time?
        val repeat = repeatCheckedTxtView.isChecked
        // Stays empty for a one-time alarm; for a repeating alarm, days are added in
        // Sunday-to-Saturday order, and the list may be empty if no day is checked.
        val weekDays = arrayListOf<Int>()

        if (repeat) {
            firebaseManager.logAlarmClockSelect("repeated_time")
            if (sundayCheckedTxtView.isChecked) {
                weekDays.add(Calendar.SUNDAY)
            }
            if (mondayCheckedTxtView.isChecked) {
                weekDays.add(Calendar.MONDAY)
            }
            if (tuesdayCheckedTxtView.isChecked) {
                weekDays.add(Calendar.TUESDAY)
            }
            if (wednesdayCheckedTxtView.isChecked) {
                weekDays.add(Calendar.WEDNESDAY)
            }
            if (thursdayCheckedTxtView.isChecked) {
                weekDays.add(Calendar.THURSDAY)
            }
            if (fridayCheckedTxtView.isChecked) {
                weekDays.add(Calendar.FRIDAY)
            }
            if (saturdayCheckedTxtView.isChecked) {
                weekDays.add(Calendar.SATURDAY)
            }
        } else {
            firebaseManager.logAlarmClockSelect("one_time")
        }

        val alarmRadio =
            AlarmRadio.build(domainRadioId, hourOfDay, minute, repeat, weekDays)
        // Produces the same JSON shape that populateAlarmState reads back with gson.fromJson.
        val alarmRadioJson = gson.toJson(alarmRadio)
        // save state to the cache
        AlarmPreferences.saveAlarm(applicationContext, alarmRadioJson)

        // create calender now
        val now = Calendar.getInstance()
        now.timeInMillis = System.currentTimeMillis()
        val currentHour = now.get(Calendar.HOUR_OF_DAY)
        val currentMinute = now.get(Calendar.MINUTE)

        // move the same calendar to the target time
        now.set(Calendar.HOUR_OF_DAY, hourOfDay)
        now.set(Calendar.MINUTE, minute)

        // Rolls over to tomorrow when the target is not later than now, measured in minutes. At
        // 14:30, an alarm for 09:00 or for 14:30 moves to tomorrow, while 14:31 stays today.
        if (hourOfDay < currentHour) {
            now.add(Calendar.DAY_OF_MONTH, 1)
        } else if (hourOfDay == currentHour && minute <= currentMinute) {
            now.add(Calendar.DAY_OF_MONTH, 1)
        }

        // Delay in milliseconds. At 22:00, an alarm for 07:15 lands on the next day, giving about
        // 9 h 15 min, or roughly 33,300,000 ms.
        val delay = now.timeInMillis - System.currentTimeMillis()
        AlarmClockJob.scheduler.schedule(delay)

        Toast.makeText(
            this@AlarmClockActivity,
            getString(StringResourceIds.alarm_clock_set_message),
            Toast.LENGTH_SHORT
        )
            .show()
        finish()
    }

    /**
     * Updates only the fields and the label; nothing is stored or scheduled until the set-alarm
     * button calls saveAlarm.
     */
    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        this.hourOfDay = hourOfDay
        this.minute = minute
        timeTxtView.text = formatTime(this.hourOfDay, this.minute)
    }

    private fun formatTime(hourOfDay: Int, minute: Int): String {
        // Zero-pads both parts to two digits with spaces around the colon, so 7 and 5 become "07 :
        // 05"; the result is 24-hour even when the picker runs in 12-hour mode.
        return String.format(Locale.getDefault(), "%02d : %02d", hourOfDay, minute)
    }
}
