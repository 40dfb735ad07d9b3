package com.cylavel.coreradio.data.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of the radio table; every column is non-null, so every row must supply each of them.
 */
@Entity(tableName = "radio")
data class RadioEntity(
        @PrimaryKey
        @ColumnInfo(name = "id")
        var id: Long,
        @ColumnInfo(name = "name")
        var name: String,
        @ColumnInfo(name = "image")
        var image: String,
        @ColumnInfo(name = "position")
        var position: Long,
        @ColumnInfo(name = "search_terms")
        var searchTerms: String,
) {}
