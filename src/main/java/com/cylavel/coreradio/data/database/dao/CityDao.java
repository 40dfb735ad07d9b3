/*
 * Declares id, full-list and bulk-delete queries over the city table, on top of the inherited
 * BaseDao writes. CityDaoImpl supplies the bodies, including the IN list that grows with the
 * number of ids.
 */
package com.cylavel.coreradio.data.database.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.cylavel.coreradio.data.database.dao.base.BaseDao;
import com.cylavel.coreradio.data.database.entity.CityEntity;

import java.util.List;

@Dao
public abstract class CityDao extends BaseDao<CityEntity> {
    @Query("SELECT id FROM city")
    public abstract List<Long> getCityIds();

    @Query("SELECT * FROM city")
    public abstract List<CityEntity> getAllCities();

    @Query("DELETE FROM city WHERE id IN (:ids)")
    public abstract void deleteByIds(List<Long> ids);
}
