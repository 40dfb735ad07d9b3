/*
 * Backs the recent radios list: getHistory returns the repository's LiveData of recently played
 * radios, and deleteHistory drops one radio from that history by clearing its last-played record
 * through the favorite repository.
 */
package com.cylavel.coreradio.ui.common.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.cylavel.coreradio.data.database.relation.RadioExtended;
import com.cylavel.coreradio.data.database.factory.FavoriteRepository;
import com.cylavel.coreradio.data.database.repository.RadioExtendedRepository;

import java.util.List;

public final class ListViewModel extends ViewModel {

    private final RadioExtendedRepository radioGenreRepository;

    private final FavoriteRepository favoriteRepository;

    public ListViewModel(RadioExtendedRepository radioGenreRepository, FavoriteRepository favoriteRepository) {
        this.radioGenreRepository = radioGenreRepository;
        this.favoriteRepository = favoriteRepository;
    }

    public final LiveData<List<RadioExtended>> getHistory() {
        return this.radioGenreRepository.observeRecentRadios();
    }

    public final void deleteHistory(long id) {
        // The id is passed unchanged; no check is made that it is in the history.
        this.favoriteRepository.clearLastPlayed(id);
    }
}
