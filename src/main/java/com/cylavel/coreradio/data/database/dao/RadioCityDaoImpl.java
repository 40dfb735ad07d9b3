/*
 * Implements the RadioCityDao operations on the radio_city table through a RoomDatabase: inserts,
 * updates, a bulk upsert and a full delete. Three statement helpers are built once in the
 * constructor and reused. Each public method opens a transaction, runs one helper, marks the
 * transaction successful and ends it in finally, so a thrown exception rolls the work back.
 * Updates match rows on the radio_id and city_id pair, and frequency may be null.
 */
package com.cylavel.coreradio.data.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cylavel.coreradio.data.database.entity.RadioCityEntity;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RadioCityDaoImpl extends RadioCityDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RadioCityEntity> __insertionAdapterOfRadioCityEntity;

  private final EntityDeletionOrUpdateAdapter<RadioCityEntity> __updateAdapterOfRadioCityEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RadioCityDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // When an insert hits a constraint conflict, the row is skipped instead of raising an error,
    // so the stored frequency stays unchanged.
    this.__insertionAdapterOfRadioCityEntity = new EntityInsertionAdapter<RadioCityEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `radio_city` (`frequency`,`radio_id`,`city_id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RadioCityEntity value) {
        // A null frequency is bound as SQL NULL, and the string binding is used only for non-null
        // values.
        if (value.getFrequency() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFrequency());
        }
        stmt.bindLong(2, value.getRadioId());
        stmt.bindLong(3, value.getCityId());
      }
    };
    // Matches on radio_id and city_id and writes those same values back, so in effect only
    // frequency changes. A pair that matches no row changes nothing, and a constraint failure
    // aborts with an exception.
    this.__updateAdapterOfRadioCityEntity = new EntityDeletionOrUpdateAdapter<RadioCityEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `radio_city` SET `frequency` = ?,`radio_id` = ?,`city_id` = ? WHERE `radio_id` = ? AND `city_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RadioCityEntity value) {
        if (value.getFrequency() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFrequency());
        }
        stmt.bindLong(2, value.getRadioId());
        stmt.bindLong(3, value.getCityId());
        // Parameters 4 and 5 feed the WHERE clause. For example, an entity with radio 7 and city 3
        // binds 7 and 3 twice and touches only the row (7, 3).
        stmt.bindLong(4, value.getRadioId());
        stmt.bindLong(5, value.getCityId());
      }
    };
    // The statement is compiled once, acquired on each deleteAll call and released after that
    // call's transaction ends.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM radio_city";
        return _query;
      }
    };
  }

  @Override
  public void update(final RadioCityEntity value) {
    // This call blocks, so it throws if a suspending transaction is already open on this database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRadioCityEntity.handle(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends RadioCityEntity> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items are applied inside one transaction, so a failure on any item also rolls back the
      // earlier ones.
      __updateAdapterOfRadioCityEntity.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertAndGetId(final RadioCityEntity value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when the conflict clause ignores the row.
      long _result = __insertionAdapterOfRadioCityEntity.insertAndReturnId(value);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final List<? extends RadioCityEntity> items) {
    // Whatever the base class's upsert does runs inside this one transaction, so its nested writes
    // commit or roll back together.
    __db.beginTransaction();
    try {
      super.upsert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<? extends RadioCityEntity> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Ids come back in the same order as the items, with -1 for each ignored row.
      List<Long> _result = __insertionAdapterOfRadioCityEntity.insertAndReturnIdsList(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released only after endTransaction, so it stays held for the whole
      // delete, and it is released even if the delete threw.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
