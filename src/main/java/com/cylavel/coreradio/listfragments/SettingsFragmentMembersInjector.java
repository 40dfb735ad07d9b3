/*
 * Stores the analytics logger in a SettingsFragment's firebaseManager field by direct assignment.
 */
package com.cylavel.coreradio.listfragments;

import com.cylavel.coreradio.di.context.AnalyticsLogger;

public final class SettingsFragmentMembersInjector {
  public static void injectAnalyticsLogger(SettingsFragment instance, AnalyticsLogger firebaseManager) {
    instance.firebaseManager = firebaseManager;
  }
}
