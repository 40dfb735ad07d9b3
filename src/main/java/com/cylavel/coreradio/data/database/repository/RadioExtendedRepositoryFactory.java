/*
 * A Dagger factory for RadioExtendedRepository. get() resolves a RadioExtendedDao from its
 * provider and passes it to newInstance, which calls the repository constructor.
 */
package com.cylavel.coreradio.data.database.repository;

import javax.inject.Provider;

import com.cylavel.coreradio.data.database.dao2.RadioExtendedDao;

import dagger.internal.Factory;

/**
 * Supplies RadioExtendedRepository around a RadioExtendedDao; each get() builds a new one.
 */
public final class RadioExtendedRepositoryFactory implements Factory<RadioExtendedRepository> {
  private final Provider<RadioExtendedDao> daoProvider;

  public RadioExtendedRepositoryFactory(Provider<RadioExtendedDao> daoProvider) {
    this.daoProvider = daoProvider;
  }

  /**
   * This only keeps the provider. The DAO is resolved later, on each get().
   */
  public static RadioExtendedRepositoryFactory create(Provider<RadioExtendedDao> daoProvider) {
    return new RadioExtendedRepositoryFactory(daoProvider);
  }

  /**
   * Builds the repository from a DAO that has already been resolved.
   */
  public static RadioExtendedRepository newInstance(RadioExtendedDao dao) {
    return new RadioExtendedRepository(dao);
  }

  @Override
  public RadioExtendedRepository get() {
    return newInstance(daoProvider.get());
  }
}
