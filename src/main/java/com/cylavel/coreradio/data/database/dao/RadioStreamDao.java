/*
 * Declares radio_stream queries beyond the inherited base operations: listing every stream id and
 * deleting the streams whose ids are in a given list.
 */
package com.cylavel.coreradio.data.database.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.cylavel.coreradio.data.database.dao.base.BaseDao;
import com.cylavel.coreradio.data.database.entity.RadioStreamEntity;

import java.util.List;

@Dao
public abstract class RadioStreamDao extends BaseDao<RadioStreamEntity> {

    @Query("SELECT id from radio_stream")
    public abstract List<Long> getAllIds();

    @Query("DELETE FROM radio_stream WHERE id IN (:ids)")
    public abstract void deleteByIds(List<Long> ids);
}
