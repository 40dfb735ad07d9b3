/*
 * The singleton scope means that one instance, holding one GenreDao, serves every injection point
 * in the component. Both methods forward directly to the DAO and return its LiveData as is.
 */
package com.cylavel.coreradio.data.database.repository;

import androidx.lifecycle.LiveData;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import com.cylavel.coreradio.data.database.dao2.GenreDao;
import com.cylavel.coreradio.data.database.relation.GenreExtended;

/**
 * Wraps GenreDao and returns genre data.
 */
@Singleton
public final class GenreExtendedRepository {
  private final GenreDao dao;

  @Inject
  public GenreExtendedRepository(GenreDao dao) {
    this.dao = dao;
  }

  public final LiveData<GenreExtended> observeGenre(long id) {
    return this.dao.getGenre(id);
  }

  public final LiveData<List<GenreExtended>> observeGenres() {
    return this.dao.getGenres();
  }
}
