package com.cylavel.coreradio.data.database.repository;

import javax.inject.Provider;

import com.cylavel.coreradio.data.database.dao2.RadioExtendedDao;

import dagger.internal.Factory;

/**
 * Supplies RadioGenreRepository around a RadioExtendedDao; each get() builds a new one.
 */
public final class RadioGenreRepositoryFactory implements Factory<RadioGenreRepository> {
  private final Provider<RadioExtendedDao> radioActionDaoProvider;

  public RadioGenreRepositoryFactory(Provider<RadioExtendedDao> radioActionDaoProvider) {
    this.radioActionDaoProvider = radioActionDaoProvider;
  }

  public static RadioGenreRepositoryFactory create(Provider<RadioExtendedDao> radioActionDaoProvider) {
    return new RadioGenreRepositoryFactory(radioActionDaoProvider);
  }

  public static RadioGenreRepository newInstance(RadioExtendedDao radioActionDao) {
    return new RadioGenreRepository(radioActionDao);
  }

  @Override
  public RadioGenreRepository get() {
    // The DAO is fetched from the provider at each call.
    return newInstance(radioActionDaoProvider.get());
  }
}
