/*
 * Fills an AlarmClockJob's Gson and MediaBrowserManager fields by direct assignment; each method
 * sets one field, so they can be called in any order.
 */
package com.cylavel.coreradio.job.alarm;

import com.google.gson.Gson;
import com.cylavel.coreradio.playback.MediaBrowserManager;

public final class AlarmClockJobMembersInjector {
  public static void injectGson(AlarmClockJob instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectMediaBrowserManager(AlarmClockJob instance, MediaBrowserManager mediaSessionConnection) {
    instance.mediaSessionConnection = mediaSessionConnection;
  }
}
