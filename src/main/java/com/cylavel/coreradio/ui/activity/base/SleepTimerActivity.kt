/*
 * Lets the user pick a sleep-timer length from a list, schedules SleepTimerJob for it, and shows
 * the time left as the action-bar title. The end time stored in AlarmPreferences is the shared
 * state. A pick writes it, stop clears it, and updateCountdownDisplay reads it to start a
 * one-second CountDownTimer that rewrites the title. Each refresh cancels the previous countdown
 * before starting another, so one runs at a time, and onDestroy cancels it.
 */
package com.cylavel.coreradio.ui.activity.base

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.cylavel.coreradio.App
import com.cylavel.coreradio.R
import com.cylavel.coreradio.job.sleep.SleepTimerJob
import com.cylavel.coreradio.util.AlarmPreferences
import java.util.Locale
import java.util.concurrent.TimeUnit

class SleepTimerActivity : BaseActivity(), AdapterView.OnItemClickListener {

    /**
     * Lazy, so the lookup happens on first use, which is after setContentView in onCreate.
     */
    private val stopButton by lazy {findViewById<Button>(R.id.sleep_timer_stop_button)}

    /**
     * Shared by the refresh, the stop button and onDestroy so each can cancel the running
     * countdown.
     */
    private var timer: CountDownTimer? = null

    private fun updateCountdownDisplay() {
        val context = applicationContext
        // End time of the active sleep timer, or 0 when none is set
        val endTime = AlarmPreferences.getSleepTimerEndTime(context)

        // A stored end time of 0 means no sleep timer is set, so the plain title returns and stop
        // is hidden.
        if (endTime == 0L) {
            title = getString(R.string.sleep_timer)
            stopButton.visibility = View.GONE
        } else {
            stopButton.visibility = View.VISIBLE

            // Dispose older timer
            timer?.cancel()

            // Start a countdown timer to update the action bar title every second
            timer = object : CountDownTimer(endTime - System.currentTimeMillis(), 1000) { // Update every second
                // Example: 3,725,000 ms left gives 1 hour, 62 − 60 = 2 minutes and 3725 − 3720 = 5
                // seconds, shown as 01:02:05.
                override fun onTick(millisUntilFinished: Long) {
                    // Update action bar title with the remaining time
                    val formattedTime = String.format(
                        Locale.getDefault(),
                        "%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(
                            TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
                        ),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                        )
                    )
                    title = formattedTime
                }

                // The stored end time is not cleared here, so a later refresh with a past end time
                // also finishes at once.
                override fun onFinish() {
                    // Timer has finished, restore original title
                    title = getString(R.string.sleep_timer)
                    stopButton?.visibility = View.GONE
                }
            }.start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sleep_timer)

        val component = (application as App).component
        component?.inject(this)

        val myToolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(myToolbar)

        val actionBar = getSupportActionBar()
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }

        val listView = findViewById<ListView>(R.id.sleep_timer_list_view)

        // Labels come from sleep_timer_entries; their positions must line up with
        // sleep_timer_default_values read in onItemClick.
        val arrayAdapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, resources.getStringArray(R.array.sleep_timer_entries))

        listView.setAdapter(arrayAdapter)
        listView.setOnItemClickListener(this)

        stopButton.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {

                // Order matters: the job is cancelled and the end time is cleared first, so the
                // refresh reads 0 and hides the button.
                SleepTimerJob.cancel()
                AlarmPreferences.clearSleepTimerEndTime(applicationContext)
                timer?.cancel()
                updateCountdownDisplay()
            }
        })
    }

    /**
     * Only the on-screen countdown stops; the scheduled job and the stored end time remain.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }

    override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
        val labels = resources.getStringArray(R.array.sleep_timer_entries)
        val values = resources.getStringArray(R.array.sleep_timer_default_values)

        // Values are minute counts as strings; "30" gives 30 × 60 × 1000 = 1,800,000 ms, and a
        // non-numeric entry makes toLong throw.
        val time = values[position]
        val delay = time.toLong() * 60 * 1000

        // Cancelling first leaves only the newest choice scheduled.
        SleepTimerJob.cancel()
        SleepTimerJob.schedule(delay)

        val message = String.format("%s %s", getString(R.string.sleep_timer_message_stop_information), labels[position])
        Toast.makeText(this@SleepTimerActivity, message, Toast.LENGTH_SHORT).show()

        // Update endTimer preference to refresh UI
        val endTimer = System.currentTimeMillis() + delay

        // The end time is taken just after scheduling, so the countdown can differ from the job by
        // a few milliseconds.
        AlarmPreferences.setSleepTimerEndTime(applicationContext, endTimer)
        // Update the action bar title to show the remaining time
        updateCountdownDisplay()
    }

    /**
     * Refreshing on resume picks up end-time changes made while the screen was hidden, such as a
     * timer that has expired.
     */
    override fun onResume() {
        super.onResume()
        // Update action bar title with countdown timer
        updateCountdownDisplay()
    }
}
