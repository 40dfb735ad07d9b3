/*
 * Declares observable reads of cities, either one city by id or all cities sorted by name, each
 * resolved with its radio links as CityExtended.
 */
package com.cylavel.coreradio.data.database.dao2;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import com.cylavel.coreradio.data.database.relation.CityExtended;

import java.util.List;

/**
 * Cities with the radios heard in each.
 */
@Dao
public abstract class CityDao {
    @Transaction
    @Query("SELECT * FROM city WHERE id = :id")
    public abstract LiveData<CityExtended> getCity(long id);

    @Transaction
    @Query("SELECT * FROM city ORDER BY name ASC")
    public abstract LiveData<List<CityExtended>> getCities();
}
