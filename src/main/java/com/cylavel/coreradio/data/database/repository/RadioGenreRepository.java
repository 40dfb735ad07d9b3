package com.cylavel.coreradio.data.database.repository;

import androidx.lifecycle.LiveData;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import com.cylavel.coreradio.data.database.dao2.RadioDao2;
import com.cylavel.coreradio.data.database.relation.RadioExtended;

import kotlin.coroutines.Continuation;

/**
 * Method names here do not match the DAO queries they forward to; go by the DAO call.
 */
@Singleton
public final class RadioGenreRepository {
  private final RadioDao2 dao;

  /**
   * Suspending lookup: the returned Object may be a suspension marker, with the value delivered
   * through the continuation.
   */
  public final Object fetchRadioGenre(long id, Continuation<? super RadioExtended> cont) {
    return this.dao.getRadioById(id, cont);
  }

  /**
   * Backed by the name-ordered list query.
   */
  public final LiveData<List<RadioExtended>> observeFavoriteGenres() {
    return this.dao.getAllRadiosByName();
  }

  public final LiveData<List<RadioExtended>> observeRecentGenres() {
    return this.dao.getAllRadiosByPosition();
  }

  public final LiveData<List<RadioExtended>> observePopularGenres() {
    return this.dao.getAllRadiosByNameDesc();
  }

  /**
   * Backed by the live recent-radios query.
   */
  public final LiveData<List<RadioExtended>> observeAllGenres() {
    return this.dao.getRecentRadiosLive();
  }


  public final Object fetchAllRadioGenres(Continuation<? super List<RadioExtended>> cont) {
    return this.dao.getRecentRadios(cont);
  }

  /**
   * Backed by the favorite-radios query.
   */
  public final LiveData<List<RadioExtended>> observeAllRadioGenres() {
    return this.dao.getFavoriteRadios();
  }

  @Inject
  public RadioGenreRepository(RadioDao2 dao) {
    this.dao = dao;
  }
}
