/*
 * Builds FilterViewModel from the one RadioExtendedRepository it holds, so all view models it
 * creates share that repository.
 */
package com.cylavel.coreradio.ui.common.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.cylavel.coreradio.data.database.repository.RadioExtendedRepository;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public final class FilterViewModelFactory implements ViewModelProvider.Factory {

    private final RadioExtendedRepository radioGenreRepository;

    @Inject
    public FilterViewModelFactory(RadioExtendedRepository radioGenreRepository) {
        this.radioGenreRepository = radioGenreRepository;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // FilterViewModel or any supertype is accepted; any other class gets
        // IllegalArgumentException, and the cast to T is unchecked.
        if (modelClass.isAssignableFrom(FilterViewModel.class)) {
            return (T) new FilterViewModel(this.radioGenreRepository);
        } else {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
