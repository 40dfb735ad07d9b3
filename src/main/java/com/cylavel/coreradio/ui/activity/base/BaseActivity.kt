/*
 * Base activity that fills its analytics, player-state and Gson fields from the application's
 * component in onCreate, and handles the toolbar menu shared by its subclasses. Up finishes the
 * activity. Rate, share and sleep-timer each log an analytics event and then start an activity
 * built by IntentFactory. The alarm-clock item reads the last played radio and any saved alarm
 * JSON. It then either opens alarm creation directly or offers a choice between viewing the saved
 * alarm and setting a new one.
 */
package com.cylavel.coreradio.ui.activity.base

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.cylavel.coreradio.App
import com.cylavel.coreradio.R
import com.cylavel.coreradio.data.domain.AlarmRadio
import com.cylavel.coreradio.di.context.AnalyticsLogger
import com.cylavel.coreradio.di.context.PlayerStateStore
import com.cylavel.coreradio.util.AlarmPreferences
import com.cylavel.coreradio.util.IntentFactory
import com.google.gson.Gson
import javax.inject.Inject

open class BaseActivity : AppCompatActivity() {

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var firebaseManager: AnalyticsLogger

    @Inject
    lateinit var playerStateManager: PlayerStateStore

    companion object {

        private val TAG = BaseActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast throws if the application is not App. If the component is null, nothing is
        // injected and reading any lateinit field above throws, so subclasses must call
        // super.onCreate before using them.
        val component = (application as App).component
        component?.inject(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            finish()
        } else if (id == R.id.action_rate_app) {
            firebaseManager.logContentSelect("toolbar_drop_menu", "rate")
            startActivity(IntentFactory.createStoreIntent(applicationContext))
        } else if (id == R.id.action_share_app) {
            firebaseManager.logAppShare("toolbar_drop_menu")
            startActivity(IntentFactory.createAppShareIntent(applicationContext))
        } else if (id == R.id.action_sleep_timer) {
            firebaseManager.logContentSelect("toolbar_home", "sleep_timer")
            startActivity(IntentFactory.createSleepTimerIntent(applicationContext))
        } else if (id == R.id.action_alarm_clock) {
            showAlarmClockOptions()
        }

        // Every item, handled here or not, still goes to the superclass, and its result is what
        // this method returns.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Public, so other code can open the same flow; it logs the analytics event on every call,
     * even when no radio is available.
     */
    fun showAlarmClockOptions() {
        firebaseManager.logContentSelect("toolbar_drop_menu", "alarm_clock")
        val radioId = playerStateManager.getLastRadio()
        // A last-radio id of 0 means nothing has been played, so a toast explains why no alarm can
        // be set and nothing opens.
        if (radioId == 0L) {
            Toast.makeText(
                applicationContext,
                getString(R.string.message_warning_alarm_clock),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // Load the saved alarm, if any
            var alarmRadio: AlarmRadio? = null
            // Any exception from loading or parsing is only logged, so malformed JSON behaves like
            // having no saved alarm and leads to the new-alarm screen.
            try {
                val alarmJson = AlarmPreferences.loadAlarm(applicationContext)
                if (alarmJson != null) {
                    alarmRadio = gson.fromJson(alarmJson, AlarmRadio::class.java)
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error deserialize JSON alarm string")
            }

            if (alarmRadio == null) {
                // open create new alarm
                startActivity(IntentFactory.createNewAlarmIntent(applicationContext, radioId))
            } else {
                // The dialog is built on the activity rather than applicationContext, because a
                // dialog needs an activity window.
                val builder = AlertDialog.Builder(this)
                val options = arrayOf<CharSequence>(
                    getString(R.string.alarm_clock_view_current_alarm),
                    getString(R.string.alarm_clock_set_new_alarm)
                )
                // Index 0 edits the saved alarm using that alarm's own radio id; index 1 creates
                // an alarm for the last played radio, which may be a different station.
                builder.setItems(options) { dialog, which ->
                    val result: Intent
                    // The 'which' argument contains the index position of the selected item
                    if (which == 0) {
                        // Check the current alarm
                        result = IntentFactory.createEditAlarmIntent(applicationContext, alarmRadio!!.radioId!!)
                    } else {
                        // Set a new alarm
                        result = IntentFactory.createNewAlarmIntent(applicationContext, radioId)
                    }
                    startActivity(result)
                    dialog.dismiss()
                }
                builder.show()
            }
        }
    }
}
