package com.cylavel.coreradio.util.logging

import android.util.Log

/**
 * Reports uncaught failures to the log with the app version handed in at start.
 */
object ErrorReporter {

    private var version = 0L
    private var installed = false

    fun setVersion(version: Long) {
        this.version = version
        // Only the first call installs the handler. Later calls just change the version it logs.
        if (installed) return
        installed = true
        val next = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            Log.e("ErrorReporter", "Uncaught failure in version ${this.version}", error)
            // Hands the failure on to the handler that was there before, if any, so its default
            // handling still runs.
            next?.uncaughtException(thread, error)
        }
    }
}
