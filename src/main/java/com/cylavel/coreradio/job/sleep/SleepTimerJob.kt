package com.cylavel.coreradio.job.sleep

import android.content.ComponentName
import android.os.Handler
import android.os.Looper
import com.cylavel.coreradio.playback.MediaBrowserManager
import com.cylavel.coreradio.service.MediaService
import com.cylavel.coreradio.util.AlarmPreferences
import com.evernote.android.job.Job
import com.evernote.android.job.g_2
import com.evernote.android.job.k

public class SleepTimerJob : Job() {

    override fun onRunJob(params: Job.Params): Job.Result {
        // Posted to the main looper so the reset and the media controller work run on the main
        // thread. The job returns SUCCESS right away, before the posted block has run.
        Handler(Looper.getMainLooper()).post {
            // The sleep timer preference is reset before playback is acted on.
            AlarmPreferences.resetSleepTimer(context)
            val cn = ComponentName(context, MediaService::class.java)
            val mediaController = MediaBrowserManager.getInstance(context, cn)
            mediaController.transportControls?.c()
        }
        return Job.Result.SUCCESS
    }

    companion object {
        /**
         * Schedules a job under TAG_JOB that runs after millis.
         */
        fun scheduleSleepTimer(millis: Long) {
            k.d_2(TAG_JOB).apply {
                a(millis)
                a().A()
            }
        }

        fun cancelSleepTimer() {
            g_2.g().a()
        }

        private const val TAG_JOB = "SLEEP_TIMER_JOB"
    }
}
