/*
 * Carries out RadioDao's operations on the radio table through a RoomDatabase, with rows keyed by
 * id. Insert and update adapters are built once in the constructor. Each write opens a
 * transaction, runs its statement, marks success and ends the transaction in finally, so a thrown
 * exception rolls it back. deleteByIds builds its SQL at call time because the number of
 * placeholders follows the list size. Both id readers turn the first column of a cursor into a
 * list of Long.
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

import com.cylavel.coreradio.data.database.entity.RadioEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RadioDaoImpl extends RadioDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RadioEntity> __insertionAdapterOfRadioEntity;

  private final EntityDeletionOrUpdateAdapter<RadioEntity> __updateAdapterOfRadioEntity;

  public RadioDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRadioEntity = new EntityInsertionAdapter<RadioEntity>(__db) {
      @Override
      public String createQuery() {
        // On an id conflict the insert is ignored, so an existing radio keeps its name, image,
        // position and search terms.
        return "INSERT OR IGNORE INTO `radio` (`id`,`name`,`image`,`position`,`search_terms`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RadioEntity value) {
        stmt.bindLong(1, value.getId());
        // name, image and search_terms may be null and are bound as NULL when absent, while id and
        // position are always bound as numbers.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getImage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImage());
        }
        stmt.bindLong(4, value.getPosition());
        if (value.getSearchTerms() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSearchTerms());
        }
      }
    };
    this.__updateAdapterOfRadioEntity = new EntityDeletionOrUpdateAdapter<RadioEntity>(__db) {
      @Override
      public String createQuery() {
        // The id is bound both as the new value and as the match, so the row keeps its id and only
        // its other columns change.
        return "UPDATE OR ABORT `radio` SET `id` = ?,`name` = ?,`image` = ?,`position` = ?,`search_terms` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RadioEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getImage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImage());
        }
        stmt.bindLong(4, value.getPosition());
        if (value.getSearchTerms() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSearchTerms());
        }
        stmt.bindLong(6, value.getId());
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM radio";
        return _query;
      }
    };
  }

  @Override
  public void update(final RadioEntity value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An entity whose id is not in the table matches no row and changes nothing.
      __updateAdapterOfRadioEntity.handle(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByIds(final List<Long> ids) {
    __db.assertNotSuspendingTransaction();
    // Builds one placeholder per element. For example, ids [4, 9, 12] give DELETE FROM radio WHERE
    // id IN (?,?,?), with 4, 9 and 12 bound to parameters 1 to 3. An empty list yields IN (),
    // which SQLite accepts and which matches no row.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM radio WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // A new statement is compiled on each call, because the SQL text changes with the list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null element is bound as NULL, which never equals any id, so it deletes nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The statement is compiled and bound before the transaction starts, and only its execution
    // runs inside the transaction.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends RadioEntity> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every item is updated in one transaction, so a failure on any of them undoes all of them.
      __updateAdapterOfRadioEntity.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertAndGetId(final RadioEntity value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the inserted row id, or -1 if the row was ignored.
      long _result = __insertionAdapterOfRadioEntity.insertAndReturnId(value);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final List<? extends RadioEntity> items) {
    // The base class's upsert work runs inside this transaction, so its steps commit together.
    __db.beginTransaction();
    try {
      super.upsert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<? extends RadioEntity> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Ids are returned in item order, with -1 for each ignored row.
      List<Long> _result = __insertionAdapterOfRadioEntity.insertAndReturnIdsList(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> getAllIds() {
    final String _sql = "SELECT id from radio";
    // The query is taken from Room's pool with no arguments and is returned to the pool in
    // finally, after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is presized to the row count, and a NULL id is added as a null element rather
      // than skipped.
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

  @Override
  public List<Long> getIdsWithLimit(final long size) {
    final String _sql = "SELECT id FROM radio LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // size is bound as the LIMIT: 0 returns an empty list, and in SQLite a negative value removes
    // the limit. There is no ORDER BY, so which ids come back depends on the scan order. For
    // example, size 3 over 10 rows returns some 3 of them.
    _statement.bindLong(_argIndex, size);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
