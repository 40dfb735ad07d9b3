/*
 * Room queries that load radios together with their related city and action rows. The list queries
 * return LiveData, which Room re-runs and re-emits whenever the tables they read change. The two
 * suspend queries read once. Each query is marked @Transaction, so a radio row and its relations
 * are read in one consistent pass.
 */
package com.cylavel.coreradio.data.database.dao2

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.cylavel.coreradio.data.database.relation.RadioExtended

/**
 * Radio lists with their cities and actions.
 */
@Dao
abstract class RadioExtendedDao {

    @Transaction
    @Query("SELECT * FROM radio ORDER BY position ASC")
    abstract fun getAllRadiosByPosition(): LiveData<List<RadioExtended>>

    @Transaction
    @Query("SELECT * FROM radio ORDER BY name ASC")
    abstract fun getAllRadiosByName(): LiveData<List<RadioExtended>>

    @Transaction
    @Query("SELECT * FROM radio ORDER BY name DESC")
    abstract fun getAllRadiosByNameDesc(): LiveData<List<RadioExtended>>

    @Transaction
    @Query("SELECT * FROM radio WHERE id=:radioId")
    abstract suspend fun getRadioById(radioId: Long): RadioExtended

    /**
     * Only radios played at least once are kept, since last_time_played 0 means never played. They
     * are ordered newest first and capped at 50. The inner join drops any radio without a
     * radio_action row.
     */
    @Transaction
    @Query("SELECT radio.* FROM radio JOIN radio_action ON radio.id=radio_action.radio_id WHERE radio_action.last_time_played != 0 ORDER BY radio_action.last_time_played DESC LIMIT 50")
    abstract fun getRecentRadiosLive(): LiveData<List<RadioExtended>>

    /**
     * Same query as the live version above, but it reads once and does not observe.
     */
    @Transaction
    @Query("SELECT radio.* FROM radio JOIN radio_action ON radio.id=radio_action.radio_id WHERE radio_action.last_time_played != 0 ORDER BY radio_action.last_time_played DESC LIMIT 50")
    abstract suspend fun getRecentRadios(): List<RadioExtended>

    /**
     * Favourites are ordered by play count, most played first. Radios with equal counts have no
     * set order.
     */
    @Transaction
    @Query("SELECT radio.* FROM radio JOIN radio_action ON radio.id=radio_action.radio_id WHERE radio_action.is_favorite=1 ORDER BY radio_action.amount_times_played DESC")
    abstract fun getFavoriteRadios(): LiveData<List<RadioExtended>>
}
