/*
 * Exposes the radio-with-relations queries to callers. Each method passes straight through to one
 * RadioExtendedDao query, with no caching or mapping in between. The observe methods return
 * LiveData that updates with the database, and the fetch methods are one-off suspend reads.
 */
package com.cylavel.coreradio.data.database.repository

import androidx.lifecycle.LiveData
import com.cylavel.coreradio.data.database.dao2.RadioExtendedDao
import com.cylavel.coreradio.data.database.relation.RadioExtended
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Radios with their cities and actions, read through RadioExtendedDao.
 */
@Singleton
class RadioExtendedRepository @Inject constructor(private val dao: RadioExtendedDao) {

    /**
     * The return type is non-null and is passed through exactly as the DAO declares it.
     */
    suspend fun fetchRadio(id: Long): RadioExtended = dao.getRadioById(id)

    fun observeRadiosByName(): LiveData<List<RadioExtended>> = dao.getAllRadiosByName()

    fun observeRadiosByPosition(): LiveData<List<RadioExtended>> = dao.getAllRadiosByPosition()

    fun observeRadiosByNameDesc(): LiveData<List<RadioExtended>> = dao.getAllRadiosByNameDesc()

    /**
     * This is the live form of fetchRecentRadios: the 50 most recently played radios, newest
     * first.
     */
    fun observeRecentRadios(): LiveData<List<RadioExtended>> = dao.getRecentRadiosLive()

    suspend fun fetchRecentRadios(): List<RadioExtended> = dao.getRecentRadios()

    fun observeFavoriteRadios(): LiveData<List<RadioExtended>> = dao.getFavoriteRadios()
}
