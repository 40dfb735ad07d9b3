/*
 * Stores one action row per radio and reads it back either once or as a live favorite flag. Writes
 * replace the radio's whole row inside a transaction. The one-shot read maps the first matching
 * row or returns null. The live read registers its query with the database's invalidation tracker,
 * so the query is rerun whenever radio_action changes.
 */
package com.cylavel.coreradio.data.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cylavel.coreradio.data.database.entity.RadioActionEntity;

import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RadioActionDaoImpl extends RadioActionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RadioActionEntity> __insertionAdapterOfRadioActionEntity;

  public RadioActionDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRadioActionEntity = new EntityInsertionAdapter<RadioActionEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes any row that conflicts on a unique key and inserts this one, so all
        // four columns come from the entity; an earlier play count survives only if the entity
        // carries it.
        return "INSERT OR REPLACE INTO `radio_action` (`is_favorite`,`amount_times_played`,`last_time_played`,`radio_id`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RadioActionEntity value) {
        // The boolean is stored as 1 or 0; both readers below treat any nonzero value as true.
        final int _tmp = value.isFavorite() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        stmt.bindLong(2, value.getAmountTimesPlayed());
        stmt.bindLong(3, value.getLastTimePlayed());
        // Bound to the fourth placeholder because radio_id is last in the INSERT column list.
        stmt.bindLong(4, value.getRadioId());
      }
    };
  }

  @Override
  public void upsert(final RadioActionEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRadioActionEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public RadioActionEntity getByRadioId(final long radioId) {
    final String _sql = "SELECT * FROM radio_action WHERE radio_id = ?";
    // A pooled query with one argument slot; it goes back to the pool in finally once the row is
    // mapped.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, radioId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
      final int _cursorIndexOfAmountTimesPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "amount_times_played");
      final int _cursorIndexOfLastTimePlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "last_time_played");
      final int _cursorIndexOfRadioId = CursorUtil.getColumnIndexOrThrow(_cursor, "radio_id");
      final RadioActionEntity _result;
      // Only the first row is read; when the radio has no row the result is null.
      if(_cursor.moveToFirst()) {
        final boolean _tmpIsFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
        _tmpIsFavorite = _tmp != 0;
        final int _tmpAmountTimesPlayed;
        _tmpAmountTimesPlayed = _cursor.getInt(_cursorIndexOfAmountTimesPlayed);
        final long _tmpLastTimePlayed;
        _tmpLastTimePlayed = _cursor.getLong(_cursorIndexOfLastTimePlayed);
        final long _tmpRadioId;
        _tmpRadioId = _cursor.getLong(_cursorIndexOfRadioId);
        _result = new RadioActionEntity(_tmpIsFavorite,_tmpAmountTimesPlayed,_tmpLastTimePlayed,_tmpRadioId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Boolean> getFavoriteLiveData(final long radioId) {
    final String _sql = "SELECT is_favorite FROM radio_action WHERE radio_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, radioId);
    // radio_action is the only table watched, so any write to it reruns the callable; false means
    // the recompute is not wrapped in a transaction, which suits this single query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"radio_action"}, false, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        // Runs on every recompute while the LiveData is observed, reusing the same bound
        // statement.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            // Three outcomes: a NULL column gives null, 0 gives false, and anything else gives
            // true, so a stored 2 reads as true.
            _result = _tmp == null ? null : _tmp != 0;
          } else {
            // A radio with no row also emits null, as RadioActionDao documents.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
