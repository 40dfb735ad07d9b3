/*
 * Reads and writes rows of the genre table through one RoomDatabase. Inserts go through an adapter
 * whose statement skips any row whose id already exists, and updates go through one that rewrites
 * the row matched by id. Each write opens a transaction, marks it successful only after the
 * statement returns, and ends it in finally, so a thrown error rolls it back. Reads acquire a
 * pooled query, map the cursor into a list, then close the cursor and release the query in
 * finally. The bulk upsert wraps the parent's upsert in a single transaction.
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

import com.cylavel.coreradio.data.database.entity.GenreEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GenreDaoImpl extends GenreDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GenreEntity> __insertionAdapterOfGenreEntity;

  private final EntityDeletionOrUpdateAdapter<GenreEntity> __updateAdapterOfGenreEntity;

  public GenreDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGenreEntity = new EntityInsertionAdapter<GenreEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE leaves an existing row with the same id untouched and inserts nothing, which
        // the insert calls report as -1.
        return "INSERT OR IGNORE INTO `genre` (`id`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GenreEntity value) {
        // Placeholders are 1-based and follow the column list: 1 is id, 2 is name.
        stmt.bindLong(1, value.getGenreId());
        stmt.bindString(2, value.getName());
      }
    };
    this.__updateAdapterOfGenreEntity = new EntityDeletionOrUpdateAdapter<GenreEntity>(__db) {
      @Override
      public String createQuery() {
        // The id is bound both as the new value and in WHERE, so a row keeps its id; OR ABORT
        // makes a constraint conflict throw and undo the statement.
        return "UPDATE OR ABORT `genre` SET `id` = ?,`name` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GenreEntity value) {
        stmt.bindLong(1, value.getGenreId());
        stmt.bindString(2, value.getName());
        // Parameter 3 feeds the WHERE clause; an entity whose id matches no row updates nothing
        // and raises no error.
        stmt.bindLong(3, value.getGenreId());
      }
    };
  }

  @Override
  public void update(final GenreEntity value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfGenreEntity.handle(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends GenreEntity> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once per item inside this one transaction, so an exception
      // on any item rolls back the earlier ones too.
      __updateAdapterOfGenreEntity.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertAndGetId(final GenreEntity value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when the id already existed and the insert was ignored.
      long _result = __insertionAdapterOfGenreEntity.insertAndReturnId(value);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final List<? extends GenreEntity> items) {
    __db.beginTransaction();
    try {
      // Everything the parent upsert writes runs inside this transaction, so it commits or rolls
      // back as one unit.
      super.upsert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<? extends GenreEntity> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Ids come back in the order of items, with -1 at each position whose id already existed, so
      // callers can pair results with items by index.
      List<Long> _result = __insertionAdapterOfGenreEntity.insertAndReturnIdsList(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByIds(final List<Long> ids) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM genre WHERE id IN (");
    final int _inputSize = ids.size();
    // One placeholder is generated per id, so the statement has exactly ids.size() bind slots; an
    // empty list gives IN (), which matches no rows.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : ids) {
      if (_item == null) {
        // A null id binds SQL NULL, which IN never matches, so it deletes nothing.
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The statement is compiled and bound before the transaction opens; only its execution is
    // inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> getGenreIds() {
    final String _sql = "SELECT id FROM genre";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getCount sizes the list up front; the id is read from column 0, the only column selected.
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        // A NULL id becomes a null element rather than 0.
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
  public List<GenreEntity> getAllGenres() {
    final String _sql = "SELECT * FROM genre";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name because SELECT * fixes no order; a missing column throws.
      final int _cursorIndexOfGenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final List<GenreEntity> _result = new ArrayList<GenreEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GenreEntity _item;
        final long _tmpGenreId;
        _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
        final String _tmpName;
        // name is read as stored, so a NULL name gives the entity a null String.
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item = new GenreEntity(_tmpGenreId,_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
