package com.cylavel.coreradio.data.database.dao2

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.cylavel.coreradio.data.database.relation.RadioCompleteExtended

/**
 * One radio with its cities, streams and actions, for playing it.
 */
@Dao
abstract class RadioDao {

    /**
     * Null when no radio has this id.
     */
    @Transaction
    @Query("SELECT * FROM radio WHERE id=:radioId")
    abstract suspend fun getRadioById(radioId: Long): RadioCompleteExtended?
}
