/*
 * Declares the radio table queries beyond the inherited base operations: reading every id, reading
 * a limited batch of ids and deleting rows by a list of ids.
 */
package com.cylavel.coreradio.data.database.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.cylavel.coreradio.data.database.dao.base.BaseDao;
import com.cylavel.coreradio.data.database.entity.RadioEntity;

import java.util.List;

@Dao
public abstract class RadioDao extends BaseDao<RadioEntity> {
    @Query("SELECT id from radio")
    public abstract List<Long> getAllIds();

    @Query("SELECT id FROM radio LIMIT :size")
    public abstract List<Long> getIdsWithLimit(long size);

    @Query("DELETE FROM radio WHERE id IN (:ids)")
    public abstract void deleteByIds(List<Long> ids);

}
