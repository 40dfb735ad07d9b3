/*
 * Room row of the city table; the id is a caller-supplied primary key that radio_city rows
 * reference through city_id.
 */
package com.cylavel.coreradio.data.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "city")
data class CityEntity(
        @PrimaryKey
        @ColumnInfo(name = "id")
        var cityId: Long,
        @ColumnInfo(name = "name")
        var name: String,
        @ColumnInfo(name = "state")
        var state: String,
) {}
