/*
 * Supplies a FavoriteViewModelFactory for dependency injection. create stores three providers; get
 * asks each for an instance, media browser manager first, then the two repositories, and passes
 * them to newInstance, which runs the factory's constructor. A new factory object is built on
 * every get call, and the static newInstance lets callers build one without providers.
 */
package com.cylavel.coreradio.ui.common.viewmodel;

import com.cylavel.coreradio.data.database.factory.FavoriteRepository;
import com.cylavel.coreradio.data.database.repository.RadioExtendedRepository;
import com.cylavel.coreradio.playback.MediaBrowserManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class FavoriteViewModelFactoryProvider implements Factory<FavoriteViewModelFactory> {
  private final Provider<MediaBrowserManager> mediaBrowserManagerProvider;

  private final Provider<RadioExtendedRepository> radioGenreRepositoryProvider;

  private final Provider<FavoriteRepository> favoriteRepositoryProvider;

  public FavoriteViewModelFactoryProvider(
      Provider<MediaBrowserManager> mediaBrowserManagerProvider,
      Provider<RadioExtendedRepository> radioGenreRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider ) {
    this.mediaBrowserManagerProvider = mediaBrowserManagerProvider;
    this.radioGenreRepositoryProvider = radioGenreRepositoryProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
  }

  @Override
  public FavoriteViewModelFactory get() {
    // Arguments are evaluated left to right, so the providers are called in field order; a
    // provider that throws stops the later ones and no factory is built.
    return newInstance(mediaBrowserManagerProvider.get(), radioGenreRepositoryProvider.get(), favoriteRepositoryProvider.get());
  }

  public static FavoriteViewModelFactoryProvider create(
      Provider<MediaBrowserManager> mediaBrowserManagerProvider,
      Provider<RadioExtendedRepository> radioGenreRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider ) {
    return new FavoriteViewModelFactoryProvider(mediaBrowserManagerProvider, radioGenreRepositoryProvider, favoriteRepositoryProvider);
  }

  public static FavoriteViewModelFactory newInstance(MediaBrowserManager mediaBrowserManager, RadioExtendedRepository radioGenreRepository, FavoriteRepository favoriteRepository) {
    return new FavoriteViewModelFactory(mediaBrowserManager, radioGenreRepository, favoriteRepository);
  }
}
