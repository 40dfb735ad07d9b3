/*
 * Runs once at process start: it passes the stored version code to the error reporter, builds the
 * dependency graph exposed through component, and registers the alarm-clock and sleep-timer job
 * creators. It then checks the package name against two strings from the native library. The
 * companion's init block loads that library when the class is first used, so it is in place before
 * onCreate calls the external functions.
 */
package com.cylavel.coreradio

import android.util.Log
import androidx.multidex.MultiDexApplication
import com.cylavel.coreradio.di.AppModule
import com.cylavel.coreradio.di.DatabaseModule
import com.cylavel.coreradio.job.alarm.AlarmClockJobCreator
import com.cylavel.coreradio.job.sleep.SleepTimerJobCreator
import com.cylavel.coreradio.util.AlarmPreferences
import com.cylavel.coreradio.util.logging.ErrorReporter
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobManagerCreateException

class App : MultiDexApplication() {

    /**
     * Null until onCreate builds the graph, so anything that reads it earlier gets null.
     */
    var component: AppComponent? = null
        private set

    override fun onCreate() {
        super.onCreate()

        AlarmPreferences.getVersionCode(applicationContext).run {
            ErrorReporter.setVersion(this)
        }

        component = DaggerAppComponent.builder()
            .appModule(AppModule(applicationContext))
            .databaseModule(DatabaseModule(applicationContext))
            .build()

        try {
            JobManager.create(applicationContext).apply {
                addJobCreator(AlarmClockJobCreator())
                addJobCreator(SleepTimerJobCreator())
            }
        } catch (e: JobManagerCreateException) {
            // If the job manager cannot be created, startup continues without the alarm and
            // sleep-timer job creators.
            Log.e(TAG, "Not able to start Jobs " + e.message)
        }

        val packageName = applicationContext.packageName

        // Refuse to run when the package name contains neither value supplied by the native library
        if (!packageName.contains(getSignature1())
            && !packageName.contains(getSignature2())
        ) {
            throw Exception()
        }
    }

    private external fun getSignature1(): String
    private external fun getSignature2(): String


    companion object {

        private val TAG = App::class.java.simpleName

        init {
            System.loadLibrary("radio")
        }
    }
}
