/*
 * A Dagger factory for GenreExtendedRepository. get() resolves a GenreDao from its provider and
 * passes it to newInstance, the single place where the constructor is called.
 */
package com.cylavel.coreradio.data.database.repository;

import javax.inject.Provider;

import com.cylavel.coreradio.data.database.dao2.GenreDao;

import dagger.internal.Factory;

/**
 * Supplies GenreExtendedRepository built on a GenreDao; each get() makes a new instance.
 */
public final class GenreExtendedRepositoryFactory implements Factory<GenreExtendedRepository> {
  private final Provider<GenreDao> daoProvider;

  public GenreExtendedRepositoryFactory(Provider<GenreDao> daoProvider) {
    this.daoProvider = daoProvider;
  }

  /**
   * This only stores the provider. The DAO is resolved later, in get().
   */
  public static GenreExtendedRepositoryFactory create(Provider<GenreDao> daoProvider) {
    return new GenreExtendedRepositoryFactory(daoProvider);
  }

  /**
   * Builds the repository from a DAO that has already been resolved.
   */
  public static GenreExtendedRepository newInstance(GenreDao dao) {
    return new GenreExtendedRepository(dao);
  }

  @Override
  public GenreExtendedRepository get() {
    return newInstance(daoProvider.get());
  }
}
