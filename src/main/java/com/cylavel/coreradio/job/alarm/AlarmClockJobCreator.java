/*
 * Maps a job tag to a new AlarmClockJob: the switch on the tag's hash picks a candidate case and
 * equals confirms the exact string.
 */
package com.cylavel.coreradio.job.alarm;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public final class AlarmClockJobCreator implements JobCreator {

    @Override
    public Job create(String tag) {
        switch (tag.hashCode()) {
            case -1019953346:
                if (tag.equals("ALARM_CLOCK_JOB")) {
                    return new AlarmClockJob();
                }
                break;
        }
        // Any other tag, or one whose hash matches but fails equals, gets null; a null tag throws
        // on hashCode.
        return null;
    }
}
