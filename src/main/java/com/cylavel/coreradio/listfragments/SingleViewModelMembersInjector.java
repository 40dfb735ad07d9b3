package com.cylavel.coreradio.listfragments;

import com.cylavel.coreradio.di.context.AnalyticsLogger;

/**
 * SettingsFragment needs only the analytics logger.
 */
public final class SingleViewModelMembersInjector implements c.b_2<SettingsFragment> {
  public static void injectFirebaseManager(SettingsFragment instance, AnalyticsLogger firebaseManager) {
    instance.firebaseManager = firebaseManager;
  }
}
