/*
 * Builds NowPlayingViewModel for a ViewModelProvider from four objects held since construction: a
 * Context, the player state store, the media browser manager and the radio repository. All view
 * models it makes share those objects, and because the factory is a singleton it keeps a reference
 * to that Context for as long as it lives.
 */
package com.cylavel.coreradio.ui.common.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.cylavel.coreradio.di.context.PlayerStateStore;
import com.cylavel.coreradio.data.database.repository.RadioExtendedRepository;
import com.cylavel.coreradio.playback.MediaBrowserManager;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public final class NowPlayingViewModelFactory implements ViewModelProvider.Factory {

    private final Context context;

    private final PlayerStateStore playerStateStore;

    private final MediaBrowserManager mediaBrowserManager;

    private final RadioExtendedRepository radioGenreRepository;

    @Inject
    public NowPlayingViewModelFactory(Context context, PlayerStateStore playerStateStore, MediaBrowserManager mediaBrowserManager, RadioExtendedRepository radioGenreRepository) {
        this.context = context;
        this.playerStateStore = playerStateStore;
        this.mediaBrowserManager = mediaBrowserManager;
        this.radioGenreRepository = radioGenreRepository;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Accepts NowPlayingViewModel or any supertype; any other class throws
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(NowPlayingViewModel.class)) {
            return (T) new NowPlayingViewModel(this.context, this.playerStateStore, this.mediaBrowserManager, this.radioGenreRepository);
        } else {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
