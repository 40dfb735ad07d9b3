/*
 * Room join entity that links radios to genres, one row per pair. The composite primary key
 * (radio_id, genre_id) stops the same pair from being stored twice. Each foreign key cascades, so
 * deleting either the radio or the genre removes the link row.
 */
package com.cylavel.coreradio.data.database.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;

/**
 * There is a separate index on each column, so lookups by radio alone or by genre alone can use
 * one.
 */
@Entity(
    tableName = "radio_genre",
    primaryKeys = {"radio_id", "genre_id"},
    indices = {@Index("radio_id"), @Index("genre_id")},
    foreignKeys = {
        @ForeignKey(
            entity = RadioEntity.class,
            parentColumns = "id",
            childColumns = "radio_id",
            onDelete = ForeignKey.CASCADE
        ),
        @ForeignKey(
            entity = GenreEntity.class,
            parentColumns = "id",
            childColumns = "genre_id",
            onDelete = ForeignKey.CASCADE
        )
    }
)
public final class RadioGenreEntity {
  @ColumnInfo(name = "radio_id")
  private long radioId;

  @ColumnInfo(name = "genre_id")
  private long genreId;

  public final long getGenreId() {
    return this.genreId;
  }

  public final long getRadioId() {
    return this.radioId;
  }

  public RadioGenreEntity(long radioId, long genreId) {
    this.radioId = radioId;
    this.genreId = genreId;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof RadioGenreEntity)) {
      return false;
    }
    RadioGenreEntity other = (RadioGenreEntity) o;
    return this.radioId == other.radioId && this.genreId == other.genreId;
  }

  @Override
  public int hashCode() {
    // Folds each long id to an int and combines them as radio*31 + genre. For example, radioId 2
    // and genreId 3 give 2*31+3 = 65.
    return (int) (this.radioId ^ (this.radioId >>> 32)) * 31 + (int) (this.genreId ^ (this.genreId >>> 32));
  }

  @Override
  public String toString() {
    return "RadioGenreEntity(radioId=" + this.radioId + ", genreId=" + this.genreId + ")";
  }
}
