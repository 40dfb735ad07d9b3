/*
 * Builds the app's Room database and exposes its DAOs. provideAppDatabase must run first, because
 * each DAO provider takes the database as an argument and only returns the matching DAO from it.
 * The built database is also kept in appDatabase so the open callback can hand it to
 * DatabaseSeeder.
 */
package com.cylavel.coreradio.di

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.cylavel.coreradio.data.database.AppDatabase
import com.cylavel.coreradio.data.database.DatabaseSeeder
import com.cylavel.coreradio.data.database.dao.RadioActionDao
import com.cylavel.coreradio.data.database.dao2.CityDao
import com.cylavel.coreradio.data.database.dao2.GenreDao
import com.cylavel.coreradio.data.database.dao2.RadioDao
import com.cylavel.coreradio.data.database.dao2.RadioExtendedDao
import javax.inject.Singleton

class DatabaseModule(private val context: Context) {

    /**
     * Reading this before provideAppDatabase assigns it throws
     * UninitializedPropertyAccessException, and the onOpen callback reads it.
     */
    lateinit var appDatabase: AppDatabase

    @Singleton
    fun provideAppDatabase(): AppDatabase {

        // The result is stored in the field before it is returned. Room opens the file lazily on
        // first use, which comes after this assignment, so onOpen finds appDatabase set.
        appDatabase = Room.databaseBuilder(
            context,
            AppDatabase::class.java, "radio-db"
        )
            .addCallback( object : RoomDatabase.Callback() {

                // Seeds the database from the bundled data each time it is opened
                override fun onOpen(db: SupportSQLiteDatabase) {
                    super.onOpen(db)
                    DatabaseSeeder.syncAll(context, appDatabase)
                }
            })
            .addMigrations(AppDatabase.getMigration()).build()

        return appDatabase
    }

    @Singleton
    fun provideRadioActionDao(database: AppDatabase): RadioActionDao {
        return database.getRadioActionDao()
    }

    @Singleton
    fun provideRadioCompleteExtendedDao(database: AppDatabase): RadioDao {
        return database.getRadioCompleteExtendedDao()
    }

    @Singleton
    fun provideRadioExtendedDao(database: AppDatabase): RadioExtendedDao {
        return database.getRadioExtendedDao()
    }

    @Singleton
    fun provideCityExtendedDao(database: AppDatabase): CityDao {
        return database.getCityExtendedDao()
    }

    @Singleton
    fun provideGenreExtendedDao(database: AppDatabase): GenreDao {
        return database.getGenreExtendedDao()
    }


}
