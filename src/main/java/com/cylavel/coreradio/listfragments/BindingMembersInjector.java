package com.cylavel.coreradio.listfragments;

import com.cylavel.coreradio.di.context.AnalyticsLogger;
import com.cylavel.coreradio.data.database.repository.RadioRepository;

/**
 * Injects the analytics logger and radio repository into ArticleInjectable by direct field writes.
 */
public final class BindingMembersInjector implements c.b_2<ArticleInjectable> {
  public static void injectAnalyticsLogger(ArticleInjectable instance, AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }

  public static void injectRadioRepository(ArticleInjectable instance, RadioRepository radioRepository) {
    instance.radioRepository = radioRepository;
  }
}
