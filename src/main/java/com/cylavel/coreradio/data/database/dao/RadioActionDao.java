package com.cylavel.coreradio.data.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.cylavel.coreradio.data.database.entity.RadioActionEntity;

/**
 * Per-radio action row holding the favorite flag, play count and last play time. It has no BaseDao
 * because REPLACE already acts as upsert.
 */
@Dao
public abstract class RadioActionDao {
    /**
     * Null when the radio has no action row yet.
     */
    @Query("SELECT * FROM radio_action WHERE radio_id = :radioId")
    public abstract RadioActionEntity getByRadioId(long radioId);

    /**
     * Emits null while the radio has no action row.
     */
    @Query("SELECT is_favorite FROM radio_action WHERE radio_id = :radioId")
    public abstract LiveData<Boolean> getFavoriteLiveData(long radioId);

    /**
     * radio_id is the whole key, so the row of the radio is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void upsert(RadioActionEntity entity);
}
