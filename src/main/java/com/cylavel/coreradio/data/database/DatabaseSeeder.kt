/*
 * Makes the local station catalogue match the JSON bundled with the app, then queues a network
 * sync. syncAll hands a SyncTask to a background thread. The task decides whether a reseed is
 * needed and, if so, runs insertGenres, insertCities and insertRadios in that order inside one
 * transaction. The order matters because insertRadios reads the stored cities and genres to choose
 * which links to keep. Each step deletes stored ids missing from the JSON and upserts the rest.
 * The task enqueues a unique APISyncWorker job whether or not it reseeded.
 */
package com.cylavel.coreradio.data.database

import android.content.Context
import android.util.Log
import androidx.core.content.pm.PackageInfoCompat
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.gson.Gson
import com.cylavel.coreradio.data.database.entity.CityEntity
import com.cylavel.coreradio.data.database.entity.GenreEntity
import com.cylavel.coreradio.data.database.entity.RadioCityEntity
import com.cylavel.coreradio.data.database.entity.RadioEntity
import com.cylavel.coreradio.data.database.entity.RadioGenreEntity
import com.cylavel.coreradio.data.database.entity.RadioStreamEntity
import com.cylavel.coreradio.data.json.domain.JSONCity
import com.cylavel.coreradio.data.json.domain.JSONGenre
import com.cylavel.coreradio.data.json.domain.JSONRadio
import com.cylavel.coreradio.data.json.loader.RawJsonLoader
import com.cylavel.coreradio.util.AppVersionStore
import com.cylavel.coreradio.util.StreamUtil
import com.cylavel.coreradio.work.APISyncWorker
import java.util.concurrent.Executors

object DatabaseSeeder {

    private val TAG = DatabaseSeeder::class.java.simpleName

    fun syncAll(context: Context, database: AppDatabase) {
        // Every call creates its own single-thread executor. Two calls therefore run in parallel
        // and are not queued behind each other; each executor ends its thread when its task is done.
        Executors.newSingleThreadExecutor().apply { execute(SyncTask(database, context)) }.shutdown()
    }

    private fun insertGenres(
        database: AppDatabase,
        genres: List<JSONGenre>,
    ) {
        // associate keeps the last genre for a repeated id, so duplicates collapse to one row; a
        // null name is stored as an empty string.
        val genreEntities = genres.associate { genre ->
            GenreEntity(
                genreId = genre.id,
                name = genre.name ?: ""
            ).let {
                genre.id to it
            }
        }
        val existingGenreIds = database.getGenreDao().getGenreIds()
        val newGenreIds = genreEntities.keys.toMutableList()
        // The difference is the stored ids absent from the JSON. For example, stored [1, 2, 3] and
        // new [2, 3, 4] deletes 1, and the upsert inserts 4 and updates 2 and 3. Deletes run in
        // groups of 100, so 250 stale ids take calls of 100, 100 and 50.
        val genreIdsToDelete = existingGenreIds - newGenreIds

        // Delete genres not present in the new list, in chunks
        genreIdsToDelete.chunked(100).forEach { chunk ->
            database.getGenreDao().deleteByIds(chunk)
        }

        // Upsert (insert or update) genres
        database.getGenreDao().upsert(genreEntities.values.toMutableList())
    }

    private fun insertCities(
        database: AppDatabase,
        cities: List<JSONCity>,
    ) {
        // Same reconciliation as insertGenres; a null name or state is stored as an empty string.
        val cityEntities = cities.associate { city ->
            CityEntity(
                cityId = city.id,
                name = city.name ?: "",
                state = city.state ?: ""
            ).let {
                city.id to it
            }
        }
        val existingCityIds = database.getCityDao().getCityIds()
        val newCityIds = cityEntities.keys.toMutableList()
        val cityIdsToDelete = existingCityIds - newCityIds

        // Delete cities not present in the new list, in chunks
        cityIdsToDelete.chunked(100).forEach { chunk ->
            database.getCityDao().deleteByIds(chunk)
        }

        // Upsert (insert or update) cities
        database.getCityDao().upsert(cityEntities.values.toMutableList())
    }

    /**
     * Links are checked against the cities and genres already in the database, not against the
     * JSON. It must therefore run after insertCities and insertGenres, and links to ids that are
     * not stored are dropped.
     */
    fun insertRadios(database: AppDatabase, jsonRadios: List<JSONRadio>) {
        val radios = mutableMapOf<Long, RadioEntity>()
        val streams = mutableMapOf<Long, RadioStreamEntity>()
        val radioCities = mutableListOf<RadioCityEntity>()
        val radioGenres = mutableListOf<RadioGenreEntity>()

        val cityById: Map<Long, CityEntity> = database.getCityDao().getAllCities().associateBy { it.cityId }
        val genreById: Map<Long, GenreEntity> = database.getGenreDao().getAllGenres().associateBy { it.genreId }

        for (jsonRadio in jsonRadios) {
            // Holds the radio name, then each kept city's frequency and name, then each kept
            // genre's name, joined by spaces. For example, "Radio X" in "Lima" at "98.1" with
            // genre "Rock" gives "Radio X 98.1 Lima Rock".
            val searchTerms = StringBuilder().apply {
                append(jsonRadio.name ?: "")
            }
            // Streams are keyed by their own id, so a stream id repeated across radios keeps only
            // the last one. A url that decodes to null is stored as an empty string rather than
            // skipped.
            jsonRadio.streams
                .filter { it.url != null }
                .forEach { jsonStream ->
                    streams[jsonStream.id] = RadioStreamEntity(
                        streamId = jsonStream.id,
                        url = StreamUtil.decode(jsonStream.url!!) ?: "",
                        quality = jsonStream.quality,
                        radioId = jsonRadio.id
                    )
                }
            jsonRadio.cities
                .filter { cityById.containsKey(it.id) }
                .forEach { jsonCity ->
                    val frequency = jsonCity.frequency ?: ""
                    radioCities.add(
                        RadioCityEntity(
                            frequency = frequency,
                            radioId = jsonRadio.id,
                            cityId = jsonCity.id
                        )
                    )
                    if (frequency.isNotEmpty()) {
                        searchTerms.append(" ").append(frequency)
                    }
                    cityById[jsonCity.id]?.name?.let { searchTerms.append(" ").append(it) }
                }
            jsonRadio.genres
                .filter { genreById.containsKey(it) }
                .forEach { genreId ->
                    radioGenres.add(
                        RadioGenreEntity(
                            jsonRadio.id,
                            genreId
                        )
                    )
                    genreById[genreId]?.name?.let { searchTerms.append(" ").append(it) }
                }

            // A repeated radio id replaces the earlier entity, but the streams and links from both
            // entries remain.
            radios[jsonRadio.id] = RadioEntity(
                id = jsonRadio.id,
                name = jsonRadio.name ?: "",
                image = jsonRadio.image ?: "",
                position = jsonRadio.position,
                searchTerms = searchTerms.toString()
            )

        }

        (database.getRadioDao().getAllIds() - radios.keys.toMutableList())
            .chunked(100).forEach { chunkToRemove ->
                database.getRadioDao().deleteByIds(chunkToRemove)
            }
        // Because the stale ids were deleted first, the radio table ends up holding exactly the
        // ids built above.
        database.getRadioDao().upsert(radios.values.toMutableList())

        (database.getRadioStreamDao().getAllIds() - streams.keys.toMutableList())
            .chunked(100).forEach { chunkToRemove ->
                database.getRadioStreamDao().deleteByIds(chunkToRemove)
            }
        database.getRadioStreamDao().upsert(streams.values.toMutableList())

        // The link rows are not reconciled by id. They are all cleared and rebuilt, and inside
        // SyncTask's transaction the clear and the refill commit together.
        database.getRadioCityDao().deleteAll()
        database.getRadioCityDao().upsert(radioCities)

        database.getRadioGenreDao().deleteAll()
        database.getRadioGenreDao().upsert(radioGenres)
    }

    private class SyncTask(
        private val database: AppDatabase, private val context: Context
    ) : Runnable {

        override fun run() {
            // Reseed from the bundled JSON when fewer than five radios are stored or the app version grew
            var updateNeeded = false
            // getIdsWithLimit(5) returns at most five ids, so any other count means the table is
            // short; a fresh install with 0 rows forces a reseed.
            if (database.getRadioDao().getIdsWithLimit(5).size != 5) {
                updateNeeded = true
            }

            // Stays 0 if the package lookup throws. The stored version is then left unchanged, so
            // the next run tries the version check again.
            var latestVersionCode = 0L
            try {
                latestVersionCode =
                    context.packageManager.getPackageInfo(context.packageName, 0).let {
                        PackageInfoCompat.getLongVersionCode(it)
                    }
                val existingVersionCode =
                    AppVersionStore.getStoredVersion(context)
                // Only a strictly higher version triggers a reseed; an equal or lower one keeps
                // the current data.
                if (latestVersionCode > existingVersionCode) {
                    updateNeeded = true
                } else {
                    Log.i(
                        TAG,
                        "Update process not required to run application version equals to $latestVersionCode"
                    )
                }
            } catch (e: Exception) {
                Log.e(TAG, "Fail to get current version from application")
            }

            // If any insert throws, the database changes roll back, the version is not stored and
            // the exception leaves run, so the work request below is not enqueued.
            database.runInTransaction {
                if (updateNeeded) {
                    val parser = Gson()

                    val genres = RawJsonLoader(context, parser).loadGenres()
                    insertGenres(database, genres)

                    val cities = RawJsonLoader(context, parser).loadCities()
                    insertCities(database, cities)

                    val radios = RawJsonLoader(context, parser).loadRadios()
                    insertRadios(database, radios)

                    if (latestVersionCode != 0L) {
                        AppVersionStore.setStoredVersion(context, latestVersionCode)
                    }
                }
            }

            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val workRequest = OneTimeWorkRequest.Builder(APISyncWorker::class.java)
                .setConstraints(constraints)
                .build()
            // KEEP leaves an already pending or running APISyncWorker in place, so repeated
            // syncAll calls do not stack network syncs.
            WorkManager.getInstance(context).enqueueUniqueWork(
                "APISyncWorker", ExistingWorkPolicy.KEEP, workRequest
            )
        }
    }
}
