/*
 * Builds ListViewModel for a ViewModelProvider from the two repositories this singleton holds, so
 * every ListViewModel it creates shares the same repository objects.
 */
package com.cylavel.coreradio.ui.common.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.cylavel.coreradio.data.database.factory.FavoriteRepository;
import com.cylavel.coreradio.data.database.repository.RadioExtendedRepository;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public final class ListViewModelFactory implements ViewModelProvider.Factory {

    private final RadioExtendedRepository radioGenreRepository;

    private final FavoriteRepository favoriteRepository;

    @Inject
    public ListViewModelFactory(RadioExtendedRepository radioGenreRepository, FavoriteRepository favoriteRepository) {
        this.radioGenreRepository = radioGenreRepository;
        this.favoriteRepository = favoriteRepository;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Accepts ListViewModel or any of its supertypes; any other class throws
        // IllegalArgumentException, and the cast to T is unchecked.
        if (modelClass.isAssignableFrom(ListViewModel.class)) {
            return (T) new ListViewModel(this.radioGenreRepository, favoriteRepository);
        } else {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
