package com.cylavel.coreradio.listfragments;

import com.cylavel.coreradio.di.context.AnalyticsLogger;
import com.cylavel.coreradio.data.database.repository.RadioActionRepository;
import com.cylavel.coreradio.data.database.repository.RadioRepository;

/**
 * Fields named for cities and genres receive RadioRepository and RadioActionRepository; the
 * declared types decide what is stored.
 */
public final class TripleDataMembersInjector implements c.b_2<FilterResultFragment> {
  public static void injectFirebaseManager(FilterResultFragment instance, AnalyticsLogger firebaseManager) {
    instance.firebaseManager = firebaseManager;
  }

  public static void injectCityRepository(FilterResultFragment instance, RadioRepository cityRepository) {
    instance.cityRepository = cityRepository;
  }

  public static void injectGenreRepository(FilterResultFragment instance, RadioActionRepository genreRepository) {
    instance.genreRepository = genreRepository;
  }
}
