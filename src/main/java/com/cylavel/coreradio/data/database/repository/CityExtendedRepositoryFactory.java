/*
 * A Dagger factory for CityExtendedRepository. get() pulls a CityDao from the stored provider and
 * hands it to newInstance, which calls the repository constructor directly.
 */
package com.cylavel.coreradio.data.database.repository;

import javax.inject.Provider;

import com.cylavel.coreradio.data.database.dao2.CityDao;

import dagger.internal.Factory;

/**
 * Supplies CityExtendedRepository from a CityDao provider; any singleton caching is left to the
 * surrounding component.
 */
public final class CityExtendedRepositoryFactory implements Factory<CityExtendedRepository> {
  private final Provider<CityDao> daoProvider;

  public CityExtendedRepositoryFactory(Provider<CityDao> daoProvider) {
    this.daoProvider = daoProvider;
  }

  /**
   * This only stores the provider. No DAO is resolved until get() is called.
   */
  public static CityExtendedRepositoryFactory create(Provider<CityDao> daoProvider) {
    return new CityExtendedRepositoryFactory(daoProvider);
  }

  /**
   * Builds the repository from a DAO that has already been resolved. get() also goes through here.
   */
  public static CityExtendedRepository newInstance(CityDao dao) {
    return new CityExtendedRepository(dao);
  }

  @Override
  public CityExtendedRepository get() {
    return newInstance(daoProvider.get());
  }
}
