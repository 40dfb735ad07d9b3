package com.cylavel.coreradio.data.database.repository;

import javax.inject.Inject;
import javax.inject.Singleton;

import com.cylavel.coreradio.data.database.dao2.RadioDao;
import com.cylavel.coreradio.data.database.relation.RadioCompleteExtended;

import kotlin.coroutines.Continuation;

/**
 * Wraps RadioDao for lookups by radio id in a suspending call.
 */
@Singleton
public final class GenreRepository {
  private final RadioDao dao;

  /**
   * Suspending call: the result comes through the continuation, and the returned Object may be a
   * suspension marker, not the value.
   */
  public final Object fetchGenre(long id, Continuation<? super RadioCompleteExtended> cont) {
    return this.dao.getRadioById(id, cont);
  }

  @Inject
  public GenreRepository(RadioDao dao) {
    this.dao = dao;
  }
}
