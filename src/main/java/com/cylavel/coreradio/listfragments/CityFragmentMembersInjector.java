package com.cylavel.coreradio.listfragments;

import com.cylavel.coreradio.di.context.AnalyticsLogger;
import com.cylavel.coreradio.data.database.repository.CityExtendedRepository;

/**
 * Injects the analytics logger and radio repository into CityFragment by direct field writes.
 */
public final class CityFragmentMembersInjector {
  /**
   * Writes the field directly, so firebaseManager must not be private in CityFragment.
   */
  public static void injectAnalyticsLogger(CityFragment instance, AnalyticsLogger analyticsLogger) {
    instance.firebaseManager = analyticsLogger;
  }

  /**
   * The parameter is named radioRepository, but it holds a CityExtendedRepository.
   */
  public static void injectCityExtendedRepository(CityFragment instance, CityExtendedRepository radioRepository) {
    instance.cityExtendedRepository = radioRepository;
  }
}
