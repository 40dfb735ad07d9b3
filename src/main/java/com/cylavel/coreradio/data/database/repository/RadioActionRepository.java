package com.cylavel.coreradio.data.database.repository;

import androidx.lifecycle.LiveData;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import com.cylavel.coreradio.data.database.dao2.GenreDao;
import com.cylavel.coreradio.data.database.relation.GenreExtended;

/**
 * Despite its name this wraps GenreDao and returns genre data.
 */
@Singleton
public final class RadioActionRepository {
  private final GenreDao dao;

  @Inject
  public RadioActionRepository(GenreDao dao) {
    this.dao = dao;
  }

  /**
   * Live data tracks the genre with this id.
   */
  public final LiveData<GenreExtended> observeRadioAction(long id) {
    return this.dao.getGenre(id);
  }

  public final LiveData<List<GenreExtended>> observeRadioActions() {
    return this.dao.getGenres();
  }
}
