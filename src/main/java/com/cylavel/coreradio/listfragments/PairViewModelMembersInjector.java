package com.cylavel.coreradio.listfragments;

import com.cylavel.coreradio.di.context.AnalyticsLogger;
import com.cylavel.coreradio.ui.common.viewmodel.ListViewModelFactory;

/**
 * Injects analytics and the recent list view model factory into RecentRadiosFragment.
 */
public final class PairViewModelMembersInjector implements c.b_2<RecentRadiosFragment> {
  public static void injectFirebaseManager(RecentRadiosFragment instance, AnalyticsLogger firebaseManager) {
    instance.firebaseManager = firebaseManager;
  }

  public static void injectRecentRadiosViewModelFactory(RecentRadiosFragment instance,
      ListViewModelFactory recentRadiosViewModelFactory) {
    instance.recentRadiosViewModelFactory = recentRadiosViewModelFactory;
  }
}
