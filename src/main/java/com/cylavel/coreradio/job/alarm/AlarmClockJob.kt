/*
 * Fires the stored alarm. On the main thread it injects dependencies, parses the saved alarm JSON,
 * and asks the media browser connection to prepare that alarm's radio station. A one-time alarm is
 * prepared once and then cleared. A repeating alarm is prepared only on matching weekdays and then
 * schedules this job again about a day later. The companion's schedule and cancel manage jobs
 * through the shared "ALARM_CLOCK_JOB" tag.
 */
package com.cylavel.coreradio.job.alarm

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.cylavel.coreradio.App
import com.cylavel.coreradio.data.domain.AlarmRadio
import com.cylavel.coreradio.playback.MediaBrowserManager
import com.cylavel.coreradio.util.AlarmPreferences
import com.cylavel.coreradio.util.ConnectionUtils
import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest
import com.google.gson.Gson
import java.util.Calendar
import javax.inject.Inject

class AlarmClockJob : Job() {

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var mediaSessionConnection: MediaBrowserManager

    private var alarmRadio: AlarmRadio? = null

    override fun onRunJob(params: Job.Params): Job.Result {
        // The work is posted to the main looper, so SUCCESS is returned before it runs, and an
        // exception inside is only logged, never reported as a job failure.
        Handler(Looper.getMainLooper()).post {
            (context.applicationContext as App).component?.inject(this@AlarmClockJob)

            try {
                val radioJson = AlarmPreferences.loadAlarm(context)

                // Injection above must come first, because gson is lateinit and reading it earlier
                // would throw.
                alarmRadio = gson.fromJson(radioJson, AlarmRadio::class.java)
                val isRepeat = alarmRadio?.isRepeat

                // isRepeat is nullable, so a missing alarm or a missing flag takes the one-time
                // branch.
                if (isRepeat == true) {
                    scheduleNextAlarm()

                } else {
                    startAlarmPlayback()
                }

            } catch (e: Exception) {
                Log.e("ALARM_CLOCK_JOB", "Fail to execute the job with message ${e.message}")
            }
        }

        return Job.Result.SUCCESS
    }

    private fun startAlarmPlayback() {
        prepareAlarmRadio()
        // A one-time alarm is cleared once it has gone off, even when no network was available and
        // nothing was prepared.
        AlarmPreferences.clearAlarm(context)
    }

    private fun scheduleNextAlarm() {
        val calendar = Calendar.getInstance()

        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and weekDays must use the same
        // numbering to match. On other days the job only reschedules itself.
        if (alarmRadio?.weekDays?.contains(dayOfWeek) == true) {
            prepareAlarmRadio()
        }

        calendar.timeInMillis = System.currentTimeMillis()

        // For example, at 07:00 Monday this gives 07:00 Tuesday, so diff is about 86,400,000 ms.
        calendar.add(Calendar.DAY_OF_MONTH, 1)

        val diff = calendar.timeInMillis - System.currentTimeMillis()

        schedule(diff)
    }

    private fun prepareAlarmRadio() {
        // With no connection nothing is sent, and no retry is made here.
        if (ConnectionUtils.isConnected(context)) {
            alarmRadio?.let { radio ->
                val bundle = Bundle().apply {
                    putLong("INTENT_RADIO_ID", radio.radioId)
                }

                // When transportControls is null, the prepare request is dropped without notice.
                mediaSessionConnection.transportControls?.run {
                    sendCustomAction("PREPARE_ACTION", bundle)
                }
            }
        }
    }

    companion object scheduler {

        /**
         * diff is a delay in milliseconds from now, and setExact asks the job library to run at
         * that offset.
         */
        fun schedule(diff: Long) {
            val req = JobRequest.Builder("ALARM_CLOCK_JOB")

            req.run {
                setExact(diff)
            }

            req.build().schedule()
        }

        /**
         * Removes every pending job with this tag, one-time or repeating.
         */
        fun cancel() {
            JobManager.instance().cancelAllForTag("ALARM_CLOCK_JOB")
        }
    }
}
