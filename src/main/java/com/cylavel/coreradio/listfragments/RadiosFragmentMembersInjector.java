/*
 * Sets a RadiosFragment's ad manager, analytics logger and FilterViewModelFactory by direct field
 * writes. The logger goes into firebaseManager and the FilterViewModelFactory into
 * radiosFragmentViewModelFactory, so the field names do not match the types.
 */
package com.cylavel.coreradio.listfragments;

import com.cylavel.coreradio.di.context.AdManager;
import com.cylavel.coreradio.di.context.AnalyticsLogger;
import com.cylavel.coreradio.ui.common.viewmodel.FilterViewModelFactory;

public final class RadiosFragmentMembersInjector {
  public static void injectAdManager(RadiosFragment instance, AdManager adManager) {
    instance.adManager = adManager;
  }

  public static void injectAnalyticsLogger(RadiosFragment instance, AnalyticsLogger firebaseManager) {
    instance.firebaseManager = firebaseManager;
  }

  public static void injectRadiosFragmentViewModelFactory(RadiosFragment instance,
      FilterViewModelFactory radiosFragmentViewModelFactory) {
    instance.radiosFragmentViewModelFactory = radiosFragmentViewModelFactory;
  }
}
