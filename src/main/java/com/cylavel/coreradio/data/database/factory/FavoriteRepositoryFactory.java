/*
 * Dagger factory that gets a RadioActionDao from its provider and passes it to the
 * FavoriteRepository constructor. create wraps a provider, and newInstance builds a repository
 * directly from a DAO that is already in hand.
 */
package com.cylavel.coreradio.data.database.factory;

import com.cylavel.coreradio.data.database.dao.RadioActionDao;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Builds a FavoriteRepository from a RadioActionDao; a fresh repository is made on every get().
 */
public final class FavoriteRepositoryFactory implements Factory<FavoriteRepository> {
  private final Provider<RadioActionDao> radioActionDaoProvider;

  public FavoriteRepositoryFactory(Provider<RadioActionDao> radioActionDaoProvider) {
    this.radioActionDaoProvider = radioActionDaoProvider;
  }

  public static FavoriteRepositoryFactory create(Provider<RadioActionDao> radioActionDaoProvider) {
    return new FavoriteRepositoryFactory(radioActionDaoProvider);
  }

  public static FavoriteRepository newInstance(RadioActionDao radioActionDao) {
    return new FavoriteRepository(radioActionDao);
  }

  @Override
  public FavoriteRepository get() {
    // The DAO provider is asked again on every call, so whether repositories share one DAO depends
    // on that provider's scope.
    return newInstance(radioActionDaoProvider.get());
  }
}
