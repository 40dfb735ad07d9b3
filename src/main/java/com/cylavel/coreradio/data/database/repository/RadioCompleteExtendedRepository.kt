/*
 * Looks up a single complete radio by id by passing each call straight to RadioDao. @Singleton
 * lets a singleton-scoped component share one instance.
 */
package com.cylavel.coreradio.data.database.repository

import com.cylavel.coreradio.data.database.dao2.RadioDao
import com.cylavel.coreradio.data.database.relation.RadioCompleteExtended
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class RadioCompleteExtendedRepository @Inject constructor(private val dao: RadioDao) {

    /**
     * Null when no radio has this id.
     */
    suspend fun fetchRadio(id: Long): RadioCompleteExtended? = dao.getRadioById(id)
}
