package com.cylavel.coreradio

import com.cylavel.coreradio.playback.MediaBrowserManager
import com.evernote.android.job.JobManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowApplication
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * Test-only: the native library `radio` is missing, so App's package check refuses at the end of
 * App.onCreate. This shadow runs App's own onCreate (graph, JobManager and job creators as App
 * builds them) and takes that refusal, so tests begin behind the check.
 */
@Implements(App::class)
class ShadowApp : ShadowApplication() {

    /**
     * The App instance this shadow stands behind, set by Robolectric.
     */
    @RealObject
    private lateinit var app: App

    @Implementation
    protected fun onCreate() {
        // Each test is a new process: none of the last test's process-wide singletons, which hold
        // its app (Robolectric keeps static state between tests).
        MediaBrowserManager::class.java.getDeclaredField("instance").apply { isAccessible = true }
            .set(null, null)
        // instance() throws while no JobManager exists, so the first test in a run skips the
        // destroy.
        runCatching { JobManager.instance() }.getOrNull()?.let {
            JobManager::class.java.getDeclaredMethod("destroy").apply { isAccessible = true }.invoke(it)
        }
        try {
            // @Direct calls App's own onCreate; a plain call would come back into this shadow and
            // recurse.
            reflector(AppReflector::class.java, app).onCreate()
        } catch (refused: Exception) {
            // The package check: no signature values without the native library. Anything that
            // fails before the graph is built is a real fault.
            if (app.component == null) throw refused
        }
    }

    /**
     * Typed access to App's real methods through Robolectric's reflector.
     */
    @ForType(App::class)
    interface AppReflector {
        @Direct
        fun onCreate()
    }
}
