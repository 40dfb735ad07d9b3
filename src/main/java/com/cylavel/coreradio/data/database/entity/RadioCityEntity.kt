/*
 * Links radios to cities many-to-many and stores the frequency a radio uses in that city, which
 * may be null.
 */
package com.cylavel.coreradio.data.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

/**
 * The composite key allows one row per radio-city pair; deleting the parent radio or city removes
 * its link rows, and both foreign-key columns are indexed for those lookups.
 */
@Entity(tableName = "radio_city",
        primaryKeys = ["radio_id", "city_id"],
        foreignKeys = [
            ForeignKey(entity = RadioEntity::class,
                    parentColumns = ["id"],
                    childColumns = ["radio_id"],
                    onDelete = ForeignKey.CASCADE),
            ForeignKey(entity = CityEntity::class,
                    parentColumns = ["id"],
                    childColumns = ["city_id"],
                    onDelete = ForeignKey.CASCADE)],
        indices = [
            Index(value = ["radio_id"]),
            Index(value = ["city_id"])])
data class RadioCityEntity(
        @ColumnInfo(name = "frequency")
        var frequency: String?,
        @ColumnInfo(name = "radio_id")
        var radioId: Long,
        @ColumnInfo(name = "city_id")
        var cityId: Long

) {}
