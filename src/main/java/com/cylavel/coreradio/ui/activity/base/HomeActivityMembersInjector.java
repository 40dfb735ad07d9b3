/*
 * Sets a HomeActivity's ad manager, NowPlayingViewModelFactory and MediaBrowserManager by direct
 * field writes. The factory is stored as homeActivityViewModelFactory and the browser manager as
 * mediaSessionConnection, so field names differ from types.
 */
package com.cylavel.coreradio.ui.activity.base;

import com.cylavel.coreradio.di.context.AdManager;
import com.cylavel.coreradio.playback.MediaBrowserManager;
import com.cylavel.coreradio.ui.common.viewmodel.NowPlayingViewModelFactory;

public final class HomeActivityMembersInjector {
  public static void injectAdManager(HomeActivity instance, AdManager adManager) {
    instance.adManager = adManager;
  }

  public static void injectViewModelFactory(HomeActivity instance, NowPlayingViewModelFactory viewModelFactory) {
    instance.homeActivityViewModelFactory = viewModelFactory;
  }

  public static void injectMediaSessionConnection(HomeActivity instance,
      MediaBrowserManager mediaSessionConnection) {
    instance.mediaSessionConnection = mediaSessionConnection;
  }
}
