/*
 * Builds FavoriteViewModel for a ViewModelProvider from the three collaborators given at
 * construction, the media browser manager and two repositories; every view model it creates shares
 * those same objects. @Inject lets the container construct it, and @Singleton asks that container
 * to keep one instance.
 */
package com.cylavel.coreradio.ui.common.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.cylavel.coreradio.data.database.factory.FavoriteRepository;
import com.cylavel.coreradio.data.database.repository.RadioExtendedRepository;
import com.cylavel.coreradio.playback.MediaBrowserManager;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public final class FavoriteViewModelFactory implements ViewModelProvider.Factory {

    private final MediaBrowserManager mediaBrowserManager;

    private final RadioExtendedRepository radioGenreRepository;

    private final FavoriteRepository favoriteRepository;

    @Inject
    public FavoriteViewModelFactory(MediaBrowserManager mediaBrowserManager, RadioExtendedRepository radioGenreRepository, FavoriteRepository favoriteRepository) {
        this.mediaBrowserManager = mediaBrowserManager;
        this.radioGenreRepository = radioGenreRepository;
        this.favoriteRepository = favoriteRepository;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Accepts FavoriteViewModel or any of its supertypes; any other class throws
        // IllegalArgumentException. The cast is unchecked, so a request for a supertype still gets
        // a FavoriteViewModel.
        if (modelClass.isAssignableFrom(FavoriteViewModel.class)) {
            return (T) new FavoriteViewModel(this.mediaBrowserManager, this.radioGenreRepository, this.favoriteRepository);
        } else {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
