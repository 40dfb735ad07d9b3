package com.cylavel.coreradio.data.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of the genre table; id is a caller-supplied primary key.
 */
@Entity(tableName = "genre")
data class GenreEntity(
        @PrimaryKey
        @ColumnInfo(name = "id")
        var genreId: Long,
        @ColumnInfo(name = "name")
        var name: String,
) {}
