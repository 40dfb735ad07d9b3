package com.cylavel.coreradio.data.database.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.cylavel.coreradio.data.database.dao.base.BaseDao;
import com.cylavel.coreradio.data.database.entity.RadioCityEntity;

/**
 * Link table between radios and cities; each link carries a frequency.
 */
@Dao
public abstract class RadioCityDao extends BaseDao<RadioCityEntity> {
    /**
     * Clears the whole link table; the radio and city rows themselves are untouched.
     */
    @Query("DELETE FROM radio_city")
    public abstract void deleteAll();
}
