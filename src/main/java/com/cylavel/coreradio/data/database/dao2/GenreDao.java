/*
 * Declares two observable Room queries on the genre table, one by id and one for all genres sorted
 * by name, each returning GenreExtended results read inside a transaction.
 */
package com.cylavel.coreradio.data.database.dao2;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import com.cylavel.coreradio.data.database.relation.GenreExtended;

import java.util.List;

/**
 * Genres with their radios.
 */
@Dao
public abstract class GenreDao {
    @Transaction
    @Query("SELECT * FROM genre WHERE id = :id")
    public abstract LiveData<GenreExtended> getGenre(long id);

    @Transaction
    @Query("SELECT * FROM genre ORDER BY name ASC")
    public abstract LiveData<List<GenreExtended>> getGenres();
}
