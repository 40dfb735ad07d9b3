/*
 * Holds the streams of a radio, many rows per radio_id, each with its own caller-supplied id, a
 * nullable url and an integer quality.
 */
package com.cylavel.coreradio.data.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Deleting the parent radio row cascades to all of its streams.
 */
@Entity(tableName = "radio_stream",
        foreignKeys = [ForeignKey(entity = RadioEntity::class,
                parentColumns = ["id"],
                childColumns = ["radio_id"],
                onDelete = ForeignKey.CASCADE)],
        indices = [Index(value = ["radio_id"])])
data class RadioStreamEntity(
        @PrimaryKey
        @ColumnInfo(name = "id")
        var streamId: Long,
        @ColumnInfo(name = "url")
        var url: String?, @ColumnInfo(name = "quality")
        var quality: Int,
        @ColumnInfo(name = "radio_id")
        var radioId: Long

) {}
