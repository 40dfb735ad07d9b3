/*
 * Declares one extra operation for the radio_genre table, removing every row at once, on top of
 * the inherited insert, update and upsert methods.
 */
package com.cylavel.coreradio.data.database.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.cylavel.coreradio.data.database.dao.base.BaseDao;
import com.cylavel.coreradio.data.database.entity.RadioGenreEntity;

@Dao
public abstract class RadioGenreDao extends BaseDao<RadioGenreEntity> {
    @Query("DELETE FROM radio_genre")
    public abstract void deleteAll();
}
