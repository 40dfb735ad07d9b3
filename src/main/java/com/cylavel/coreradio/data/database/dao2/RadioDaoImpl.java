/*
 * Reads one radio by id in a suspend call and returns it as a RadioCompleteExtended that carries
 * its streams, its city links with their cities, and its action row. getRadioById reads the radio
 * row and puts its id into three LongSparseArray maps. loadRadioCities, loadRadioStreams and
 * loadRadioActions then fill those maps before the result is built, and loadRadioCities in turn
 * calls loadCities for the cities behind the links. Unlike a LiveData query, the statement serves
 * a single run and is released in the callable's finally block.
 */
package com.cylavel.coreradio.data.database.dao2;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;

import com.cylavel.coreradio.data.database.entity.CityEntity;
import com.cylavel.coreradio.data.database.entity.RadioActionEntity;
import com.cylavel.coreradio.data.database.entity.RadioCityEntity;
import com.cylavel.coreradio.data.database.entity.RadioEntity;
import com.cylavel.coreradio.data.database.entity.RadioStreamEntity;
import com.cylavel.coreradio.data.database.relation.RadioCityExtended;
import com.cylavel.coreradio.data.database.relation.RadioCompleteExtended;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Reads one radio with its cities, streams and action row; the relations are loaded by batched
 * IN (...) lookups inside the same transaction as the radio row.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RadioDaoImpl extends RadioDao {
  // The one database behind every query here; the transactions and all cursors come from it.
  private final RoomDatabase __db;

  public RadioDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public Object getRadioById(final long radioId, final Continuation<? super RadioCompleteExtended> continuation) {
    final String _sql = "SELECT * FROM radio WHERE id=?";
    // One bind slot for the radio id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, radioId);
    // The true flag makes CoroutinesRoom run call() inside a transaction context.
    return CoroutinesRoom.execute(__db, true, new Callable<RadioCompleteExtended>() {
      @Override
      public RadioCompleteExtended call() throws Exception {
        // Keeps the radio row and all relation rows in one snapshot. If anything throws, the
        // transaction ends without being marked successful and is rolled back, which for these
        // reads only discards it.
        __db.beginTransaction();
        try {
          // The true flag lets DBUtil copy the rows into memory, because this cursor is walked
          // twice, once for keys and once for the result.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfSearchTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "search_terms");
            // Each of the three maps is keyed by radio id and holds the id of every returned row,
            // which the matching loader fills.
            final LongSparseArray<ArrayList<RadioCityExtended>> _collectionRadioCityExtended = new LongSparseArray<ArrayList<RadioCityExtended>>();
            final LongSparseArray<ArrayList<RadioStreamEntity>> _collectionRadioStreams = new LongSparseArray<ArrayList<RadioStreamEntity>>();
            final LongSparseArray<RadioActionEntity> _collectionActions = new LongSparseArray<RadioActionEntity>();
            while (_cursor.moveToNext()) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
              // The null checks keep the first list created for an id even if the id repeats.
              if (_collectionRadioCityExtended.get(_tmpKey) == null) {
                _collectionRadioCityExtended.put(_tmpKey, new ArrayList<RadioCityExtended>());
              }
              if (_collectionRadioStreams.get(_tmpKey) == null) {
                _collectionRadioStreams.put(_tmpKey, new ArrayList<RadioStreamEntity>());
              }
              // A null placeholder that loadRadioActions replaces when an action row exists.
              _collectionActions.put(_tmpKey, null);
            }
            // Rewinds the cursor so it can be read again once the loaders, which use their own
            // cursors, have run.
            _cursor.moveToPosition(-1);
            // The order of these three calls does not matter, because each one fills only its own
            // map with its own cursor.
            loadRadioCities(_collectionRadioCityExtended);
            loadRadioStreams(_collectionRadioStreams);
            loadRadioActions(_collectionActions);
            final RadioCompleteExtended _result;
            // Only the first row is used. With no radio for the id the result is null, and it is
            // returned as such.
            if (_cursor.moveToFirst()) {
              final long _tmpId = _cursor.getLong(_cursorIndexOfId);
              final String _tmpName = _cursor.getString(_cursorIndexOfName);
              final String _tmpImage = _cursor.getString(_cursorIndexOfImage);
              final long _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
              final String _tmpSearchTerms = _cursor.getString(_cursorIndexOfSearchTerms);
              final RadioEntity _tmpRadio = new RadioEntity(_tmpId, _tmpName, _tmpImage, _tmpPosition, _tmpSearchTerms);
              ArrayList<RadioCityExtended> _tmpRadioCityExtendedCollection = _collectionRadioCityExtended.get(_tmpId);
              // The first pass stored lists under every id, so this fallback and the stream
              // fallback below give empty lists rather than null only if an id is missing.
              if (_tmpRadioCityExtendedCollection == null) {
                _tmpRadioCityExtendedCollection = new ArrayList<RadioCityExtended>();
              }
              // Null when the radio has no action row.
              final RadioActionEntity _tmpActions = _collectionActions.get(_tmpId);
              ArrayList<RadioStreamEntity> _tmpRadioStreamsCollection = _collectionRadioStreams.get(_tmpId);
              if (_tmpRadioStreamsCollection == null) {
                _tmpRadioStreamsCollection = new ArrayList<RadioStreamEntity>();
              }
              _result = new RadioCompleteExtended(_tmpRadio, _tmpRadioCityExtendedCollection, _tmpRadioStreamsCollection, _tmpActions);
            } else {
              _result = null;
            }
            // Marked successful only once the result is built; the cursor closes before the
            // transaction ends.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            // Released right after its single use, in the same finally that closes the cursor.
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Replaces each null value in _map (keyed by city id) with its city row.
   */
  private void loadCities(final LongSparseArray<CityEntity> _map) {
    // With no keys there is nothing to look up, and no query runs.
    if (_map.isEmpty()) {
      return;
    }
    // Above Room's bind-parameter limit, the keys are split into chunks and each chunk runs
    // through this method again. The false flag means each chunk's city rows are written back into
    // _map. Example: 1500 keys with a limit of 999 run as 999 and 501.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, false, (map) -> {
        loadCities(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The order of the selected columns fixes the positions 0 to 2 read below.
    _stringBuilder.append("SELECT `id`,`name`,`state` FROM `city` WHERE `id` IN (");
    final int _inputSize = _map.size();
    // Appends one ? per key, so the slot count equals the number of keys.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys in keyAt order into 1-based slots, matching the placeholders one to one.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // The false flag matches a cursor that is read in a single pass.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      // Without an id column the method returns early, and every key keeps its null value.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfCityId = 0;
      final int _cursorIndexOfName = 1;
      final int _cursorIndexOfState = 2;
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Writes only requested keys; a city id with no row stays null.
        if (_map.containsKey(_tmpKey)) {
          final long _tmpCityId = _cursor.getLong(_cursorIndexOfCityId);
          final String _tmpName = _cursor.getString(_cursorIndexOfName);
          final String _tmpState = _cursor.getString(_cursorIndexOfState);
          _map.put(_tmpKey, new CityEntity(_tmpCityId, _tmpName, _tmpState));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills each list in _map (keyed by radio id) with the radio's city links and their cities.
   */
  private void loadRadioCities(final LongSparseArray<ArrayList<RadioCityExtended>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // The true flag marks the values as lists that each chunk fills in place.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        loadRadioCities(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The selected columns fix the positions 0 to 2 read below.
    _stringBuilder.append("SELECT `frequency`,`radio_id`,`city_id` FROM `radio_city` WHERE `radio_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // The true flag allows a copy, because this cursor is read twice: once for city ids and once
    // to build the links.
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "radio_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfFrequency = 0;
      final int _cursorIndexOfRadioId = 1;
      final int _cursorIndexOfCityId = 2;
      // Collects each distinct city id once, with a null placeholder, so that loadCities fetches
      // shared cities a single time.
      final LongSparseArray<CityEntity> _collectionCity = new LongSparseArray<CityEntity>();
      while (_cursor.moveToNext()) {
        _collectionCity.put(_cursor.getLong(_cursorIndexOfCityId), null);
      }
      // Rewinds so the second pass starts at the first row again after the cities are loaded.
      _cursor.moveToPosition(-1);
      loadCities(_collectionCity);
      while (_cursor.moveToNext()) {
        // Matches the row to its radio's list by radio_id; a radio with several links gets one
        // entry per link.
        final ArrayList<RadioCityExtended> _tmpRelation = _map.get(_cursor.getLong(_itemKeyIndex));
        if (_tmpRelation != null) {
          final String _tmpFrequency = _cursor.isNull(_cursorIndexOfFrequency) ? null : _cursor.getString(_cursorIndexOfFrequency);
          final long _tmpRadioId = _cursor.getLong(_cursorIndexOfRadioId);
          final long _tmpCityId = _cursor.getLong(_cursorIndexOfCityId);
          final RadioCityEntity _tmpRadioCityEntity = new RadioCityEntity(_tmpFrequency, _tmpRadioId, _tmpCityId);
          // Null when no city row exists for the id, so the link carries a null city.
          final CityEntity _tmpCity = _collectionCity.get(_tmpCityId);
          _tmpRelation.add(new RadioCityExtended(_tmpRadioCityEntity, _tmpCity));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills each list in _map (keyed by radio id) with the radio's streams.
   */
  private void loadRadioStreams(final LongSparseArray<ArrayList<RadioStreamEntity>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // The true flag marks the values as lists that each chunk fills in place.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        loadRadioStreams(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The selected columns fix the positions 0 to 3 read below.
    _stringBuilder.append("SELECT `id`,`url`,`quality`,`radio_id` FROM `radio_stream` WHERE `radio_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // The false flag matches a cursor that is read in a single pass.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "radio_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfStreamId = 0;
      final int _cursorIndexOfUrl = 1;
      final int _cursorIndexOfQuality = 2;
      final int _cursorIndexOfRadioId = 3;
      while (_cursor.moveToNext()) {
        // Appends each stream to its radio's list in cursor order; rows for radios not in _map are
        // skipped.
        final ArrayList<RadioStreamEntity> _tmpRelation = _map.get(_cursor.getLong(_itemKeyIndex));
        if (_tmpRelation != null) {
          final long _tmpStreamId = _cursor.getLong(_cursorIndexOfStreamId);
          // url is read as null when the column holds null.
          final String _tmpUrl = _cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl);
          final int _tmpQuality = _cursor.getInt(_cursorIndexOfQuality);
          final long _tmpRadioId = _cursor.getLong(_cursorIndexOfRadioId);
          _tmpRelation.add(new RadioStreamEntity(_tmpStreamId, _tmpUrl, _tmpQuality, _tmpRadioId));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Replaces each null value in _map (keyed by radio id) with the radio's action row; radios
   * without one keep null.
   */
  private void loadRadioActions(final LongSparseArray<RadioActionEntity> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // The false flag means each chunk's action rows are written back into _map.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, false, (map) -> {
        loadRadioActions(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The selected columns fix the positions 0 to 3 read below.
    _stringBuilder.append("SELECT `is_favorite`,`amount_times_played`,`last_time_played`,`radio_id` FROM `radio_action` WHERE `radio_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "radio_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfIsFavorite = 0;
      final int _cursorIndexOfAmountTimesPlayed = 1;
      final int _cursorIndexOfLastTimePlayed = 2;
      final int _cursorIndexOfRadioId = 3;
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        if (_map.containsKey(_tmpKey)) {
          // The flag is stored as an integer, and any nonzero value reads as true.
          final boolean _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite) != 0;
          final int _tmpAmountTimesPlayed = _cursor.getInt(_cursorIndexOfAmountTimesPlayed);
          final long _tmpLastTimePlayed = _cursor.getLong(_cursorIndexOfLastTimePlayed);
          final long _tmpRadioId = _cursor.getLong(_cursorIndexOfRadioId);
          // If several action rows share a radio_id, the last one in cursor order replaces the
          // placeholder.
          _map.put(_tmpKey, new RadioActionEntity(_tmpIsFavorite, _tmpAmountTimesPlayed, _tmpLastTimePlayed, _tmpRadioId));
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
