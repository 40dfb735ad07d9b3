/*
 * Stores radio-to-genre links in the radio_genre table through a RoomDatabase, where each row is a
 * radio_id and genre_id pair. Statement helpers are built once in the constructor and reused.
 * Every public method wraps its work in a transaction that is marked successful only after the
 * statement runs, so an exception rolls the work back.
 */
package com.cylavel.coreradio.data.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cylavel.coreradio.data.database.entity.RadioGenreEntity;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RadioGenreDaoImpl extends RadioGenreDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RadioGenreEntity> __insertionAdapterOfRadioGenreEntity;

  private final EntityDeletionOrUpdateAdapter<RadioGenreEntity> __updateAdapterOfRadioGenreEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RadioGenreDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRadioGenreEntity = new EntityInsertionAdapter<RadioGenreEntity>(__db) {
      @Override
      public String createQuery() {
        // If a pair conflicts with a constraint, the row is skipped rather than raising an error.
        return "INSERT OR IGNORE INTO `radio_genre` (`radio_id`,`genre_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RadioGenreEntity value) {
        stmt.bindLong(1, value.getRadioId());
        stmt.bindLong(2, value.getGenreId());
      }
    };
    // Both columns are set to the same values they are matched on, so a successful update leaves
    // the row as it was. For example, radio 5 and genre 2 bind 5, 2, 5, 2.
    this.__updateAdapterOfRadioGenreEntity = new EntityDeletionOrUpdateAdapter<RadioGenreEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `radio_genre` SET `radio_id` = ?,`genre_id` = ? WHERE `radio_id` = ? AND `genre_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RadioGenreEntity value) {
        stmt.bindLong(1, value.getRadioId());
        stmt.bindLong(2, value.getGenreId());
        stmt.bindLong(3, value.getRadioId());
        stmt.bindLong(4, value.getGenreId());
      }
    };
    // A single compiled statement is kept here and reused by deleteAll through acquire and
    // release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM radio_genre";
        return _query;
      }
    };
  }

  @Override
  public void update(final RadioGenreEntity value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRadioGenreEntity.handle(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends RadioGenreEntity> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items share one transaction, so a failure on any item undoes the earlier updates.
      __updateAdapterOfRadioGenreEntity.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertAndGetId(final RadioGenreEntity value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns -1 when the pair is ignored.
      long _result = __insertionAdapterOfRadioGenreEntity.insertAndReturnId(value);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final List<? extends RadioGenreEntity> items) {
    // The base class's upsert steps run inside this transaction and commit or roll back as one
    // unit.
    __db.beginTransaction();
    try {
      super.upsert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<? extends RadioGenreEntity> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one id per item in order, with -1 for each ignored pair.
      List<Long> _result = __insertionAdapterOfRadioGenreEntity.insertAndReturnIdsList(items);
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
      // The statement goes back to the shared holder after the transaction ends, even if the
      // delete threw.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
