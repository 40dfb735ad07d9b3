/*
 * Supplies a FavoriteRadiosViewModelFactory for dependency injection. create wraps providers for
 * the two repositories; get pulls one of each and passes them to newInstance, which calls the
 * factory's constructor. Each get builds a new factory object, and newInstance can be used
 * directly when both repositories are already at hand.
 */
package com.cylavel.coreradio.ui.common.viewmodel;

import com.cylavel.coreradio.data.database.factory.FavoriteRepository;
import com.cylavel.coreradio.data.database.repository.RadioExtendedRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class FavoriteRadiosViewModelFactoryProvider implements Factory<FavoriteRadiosViewModelFactory> {
  private final Provider<RadioExtendedRepository> radioGenreRepositoryProvider;

  private final Provider<FavoriteRepository> favoriteRepositoryProvider;

  public FavoriteRadiosViewModelFactoryProvider(Provider<RadioExtendedRepository> radioGenreRepositoryProvider,
                                     Provider<FavoriteRepository> favoriteRepositoryProvider ) {
    this.radioGenreRepositoryProvider = radioGenreRepositoryProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
  }

  @Override
  public FavoriteRadiosViewModelFactory get() {
    // Arguments are evaluated left to right, so RadioExtendedRepository is fetched before
    // FavoriteRepository; if either provider throws, no factory is built.
    return newInstance(radioGenreRepositoryProvider.get(), favoriteRepositoryProvider.get());
  }

  public static FavoriteRadiosViewModelFactoryProvider create(
      Provider<RadioExtendedRepository> radioGenreRepositoryProvider,
                                                   Provider<FavoriteRepository> favoriteRepositoryProvider
  ) {
    return new FavoriteRadiosViewModelFactoryProvider(radioGenreRepositoryProvider, favoriteRepositoryProvider);
  }

  public static FavoriteRadiosViewModelFactory newInstance(RadioExtendedRepository radioGenreRepository,
                                                FavoriteRepository favoriteRepository) {
    return new FavoriteRadiosViewModelFactory(radioGenreRepository, favoriteRepository);
  }
}
