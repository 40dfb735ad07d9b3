package com.cylavel.coreradio.data.database.repository

import androidx.lifecycle.LiveData
import com.cylavel.coreradio.data.database.dao2.RadioExtendedDao
import com.cylavel.coreradio.data.database.relation.RadioExtended
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Method names here do not match the DAO queries they forward to; go by the DAO call.
 */
@Singleton
class RadioGenreRepository @Inject constructor(private val dao: RadioExtendedDao) {

    suspend fun fetchRadioGenre(id: Long): RadioExtended = dao.getRadioById(id)

    /**
     * Backed by the name-ordered list query.
     */
    fun observeFavoriteGenres(): LiveData<List<RadioExtended>> = dao.getAllRadiosByName()

    fun observeRecentGenres(): LiveData<List<RadioExtended>> = dao.getAllRadiosByPosition()

    fun observePopularGenres(): LiveData<List<RadioExtended>> = dao.getAllRadiosByNameDesc()

    /**
     * Backed by the live recent-radios query.
     */
    fun observeAllGenres(): LiveData<List<RadioExtended>> = dao.getRecentRadiosLive()

    suspend fun fetchAllRadioGenres(): List<RadioExtended> = dao.getRecentRadios()

    /**
     * Backed by the favorite-radios query.
     */
    fun observeAllRadioGenres(): LiveData<List<RadioExtended>> = dao.getFavoriteRadios()
}
