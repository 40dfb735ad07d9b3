/*
 * Ends playback when the sleep timer runs out. schedule queues an exact job under one tag. When
 * the job runs, it clears the stored end time and stops the media service through its browser
 * connection. cancel drops every pending timer.
 */
package com.cylavel.coreradio.job.sleep

import android.content.ComponentName
import android.os.Handler
import android.os.Looper
import com.cylavel.coreradio.playback.MediaBrowserManager
import com.cylavel.coreradio.service.MediaService
import com.cylavel.coreradio.util.AlarmPreferences
import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest

public class SleepTimerJob : Job() {

    /**
     * The work is posted to the main thread and SUCCESS is returned at once, without waiting for
     * the stop to happen.
     */
    override fun onRunJob(params: Job.Params): Job.Result {
        Handler(Looper.getMainLooper()).post {
            AlarmPreferences.clearSleepTimerEndTime(context)
            val cn = ComponentName(context, MediaService::class.java)
            val mediaSessionConnection = MediaBrowserManager.getInstance(context, cn)
            // transportControls can be null, and in that case nothing is stopped.
            mediaSessionConnection.transportControls?.stop()
        }
        return Job.Result.SUCCESS
    }

    companion object {
        /**
         * millis is the delay from now. Earlier timers are not cancelled, so a caller that wants
         * only one timer calls cancel first.
         */
        fun schedule(millis: Long) {
            JobRequest.Builder(TAG_JOB).apply {
                setExact(millis)
                build().schedule()
            }
        }

        fun cancel() {
            JobManager.instance().cancelAllForTag(TAG_JOB)
        }

        private const val TAG_JOB = "SLEEP_TIMER_JOB"
    }
}
