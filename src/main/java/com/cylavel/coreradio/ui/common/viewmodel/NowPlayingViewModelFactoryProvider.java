/*
 * Supplies a NowPlayingViewModelFactory for dependency injection. create stores four providers;
 * get asks each one for an instance, in the order context, player state store, media browser
 * manager, repository, and passes them to newInstance, which constructs a new factory on every
 * call. newInstance can also be used directly with ready objects.
 */
package com.cylavel.coreradio.ui.common.viewmodel;

import android.content.Context;

import com.cylavel.coreradio.di.context.PlayerStateStore;
import com.cylavel.coreradio.data.database.repository.RadioExtendedRepository;
import com.cylavel.coreradio.playback.MediaBrowserManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class NowPlayingViewModelFactoryProvider implements Factory<NowPlayingViewModelFactory> {
  /**
   * Whatever Context this provider returns is held by the factory it builds, and through it by
   * every NowPlayingViewModel.
   */
  private final Provider<Context> contextProvider;

  private final Provider<PlayerStateStore> playerStateStoreProvider;

  private final Provider<MediaBrowserManager> mediaBrowserManagerProvider;

  private final Provider<RadioExtendedRepository> radioGenreRepositoryProvider;

  public NowPlayingViewModelFactoryProvider(
      Provider<Context> contextProvider,
      Provider<PlayerStateStore> playerStateStoreProvider,
      Provider<MediaBrowserManager> mediaBrowserManagerProvider,
      Provider<RadioExtendedRepository> radioGenreRepositoryProvider ) {
    this.contextProvider = contextProvider;
    this.playerStateStoreProvider = playerStateStoreProvider;
    this.mediaBrowserManagerProvider = mediaBrowserManagerProvider;
    this.radioGenreRepositoryProvider = radioGenreRepositoryProvider;
  }

  @Override
  public NowPlayingViewModelFactory get() {
    // Java evaluates these arguments left to right, so the providers are called in field order; if
    // one throws, the later ones are not called and no factory is built.
    return newInstance(contextProvider.get(), playerStateStoreProvider.get(), mediaBrowserManagerProvider.get(), radioGenreRepositoryProvider.get());
  }

  public static NowPlayingViewModelFactoryProvider create(
      Provider<Context> contextProvider,
      Provider<PlayerStateStore> playerStateStoreProvider,
      Provider<MediaBrowserManager> mediaBrowserManagerProvider,
      Provider<RadioExtendedRepository> radioGenreRepositoryProvider ) {
    return new NowPlayingViewModelFactoryProvider(contextProvider, playerStateStoreProvider, mediaBrowserManagerProvider, radioGenreRepositoryProvider);
  }

  public static NowPlayingViewModelFactory newInstance(Context context, PlayerStateStore playerStateStore, MediaBrowserManager mediaBrowserManager, RadioExtendedRepository radioGenreRepository) {
    return new NowPlayingViewModelFactory(context, playerStateStore, mediaBrowserManager, radioGenreRepository);
  }
}
