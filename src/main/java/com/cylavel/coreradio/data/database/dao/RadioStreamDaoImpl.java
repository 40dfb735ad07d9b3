/*
 * Carries out RadioStreamDao's operations on the radio_stream table, where each row holds an id, a
 * nullable url, a quality number and its radio_id. Insert and update adapters are built once in
 * the constructor and reused by every write. Each write runs in its own transaction, which commits
 * only after the statement succeeds. deleteByIds compiles its SQL on each call to fit the list
 * size, and getAllIds reads the id column into a list.
 */
package com.cylavel.coreradio.data.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cylavel.coreradio.data.database.entity.RadioStreamEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RadioStreamDaoImpl extends RadioStreamDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RadioStreamEntity> __insertionAdapterOfRadioStreamEntity;

  private final EntityDeletionOrUpdateAdapter<RadioStreamEntity> __updateAdapterOfRadioStreamEntity;

  public RadioStreamDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRadioStreamEntity = new EntityInsertionAdapter<RadioStreamEntity>(__db) {
      @Override
      public String createQuery() {
        // A stream whose id conflicts is skipped, so the stored url, quality and radio_id stay as
        // they were.
        return "INSERT OR IGNORE INTO `radio_stream` (`id`,`url`,`quality`,`radio_id`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RadioStreamEntity value) {
        // The entity's stream id fills the id column, and url is the only value that can be bound
        // as NULL.
        stmt.bindLong(1, value.getStreamId());
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        stmt.bindLong(3, value.getQuality());
        stmt.bindLong(4, value.getRadioId());
      }
    };
    // Matches on id and writes every column, so url, quality and radio_id can all change while the
    // id stays the same. An unknown id changes nothing.
    this.__updateAdapterOfRadioStreamEntity = new EntityDeletionOrUpdateAdapter<RadioStreamEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `radio_stream` SET `id` = ?,`url` = ?,`quality` = ?,`radio_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RadioStreamEntity value) {
        stmt.bindLong(1, value.getStreamId());
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        stmt.bindLong(3, value.getQuality());
        stmt.bindLong(4, value.getRadioId());
        stmt.bindLong(5, value.getStreamId());
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM radio_stream WHERE radio_id=?";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM radio_stream";
        return _query;
      }
    };
  }

  @Override
  public void update(final RadioStreamEntity value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRadioStreamEntity.handle(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByIds(final List<Long> ids) {
    __db.assertNotSuspendingTransaction();
    // Adds one placeholder per list element. For example, ids [21, 22] become DELETE FROM
    // radio_stream WHERE id IN (?,?) with 21 and 22 bound. An empty list gives IN (), which SQLite
    // accepts and which matches no row.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM radio_stream WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : ids) {
      // Null elements are bound as NULL, which matches no id.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Only the execution is inside the transaction, because compiling and binding happen before
    // it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends RadioStreamEntity> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers all items, so a single failing update rolls back the rest.
      __updateAdapterOfRadioStreamEntity.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertAndGetId(final RadioStreamEntity value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when the insert was ignored.
      long _result = __insertionAdapterOfRadioStreamEntity.insertAndReturnId(value);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final List<? extends RadioStreamEntity> items) {
    // The base class's upsert work shares this single transaction.
    __db.beginTransaction();
    try {
      super.upsert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<? extends RadioStreamEntity> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one id per item, in order, with -1 for each ignored row.
      List<Long> _result = __insertionAdapterOfRadioStreamEntity.insertAndReturnIdsList(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> getAllIds() {
    final String _sql = "SELECT id from radio_stream";
    // The pooled query takes no arguments and is returned to the pool in finally, once the cursor
    // is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is presized to the row count, and a NULL id becomes a null element.
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
