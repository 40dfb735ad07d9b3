package com.cylavel.coreradio.listfragments;

import com.cylavel.coreradio.di.context.AnalyticsLogger;
import com.cylavel.coreradio.data.database.repository.GenreExtendedRepository;
import com.cylavel.coreradio.data.database.repository.CityExtendedRepository;

/**
 * Fields named for cities and genres receive CityExtendedRepository and GenreExtendedRepository; the
 * declared types decide what is stored.
 */
public final class FilterResultFragmentMembersInjector {
  /**
   * The analytics logger is stored in the fragment's firebaseManager field; nothing else on the
   * fragment is touched.
   */
  public static void injectAnalyticsLogger(FilterResultFragment instance, AnalyticsLogger firebaseManager) {
    instance.firebaseManager = firebaseManager;
  }

  /**
   * Stores the city repository; calling this again simply replaces the earlier value.
   */
  public static void injectCityExtendedRepository(FilterResultFragment instance, CityExtendedRepository cityRepository) {
    instance.cityExtendedRepository = cityRepository;
  }

  /**
   * Stores the genre repository; the three setters are independent of each other, so their order
   * does not matter.
   */
  public static void injectGenreExtendedRepository(FilterResultFragment instance, GenreExtendedRepository genreRepository) {
    instance.genreExtendedRepository = genreRepository;
  }
}
