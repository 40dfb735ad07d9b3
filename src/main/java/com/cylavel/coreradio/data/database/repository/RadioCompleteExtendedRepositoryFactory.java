/*
 * A Dagger factory for RadioCompleteExtendedRepository. get() resolves a RadioDao from the stored
 * provider, then newInstance calls the repository constructor with it.
 */
package com.cylavel.coreradio.data.database.repository;

import javax.inject.Provider;

import com.cylavel.coreradio.data.database.dao2.RadioDao;

import dagger.internal.Factory;

/**
 * Supplies RadioCompleteExtendedRepository around a RadioDao; each get() builds a new repository.
 */
public final class RadioCompleteExtendedRepositoryFactory implements Factory<RadioCompleteExtendedRepository> {
  private final Provider<RadioDao> daoProvider;

  public RadioCompleteExtendedRepositoryFactory(Provider<RadioDao> daoProvider) {
    this.daoProvider = daoProvider;
  }

  /**
   * This only keeps the provider. Nothing is resolved until get().
   */
  public static RadioCompleteExtendedRepositoryFactory create(Provider<RadioDao> daoProvider) {
    return new RadioCompleteExtendedRepositoryFactory(daoProvider);
  }

  /**
   * Builds the repository from a RadioDao that has already been resolved. get() uses it too.
   */
  public static RadioCompleteExtendedRepository newInstance(RadioDao dao) {
    return new RadioCompleteExtendedRepository(dao);
  }

  @Override
  public RadioCompleteExtendedRepository get() {
    return newInstance(daoProvider.get());
  }
}
