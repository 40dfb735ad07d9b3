package com.cylavel.coreradio.data.database.repository;

import javax.inject.Provider;

import com.cylavel.coreradio.data.database.dao2.GenreDao;

import dagger.internal.Factory;

/**
 * Supplies RadioActionRepository built on a GenreDao; each get() makes a new instance.
 */
public final class RadioActionRepositoryFactory implements Factory<RadioActionRepository> {
  private final Provider<GenreDao> radioActionDaoProvider;

  public RadioActionRepositoryFactory(Provider<GenreDao> radioActionDaoProvider) {
    this.radioActionDaoProvider = radioActionDaoProvider;
  }

  public static RadioActionRepositoryFactory create(Provider<GenreDao> radioActionDaoProvider) {
    return new RadioActionRepositoryFactory(radioActionDaoProvider);
  }

  public static RadioActionRepository newInstance(GenreDao radioActionDao) {
    return new RadioActionRepository(radioActionDao);
  }

  @Override
  public RadioActionRepository get() {
    // The provider is asked for the DAO on every call.
    return newInstance(radioActionDaoProvider.get());
  }
}
