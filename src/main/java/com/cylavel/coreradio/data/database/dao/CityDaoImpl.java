/*
 * Implements CityDao against the database passed to the constructor. Inserts and updates go
 * through two reusable adapters built there, and queries turn cursors into lists. Each write runs
 * in its own transaction that commits only after the step completes, and otherwise rolls back in
 * finally.
 */
package com.cylavel.coreradio.data.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cylavel.coreradio.data.database.entity.CityEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CityDaoImpl extends CityDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CityEntity> __insertionAdapterOfCityEntity;

  private final EntityDeletionOrUpdateAdapter<CityEntity> __updateAdapterOfCityEntity;

  public CityDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR IGNORE leaves an existing city with the same id untouched. For such an item,
    // insertAndGetId returns -1 and insert puts -1 in its slot.
    this.__insertionAdapterOfCityEntity = new EntityInsertionAdapter<CityEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `city` (`id`,`name`,`state`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CityEntity value) {
        // Bind positions follow the column list: 1 is id, 2 is name and 3 is state.
        stmt.bindLong(1, value.getCityId());
        stmt.bindString(2, value.getName());
        stmt.bindString(3, value.getState());
      }
    };
    this.__updateAdapterOfCityEntity = new EntityDeletionOrUpdateAdapter<CityEntity>(__db) {
      @Override
      public String createQuery() {
        // The fourth parameter is the WHERE id, bound again to getCityId. An update therefore
        // rewrites name and state of the row with that id and changes nothing when no such row
        // exists. For example, CityEntity(12, "Lima", "OH") runs SET id=12, name='Lima',
        // state='OH' WHERE id=12.
        return "UPDATE OR ABORT `city` SET `id` = ?,`name` = ?,`state` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CityEntity value) {
        stmt.bindLong(1, value.getCityId());
        stmt.bindString(2, value.getName());
        stmt.bindString(3, value.getState());
        stmt.bindLong(4, value.getCityId());
      }
    };
  }

  @Override
  public void update(final CityEntity value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCityEntity.handle(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends CityEntity> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each item is updated in turn inside the single transaction, so one failing item rolls back
      // the whole list.
      __updateAdapterOfCityEntity.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertAndGetId(final CityEntity value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfCityEntity.insertAndReturnId(value);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final List<? extends CityEntity> items) {
    __db.beginTransaction();
    try {
      // The inherited upsert runs inside this transaction, so all of its steps commit or roll back
      // together.
      super.upsert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<? extends CityEntity> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Row ids come back in the order of items, with -1 for any city ignored because its id
      // already existed.
      List<Long> _result = __insertionAdapterOfCityEntity.insertAndReturnIdsList(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByIds(final List<Long> ids) {
    __db.assertNotSuspendingTransaction();
    // The statement is built per call because the placeholder count equals the list size. For ids
    // [4, 7] it becomes "DELETE FROM city WHERE id IN (?,?)" with 4 bound at index 1 and 7 at
    // index 2. A null element binds NULL, which matches no row.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM city WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      // With foreign keys on, deleting a city also removes its radio_city rows through the cascade
      // rule.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> getCityIds() {
    final String _sql = "SELECT id FROM city";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The query runs directly on the database without copying the cursor and without a
    // cancellation signal.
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
      // The cursor is closed before the statement is released back to its pool. Both happen in
      // finally, so an exception while reading still frees them.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CityEntity> getAllCities() {
    final String _sql = "SELECT * FROM city";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are resolved by name once, before the loop. A missing column throws here
      // instead of returning a partly filled list.
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final List<CityEntity> _result = new ArrayList<CityEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CityEntity _item;
        final long _tmpCityId;
        _tmpCityId = _cursor.getLong(_cursorIndexOfCityId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _item = new CityEntity(_tmpCityId,_tmpName,_tmpState);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
