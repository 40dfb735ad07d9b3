package com.cylavel.coreradio.data.database.repository;

import javax.inject.Provider;

import com.cylavel.coreradio.data.database.dao2.RadioDao2;

import dagger.internal.Factory;

/**
 * Supplies RadioGenreRepository around a RadioDao2; each get() builds a new one.
 */
public final class RadioGenreRepositoryFactory implements Factory<RadioGenreRepository> {
  private final Provider<RadioDao2> radioActionDaoProvider;

  public RadioGenreRepositoryFactory(Provider<RadioDao2> radioActionDaoProvider) {
    this.radioActionDaoProvider = radioActionDaoProvider;
  }

  public static RadioGenreRepositoryFactory create(Provider<RadioDao2> radioActionDaoProvider) {
    return new RadioGenreRepositoryFactory(radioActionDaoProvider);
  }

  public static RadioGenreRepository newInstance(RadioDao2 radioActionDao) {
    return new RadioGenreRepository(radioActionDao);
  }

  @Override
  public RadioGenreRepository get() {
    // The DAO is fetched from the provider at each call.
    return newInstance(radioActionDaoProvider.get());
  }
}
