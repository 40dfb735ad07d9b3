/*
 * Room entity that stores one row of play and favourite data per radio: whether it is a favourite,
 * how many times it was played and when it was last played. The constructor sets all four values,
 * the getters read them back, and equals and hashCode compare all four fields.
 */
package com.cylavel.coreradio.data.database.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;

/**
 * radio_id is both the primary key and a foreign key to RadioEntity.id, so each radio has at most
 * one action row, and deleting the radio deletes that row.
 */
@Entity(
    tableName = "radio_action",
    primaryKeys = {"radio_id"},
    indices = {@Index("radio_id")},
    foreignKeys = {
      @ForeignKey(
          entity = RadioEntity.class,
          parentColumns = "id",
          childColumns = "radio_id",
          onDelete = ForeignKey.CASCADE)
    })
public final class RadioActionEntity {
  @ColumnInfo(name = "is_favorite")
  private final boolean isFavorite;

  @ColumnInfo(name = "amount_times_played")
  private final int amountTimesPlayed;

  @ColumnInfo(name = "last_time_played")
  private final long lastTimePlayed;

  @ColumnInfo(name = "radio_id")
  private long radioId;

  public RadioActionEntity(boolean isFavorite, int amountTimesPlayed, long lastTimePlayed, long radioId) {
    this.isFavorite = isFavorite;
    this.amountTimesPlayed = amountTimesPlayed;
    this.lastTimePlayed = lastTimePlayed;
    this.radioId = radioId;
  }

  public final boolean isFavorite() {
    return this.isFavorite;
  }

  public final int getAmountTimesPlayed() {
    return this.amountTimesPlayed;
  }

  public final long getLastTimePlayed() {
    return this.lastTimePlayed;
  }

  public final long getRadioId() {
    return this.radioId;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof RadioActionEntity)) {
      return false;
    }
    RadioActionEntity other = (RadioActionEntity) o;
    return this.isFavorite == other.isFavorite
        && this.amountTimesPlayed == other.amountTimesPlayed
        && this.lastTimePlayed == other.lastTimePlayed
        && this.radioId == other.radioId;
  }

  @Override
  public int hashCode() {
    // Builds the hash from all four fields. Each long is folded to an int by XOR-ing its high and
    // low 32 bits. For example, favourite true, count 2, lastTimePlayed 0 and radioId 5 give
    // (1*31+2)*31 = 1023, then 1023*31 = 31713, then 31713+5 = 31718.
    int result = this.isFavorite ? 1 : 0;
    result = (result * 31 + this.amountTimesPlayed) * 31;
    result = (result + (int) (this.lastTimePlayed ^ (this.lastTimePlayed >>> 32))) * 31;
    return result + (int) (this.radioId ^ (this.radioId >>> 32));
  }

  @Override
  public String toString() {
    return "RadioActionEntity(isFavorite=" + this.isFavorite + ", amountTimesPlayed=" + this.amountTimesPlayed
        + ", lastTimePlayed=" + this.lastTimePlayed + ", radioId=" + this.radioId + ")";
  }
}
