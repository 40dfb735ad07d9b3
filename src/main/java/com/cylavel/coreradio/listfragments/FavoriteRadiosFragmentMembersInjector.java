/*
 * Sets three fields on a FavoriteRadiosFragment by direct assignment: the ad manager, the
 * analytics logger and the view-model factory. The logger goes into a field named firebaseManager
 * and the factory into favoriteRadiosFragmentViewModelFactory.
 */
package com.cylavel.coreradio.listfragments;

import com.cylavel.coreradio.di.context.AdManager;
import com.cylavel.coreradio.di.context.AnalyticsLogger;
import com.cylavel.coreradio.ui.common.viewmodel.FavoriteRadiosViewModelFactory;

public final class FavoriteRadiosFragmentMembersInjector {
  public static void injectAdManager(FavoriteRadiosFragment instance, AdManager adManager) {
    instance.adManager = adManager;
  }

  public static void injectAnalyticsLogger(FavoriteRadiosFragment instance, AnalyticsLogger firebaseManager) {
    instance.firebaseManager = firebaseManager;
  }

  public static void injectViewModelFactory(FavoriteRadiosFragment instance,
      FavoriteRadiosViewModelFactory viewModelFactory) {
    instance.favoriteRadiosFragmentViewModelFactory = viewModelFactory;
  }
}
