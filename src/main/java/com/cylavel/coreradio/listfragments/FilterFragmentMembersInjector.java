/*
 * Sets a FilterFragment's analytics logger, stored in its firebaseManager field, and its
 * GenreExtendedRepository by direct field writes, one field per method, in any order.
 */
package com.cylavel.coreradio.listfragments;

import com.cylavel.coreradio.di.context.AnalyticsLogger;
import com.cylavel.coreradio.data.database.repository.GenreExtendedRepository;

public final class FilterFragmentMembersInjector {
  public static void injectAnalyticsLogger(FilterFragment instance, AnalyticsLogger firebaseManager) {
    instance.firebaseManager = firebaseManager;
  }

  public static void injectGenreExtendedRepository(FilterFragment instance,
      GenreExtendedRepository genreExtendedRepository) {
    instance.genreExtendedRepository = genreExtendedRepository;
  }
}
