/*
 * Stores per-radio action rows (favorite flag, play count, last played time) by read-modify-write
 * on one background thread. Each write method reads the current row, builds a new
 * RadioActionEntity that keeps the fields it leaves alone, and upserts it. A missing row counts as
 * not favorite, zero plays and last played 0. Writes return before they run, so a read made right
 * after a call may not see its change yet; observeFavorite reads straight from the DAO.
 */
package com.cylavel.coreradio.data.database.factory

import androidx.lifecycle.LiveData
import com.cylavel.coreradio.data.database.dao.RadioActionDao
import com.cylavel.coreradio.data.database.entity.RadioActionEntity
import java.util.concurrent.Executors
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FavoriteRepository @Inject constructor(private val dao: RadioActionDao) {

    /**
     * Runs queued tasks one at a time, in the order they were submitted, on a single thread owned
     * by this repository.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Each call reads then writes the whole row on the repository's one executor, so calls for the
     * same radio run one after another and none overwrites another's update.
     */
    fun recordPlay(radioId: Long) {
        executor.execute {
            val existing = dao.getByRadioId(radioId)
            // A row with 4 plays becomes 5 plays; with no row the new one has 1 play, is not
            // favorite, and is stamped with the current wall-clock milliseconds.
            dao.upsert(
                RadioActionEntity(
                    existing?.isFavorite ?: false,
                    (existing?.amountTimesPlayed ?: 0) + 1,
                    System.currentTimeMillis(),
                    radioId
                )
            )
        }
    }

    /**
     * Applies no default here, so a nullable result from the DAO reaches observers unchanged.
     */
    fun observeFavorite(radioId: Long): LiveData<Boolean?> = dao.getFavoriteLiveData(radioId)

    /**
     * Keeps the play count and last played time; for an unknown radio it creates a row with zeros
     * and favorite false.
     */
    fun removeFavorite(radioId: Long) {
        executor.execute {
            val existing = dao.getByRadioId(radioId)
            dao.upsert(
                RadioActionEntity(
                    false,
                    existing?.amountTimesPlayed ?: 0,
                    existing?.lastTimePlayed ?: 0L,
                    radioId
                )
            )
        }
    }

    /**
     * Writes 0, the same value used when no row exists, so a cleared radio looks like one never
     * played.
     */
    fun clearLastPlayed(radioId: Long) {
        executor.execute {
            val existing = dao.getByRadioId(radioId)
            dao.upsert(
                RadioActionEntity(
                    existing?.isFavorite ?: false,
                    existing?.amountTimesPlayed ?: 0,
                    0L,
                    radioId
                )
            )
        }
    }

    /**
     * Keeps the play count and last played time; for an unknown radio it creates a favorite row
     * with zeros.
     */
    fun addFavorite(radioId: Long) {
        executor.execute {
            val existing = dao.getByRadioId(radioId)
            dao.upsert(
                RadioActionEntity(
                    true,
                    existing?.amountTimesPlayed ?: 0,
                    existing?.lastTimePlayed ?: 0L,
                    radioId
                )
            )
        }
    }
}
