/*
 * Maps a job tag to a new SleepTimerJob: the switch on the tag's hash picks a candidate case and
 * equals confirms the exact string.
 */
package com.cylavel.coreradio.job.sleep;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public final class SleepTimerJobCreator implements JobCreator {

    @Override
    public Job create(String tag) {
        switch (tag.hashCode()) {
            case 1681832955:
                if (tag.equals("SLEEP_TIMER_JOB")) {
                    return new SleepTimerJob();
                }
                break;
        }
        // Any other tag, or one whose hash matches but fails equals, gets null; a null tag throws
        // on hashCode.
        return null;
    }
}
