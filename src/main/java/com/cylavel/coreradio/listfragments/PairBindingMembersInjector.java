package com.cylavel.coreradio.listfragments;

import com.cylavel.coreradio.di.context.AnalyticsLogger;
import com.cylavel.coreradio.data.database.repository.RadioActionRepository;

/**
 * Fills the two injected fields of FilterFragment by plain assignment.
 */
public final class PairBindingMembersInjector implements c.b_2<FilterFragment> {
  public static void injectFirebaseManager(FilterFragment instance, AnalyticsLogger firebaseManager) {
    instance.firebaseManager = firebaseManager;
  }

  public static void injectGenreExtendedRepository(FilterFragment instance,
      RadioActionRepository genreExtendedRepository) {
    instance.genreExtendedRepository = genreExtendedRepository;
  }
}
