/*
 * Creates FavoriteRadiosViewModel instances for a ViewModelProvider, handing each the two
 * repositories this singleton holds, so every view model it makes shares the same repository
 * objects.
 */
package com.cylavel.coreradio.ui.common.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.cylavel.coreradio.data.database.factory.FavoriteRepository;
import com.cylavel.coreradio.data.database.repository.RadioExtendedRepository;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public final class FavoriteRadiosViewModelFactory implements ViewModelProvider.Factory {

    private final RadioExtendedRepository radioGenreRepository;
    private final FavoriteRepository favoriteRepository;

    @Inject
    public FavoriteRadiosViewModelFactory(RadioExtendedRepository radioGenreRepository, FavoriteRepository favoriteRepository) {
        this.radioGenreRepository = radioGenreRepository;
        this.favoriteRepository = favoriteRepository;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom accepts FavoriteRadiosViewModel itself or any supertype such as
        // ViewModel; any other class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(FavoriteRadiosViewModel.class)) {
            return (T) new FavoriteRadiosViewModel(this.radioGenreRepository, this.favoriteRepository);
        } else {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
