/*
 * Supplies a ListViewModelFactory for dependency injection. create stores providers for the two
 * repositories, and get pulls one of each, RadioExtendedRepository first, and hands them to
 * newInstance, which constructs a new factory each time. newInstance can be called directly when
 * the repositories are already at hand.
 */
package com.cylavel.coreradio.ui.common.viewmodel;

import com.cylavel.coreradio.data.database.factory.FavoriteRepository;
import com.cylavel.coreradio.data.database.repository.RadioExtendedRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ListViewModelFactoryProvider implements Factory<ListViewModelFactory> {
  private final Provider<RadioExtendedRepository> radioGenreRepositoryProvider;

  private final Provider<FavoriteRepository> favoriteRepositoryProvider;

  public ListViewModelFactoryProvider(
      Provider<RadioExtendedRepository> radioGenreRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider ) {
    this.radioGenreRepositoryProvider = radioGenreRepositoryProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
  }

  @Override
  public ListViewModelFactory get() {
    // If either provider throws, no factory is built.
    return newInstance(radioGenreRepositoryProvider.get(), favoriteRepositoryProvider.get());
  }

  public static ListViewModelFactoryProvider create(
      Provider<RadioExtendedRepository> radioGenreRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider) {
    return new ListViewModelFactoryProvider(radioGenreRepositoryProvider, favoriteRepositoryProvider);
  }

  public static ListViewModelFactory newInstance(RadioExtendedRepository radioGenreRepository, FavoriteRepository favoriteRepository) {
    return new ListViewModelFactory(radioGenreRepository, favoriteRepository);
  }
}
