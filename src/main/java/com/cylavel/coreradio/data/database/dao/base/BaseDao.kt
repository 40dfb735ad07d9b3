package com.cylavel.coreradio.data.database.dao.base

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Transaction
import androidx.room.Update

/**
 * Insert, update and upsert shared by the catalogue DAOs. Inserts ignore rows whose key exists,
 * so upsert updates exactly the rows the insert skipped.
 */
abstract class BaseDao<T> {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertAndGetId(obj: T): Long

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(obj: List<T>): List<Long>

    @Update
    abstract fun update(obj: T)

    @Update
    abstract fun update(obj: List<T>)

    /**
     * Pairs insertResult[i] with objList[i], so insert must return one result per item, in order.
     * A key repeated in objList is inserted once, then updated by its later copies.
     */
    @Transaction
    open fun upsert(objList: List<T>) {
        val insertResult = insert(objList)
        // An insert result of -1 means the row already existed and was skipped.
        val updateList = mutableListOf<T>()
        for (i in insertResult.indices) {
            if (insertResult[i] == -1L) {
                updateList.add(objList[i])
            }
        }
        if (updateList.isNotEmpty()) {
            update(updateList)
        }
    }
}
