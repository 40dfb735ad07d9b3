/*
 * Sets a RadioPlayerActivity's ad manager, MediaBrowserManager (field mediaSessionConnection) and
 * FavoriteViewModelFactory (field radioPlayerActivityViewModelFactory) by direct assignment. That
 * factory builds FavoriteViewModel from a browser manager and two repositories.
 */
package com.cylavel.coreradio.ui.activity.base;

import com.cylavel.coreradio.di.context.AdManager;
import com.cylavel.coreradio.playback.MediaBrowserManager;
import com.cylavel.coreradio.ui.common.viewmodel.FavoriteViewModelFactory;

public final class RadioPlayerActivityMembersInjector {
  public static void injectAdManager(RadioPlayerActivity instance, AdManager adManager) {
    instance.adManager = adManager;
  }

  public static void injectMediaSessionConnection(RadioPlayerActivity instance,
      MediaBrowserManager mediaSessionConnection) {
    instance.mediaSessionConnection = mediaSessionConnection;
  }

  public static void injectRadioPlayerActivityViewModelFactory(RadioPlayerActivity instance,
      FavoriteViewModelFactory radioPlayerActivityViewModelFactory) {
    instance.radioPlayerActivityViewModelFactory = radioPlayerActivityViewModelFactory;
  }
}
