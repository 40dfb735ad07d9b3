/*
 * Declares the Room database at schema version 2, with seven entity tables and one accessor per
 * DAO, including second city, genre and radio DAOs from the dao2 package. Room generates the
 * accessor implementations. getMigration supplies the only upgrade step, from version 1 to 2. That
 * step rebuilds the radio table and adds a search_terms column. The database builder has to
 * register it before a version-1 file can be opened at version 2.
 */
package com.cylavel.coreradio.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.cylavel.coreradio.data.database.dao.CityDao
import com.cylavel.coreradio.data.database.dao.GenreDao
import com.cylavel.coreradio.data.database.dao.RadioActionDao
import com.cylavel.coreradio.data.database.dao.RadioCityDao
import com.cylavel.coreradio.data.database.dao.RadioDao
import com.cylavel.coreradio.data.database.dao.RadioGenreDao
import com.cylavel.coreradio.data.database.dao.RadioStreamDao
import com.cylavel.coreradio.data.database.dao2.CityDao as CityDao2
import com.cylavel.coreradio.data.database.dao2.GenreDao as GenreDao2
import com.cylavel.coreradio.data.database.dao2.RadioExtendedDao
import com.cylavel.coreradio.data.database.entity.CityEntity
import com.cylavel.coreradio.data.database.entity.GenreEntity
import com.cylavel.coreradio.data.database.entity.RadioActionEntity
import com.cylavel.coreradio.data.database.entity.RadioCityEntity
import com.cylavel.coreradio.data.database.entity.RadioEntity
import com.cylavel.coreradio.data.database.entity.RadioGenreEntity
import com.cylavel.coreradio.data.database.entity.RadioStreamEntity

@Database(
    entities = [
        CityEntity::class,
        GenreEntity::class,
        RadioEntity::class,
        RadioCityEntity::class,
        RadioGenreEntity::class,
        RadioStreamEntity::class,
        RadioActionEntity::class,
    ],
    version = 2,
    exportSchema = true
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun getRadioDao(): RadioDao

    abstract fun getRadioExtendedDao(): RadioExtendedDao

    abstract fun getRadioCityDao(): RadioCityDao

    abstract fun getRadioGenreDao(): RadioGenreDao

    abstract fun getCityDao(): CityDao

    abstract fun getCityExtendedDao(): CityDao2

    abstract fun getGenreDao(): GenreDao

    abstract fun getRadioStreamDao(): RadioStreamDao

    abstract fun getRadioActionDao(): RadioActionDao

    abstract fun getGenreExtendedDao(): GenreDao2

    abstract fun getRadioCompleteExtendedDao(): com.cylavel.coreradio.data.database.dao2.RadioDao

    companion object {
        /**
         * Returns the same migration object on every call; it is created when the companion
         * initializes, before any caller can reach this function.
         */
        fun getMigration() = migration1To2

        /**
         * The rebuild moves image_url into a column named image and keeps only id, name, image_url
         * and position. Any other column of the old radio table is not carried over. The four
         * statements must run in this order, because the copy has to exist and be filled before
         * the original is dropped and its name reused.
         */
        private val migration1To2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {

                // Create new table
                database.execSQL(
                    "CREATE TABLE `radio_copy` (" +
                            "`id` INTEGER NOT NULL, " +
                            "`name` TEXT NOT NULL, " +
                            "`image` TEXT NOT NULL, " +
                            "`position` INTEGER NOT NULL, " +
                            "PRIMARY KEY(`id`)" +
                            ")"
                )

                // Copy the Data
                database.execSQL(
                    "INSERT INTO `radio_copy` (`id`, `name`, `image`, `position`) " + "SELECT `id`, `name`, `image_url`, `position` FROM `radio`"
                )

                // Remove the old table
                database.execSQL("DROP TABLE `radio`")

                // Change the table name to the correct one
                database.execSQL("ALTER TABLE `radio_copy` RENAME TO `radio`")

                // Runs after the rename, so the column is added to the rebuilt table. SQLite needs
                // a non-null default to add a NOT NULL column to a table that has rows, and
                // DEFAULT('') gives every migrated radio an empty search_terms.
                database.execSQL("ALTER TABLE `radio` ADD COLUMN `search_terms` TEXT NOT NULL DEFAULT('')")
            }
        }
    }
}
