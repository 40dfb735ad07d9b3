/*
 * Thin pass-through over CityDao. Both methods return the DAO's LiveData unchanged, with no
 * caching or transformation here, and callers observe it for city data.
 */
package com.cylavel.coreradio.data.database.repository;

import androidx.lifecycle.LiveData;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import com.cylavel.coreradio.data.database.dao2.CityDao;
import com.cylavel.coreradio.data.database.relation.CityExtended;

/**
 * Exposes city data from CityDao; the singleton scope gives one shared instance.
 */
@Singleton
public final class CityExtendedRepository {
  private final CityDao dao;

  @Inject
  public CityExtendedRepository(CityDao dao) {
    this.dao = dao;
  }

  /**
   * The id goes to the DAO as given, with no validation.
   */
  public final LiveData<CityExtended> observeCity(long id) {
    return this.dao.getCity(id);
  }

  public final LiveData<List<CityExtended>> observeCities() {
    return this.dao.getCities();
  }
}
