/*
 * Sets a RecentRadiosFragment's analytics logger, in field firebaseManager, and its
 * ListViewModelFactory, in field recentRadiosFragmentViewModelFactory, by direct assignment.
 */
package com.cylavel.coreradio.listfragments;

import com.cylavel.coreradio.di.context.AnalyticsLogger;
import com.cylavel.coreradio.ui.common.viewmodel.ListViewModelFactory;

public final class RecentRadiosFragmentMembersInjector {
  public static void injectAnalyticsLogger(RecentRadiosFragment instance, AnalyticsLogger firebaseManager) {
    instance.firebaseManager = firebaseManager;
  }

  public static void injectRecentRadiosViewModelFactory(RecentRadiosFragment instance,
      ListViewModelFactory recentRadiosViewModelFactory) {
    // This factory builds ListViewModel, which supplies the recently played radios.
    instance.recentRadiosFragmentViewModelFactory = recentRadiosViewModelFactory;
  }
}
