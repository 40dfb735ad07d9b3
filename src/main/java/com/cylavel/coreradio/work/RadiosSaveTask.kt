/*
 * Wraps the insert of a response's radios through DatabaseSeeder in a Runnable, which
 * APISyncWorker runs inside a database transaction.
 */
package com.cylavel.coreradio.work

import com.cylavel.coreradio.data.database.DatabaseSeeder
import com.cylavel.coreradio.data.domain.RadiosResponseAPI

internal class RadiosSaveTask(
    private val api: RadiosResponseAPI,
    private val worker: APISyncWorker
) : Runnable {
    override fun run() {
        DatabaseSeeder.insertRadios(worker.appDatabase, api.radios)
    }
}
