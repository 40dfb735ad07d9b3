package com.cylavel.coreradio.job.alarm;

import b.a.e.e_2;
import com.cylavel.coreradio.playback.MediaBrowserManager;

/**
 * Sets the injected fields of AlarmClockJob directly, so those fields must stay non-private.
 */
public final class AlarmClockJobMembersInjector implements c.b_2<AlarmClockJob> {
  /**
   * Plain field assignment with no null check; a null argument is stored as is.
   */
  public static void injectGson(AlarmClockJob instance, e_2 gson) {
    instance.gson = gson;
  }

  /**
   * Stores the media browser connection the alarm job uses; same field-visibility rule as above.
   */
  public static void injectMediaSessionConnection(AlarmClockJob instance, MediaBrowserManager mediaSessionConnection) {
    instance.mediaSessionConnection = mediaSessionConnection;
  }
}
