/*
 * Exposes favorite radios to a screen: getSessions returns the repository's observable list of
 * favorites, and deleteSession removes a favorite by id through the favorite repository.
 */
package com.cylavel.coreradio.ui.common.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.cylavel.coreradio.data.database.relation.RadioExtended;
import com.cylavel.coreradio.data.database.factory.FavoriteRepository;
import com.cylavel.coreradio.data.database.repository.RadioExtendedRepository;

import java.util.List;

public final class FavoriteRadiosViewModel extends ViewModel {
   private final RadioExtendedRepository radioGenreRepository;
   private final FavoriteRepository favoriteRepository;

   public FavoriteRadiosViewModel(RadioExtendedRepository radioGenreRepository, FavoriteRepository favoriteRepository) {
      this.radioGenreRepository = radioGenreRepository;
      this.favoriteRepository = favoriteRepository;
   }

   public final LiveData<List<RadioExtended>> getSessions() {
      // Returns the repository's LiveData as is; observers see whatever updates it emits.
      return this.radioGenreRepository.observeFavoriteRadios();
   }

   /**
    * Passes the id unchanged to removeFavorite, with no check that it is a current favorite.
    */
   public final void deleteSession(long id) {
      this.favoriteRepository.removeFavorite(id);
   }
}
