/*
 * Declares id, full-list and bulk-delete queries over the genre table, on top of the inherited
 * BaseDao writes. The bodies live in the matching implementation class.
 */
package com.cylavel.coreradio.data.database.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.cylavel.coreradio.data.database.dao.base.BaseDao;
import com.cylavel.coreradio.data.database.entity.GenreEntity;

import java.util.List;

@Dao
public abstract class GenreDao extends BaseDao<GenreEntity> {
    @Query("SELECT id FROM genre")
    public abstract List<Long> getGenreIds();

    @Query("SELECT * FROM genre")
    public abstract List<GenreEntity> getAllGenres();

    @Query("DELETE FROM genre WHERE id IN (:ids)")
    public abstract void deleteByIds(List<Long> ids);
}
