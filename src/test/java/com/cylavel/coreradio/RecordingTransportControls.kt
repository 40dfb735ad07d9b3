package com.cylavel.coreradio

import android.media.session.MediaController
import android.os.Bundle
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Collections

/**
 * Test-only: under Robolectric the framework MediaController's transport controls talk to a
 * stand-in system service and never reach the session, so what the app sends through them is
 * recorded here.
 */
@Implements(MediaController.TransportControls::class)
class RecordingTransportControls {

    /**
     * Recorded so a test can check the app sent a stop, not what the session did with it.
     */
    @Implementation
    fun stop() {
        // stop takes no arguments, so it is recorded with a null bundle.
        sent.add("stop" to null)
    }

    @Implementation
    fun sendCustomAction(action: String, args: Bundle?) {
        sent.add(action to args)
    }

    companion object {
        /**
         * Shared by all instances and written from whichever thread calls the controls, hence the
         * synchronized list. Nothing here clears it between tests.
         */
        val sent: MutableList<Pair<String, Bundle?>> = Collections.synchronizedList(mutableListOf())
    }
}
