package com.cylavel.coreradio.data.database.repository;

import javax.inject.Provider;

import com.cylavel.coreradio.data.database.dao2.CityDao;

import dagger.internal.Factory;

/**
 * Supplies RadioRepository from a CityDao provider; any singleton caching is left to the
 * surrounding component.
 */
public final class RadioRepositoryProviderFactory implements Factory<RadioRepository> {
  private final Provider<CityDao> radioRepositoryProvider;

  public RadioRepositoryProviderFactory(Provider<CityDao> radioActionDaoProvider) {
    this.radioRepositoryProvider = radioActionDaoProvider;
  }

  public static RadioRepositoryProviderFactory create(Provider<CityDao> radioActionDaoProvider) {
    return new RadioRepositoryProviderFactory(radioActionDaoProvider);
  }

  public static RadioRepository newInstance(CityDao radioActionDao) {
    return new RadioRepository(radioActionDao);
  }

  @Override
  public RadioRepository get() {
    // Each call creates a new repository around the DAO the provider returns.
    return newInstance(radioRepositoryProvider.get());
  }
}
