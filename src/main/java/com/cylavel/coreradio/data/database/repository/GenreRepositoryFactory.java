package com.cylavel.coreradio.data.database.repository;

import javax.inject.Provider;

import com.cylavel.coreradio.data.database.dao2.RadioDao;

import dagger.internal.Factory;

/**
 * Supplies GenreRepository around a RadioDao; each get() builds a new repository.
 */
public final class GenreRepositoryFactory implements Factory<GenreRepository> {
  private final Provider<RadioDao> radioActionDaoProvider;

  public GenreRepositoryFactory(Provider<RadioDao> radioActionDaoProvider) {
    this.radioActionDaoProvider = radioActionDaoProvider;
  }

  public static GenreRepositoryFactory create(Provider<RadioDao> radioActionDaoProvider) {
    return new GenreRepositoryFactory(radioActionDaoProvider);
  }

  public static GenreRepository newInstance(RadioDao radioActionDao) {
    return new GenreRepository(radioActionDao);
  }

  @Override
  public GenreRepository get() {
    // The DAO comes from the provider on every call.
    return newInstance(radioActionDaoProvider.get());
  }
}
