/*
 * Reads radios from the radio table and turns each into a RadioExtended that holds the radio row,
 * its radio_city links each paired with its city row, and its radio_action row. Every public query
 * runs in a database transaction and scans its cursor once to collect radio ids into two
 * LongSparseArrays. It hands those maps to loadRadioCities and loadRadioActions, which run bulk IN
 * queries; it then rewinds the cursor and builds results from the filled maps. loadRadioCities
 * gathers city ids the same way and calls loadCities, so one read costs a few queries per relation
 * instead of one per radio. LiveData methods re-run whenever city, radio_city, radio_action or
 * radio changes, while the Continuation methods run once through CoroutinesRoom.
 */
package com.cylavel.coreradio.data.database.dao2;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.cylavel.coreradio.data.database.entity.CityEntity;
import com.cylavel.coreradio.data.database.entity.RadioActionEntity;
import com.cylavel.coreradio.data.database.entity.RadioCityEntity;
import com.cylavel.coreradio.data.database.entity.RadioEntity;
import com.cylavel.coreradio.data.database.relation.RadioCityExtended;
import com.cylavel.coreradio.data.database.relation.RadioExtended;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Implements the abstract RadioExtendedDao queries. Its only state is the database reference, so
 * every call builds its own maps, statements and cursors, and calls do not share data.
 */
public final class RadioExtendedDaoImpl extends RadioExtendedDao {
    /**
     * Every query and loader runs against this database. It also supplies the invalidation tracker
     * behind the LiveData results and the transaction begun in each call().
     */
    private final RoomDatabase __db;

    /**
     * Stores the database to use; nothing is queried until one of the query methods is called.
     */
    public RadioExtendedDaoImpl(RoomDatabase database) {
        this.__db = database;
    }

    /**
     * Returns all radios ordered by position ascending, as LiveData. The list is rebuilt in the
     * background each time one of the four observed tables changes while the LiveData is active.
     */
    @Override
    public LiveData<List<RadioExtended>> getAllRadiosByPosition() {
        // Selects every radio column. The index lookups below need id, name, image, position and
        // search_terms to be among them.
        final String _sql = "SELECT * FROM radio ORDER BY position ASC";
        // The statement has no bind arguments and is acquired once here, then reused by every
        // re-run of call(). For that reason it is not released at the end of call().
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The table list covers every table read by call() and by the three loaders, so a change
        // to a city row or to a play counter also refreshes this list. The true argument marks the
        // callable as one that runs in a transaction.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"city", "radio_city", "radio_action", "radio"}, true, new Callable<List<RadioExtended>>() {
            // Returns the shared statement to the pool only when the callable itself is reclaimed,
            // because call() can run many times for one LiveData.
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<RadioExtended> call() {
                // The transaction makes the main query and the relation queries in
                // loadRadioCities, loadRadioActions and loadCities all read one state of the
                // database. Without it, a write between them could pair a radio with links or
                // actions that no longer match it.
                __db.beginTransaction();
                try {
                    // Opens the cursor over all rows of the main query; the same cursor is read
                    // twice, first for keys and then for results.
                    Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        // The OrThrow lookups mean a radio column missing from the result fails
                        // the whole query with an exception instead of yielding defaults.
                        int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
                        int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                        int _cursorIndexOfSearchTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "search_terms");
                        // Maps each radio id to the list that loadRadioCities fills in place. The
                        // list objects created here are the same ones later placed into each
                        // RadioExtended.
                        LongSparseArray<ArrayList<RadioCityExtended>> _collectionRadioCities = new LongSparseArray<>();
                        // Maps each radio id to its RadioActionEntity. Entries start as null and
                        // stay null for radios that have no radio_action row.
                        LongSparseArray<RadioActionEntity> _collectionRadioAction = new LongSparseArray<>();
                        // This first pass only collects keys. A repeated id gets a single entry
                        // because the null check keeps the first list; for example, ids 7, 3, 7
                        // give keys 3 and 7, and both rows for 7 later share one list.
                        while (_cursor.moveToNext()) {
                            long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                            if (_collectionRadioCities.get(_tmpKey) == null) {
                                _collectionRadioCities.put(_tmpKey, new ArrayList<>());
                            }
                            // Putting null again for a repeated id changes nothing; the entry only
                            // marks the key for loadRadioActions.
                            _collectionRadioAction.put(_cursor.getLong(_cursorIndexOfId), null);
                        }
                        // Rewinds to before the first row so the second loop starts at row 0
                        // again. Without it, moveToNext would return false at once and the result
                        // would be empty.
                        _cursor.moveToPosition(-1);
                        // Both loaders must finish before the second pass, because that pass only
                        // reads from the maps they fill.
                        loadRadioCities(_collectionRadioCities);
                        loadRadioActions(_collectionRadioAction);
                        // The row count is only the initial capacity; the result gets exactly one
                        // RadioExtended per cursor row, duplicate ids included.
                        ArrayList<RadioExtended> _result = new ArrayList<>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            RadioEntity _tmpRadio = null;
                            // A RadioEntity is built when at least one of the five radio columns
                            // is non-null; only a row whose five columns are all null leaves it
                            // null.
                            if (!_cursor.isNull(_cursorIndexOfId) || !_cursor.isNull(_cursorIndexOfName) || !_cursor.isNull(_cursorIndexOfImage) || !_cursor.isNull(_cursorIndexOfPosition) || !_cursor.isNull(_cursorIndexOfSearchTerms)) {
                                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                                String _tmpName = _cursor.getString(_cursorIndexOfName);
                                String _tmpImage = _cursor.getString(_cursorIndexOfImage);
                                long _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
                                String _tmpSearchTerms = _cursor.getString(_cursorIndexOfSearchTerms);
                                _tmpRadio = new RadioEntity(_tmpId, _tmpName, _tmpImage, _tmpPosition, _tmpSearchTerms);
                            }
                            // Falls back to a new empty list when the id has no map entry, so
                            // RadioExtended is never given a null city list.
                            ArrayList<RadioCityExtended> _tmpRadioCitiesCollection = _collectionRadioCities.get(_cursor.getLong(_cursorIndexOfId));
                            if (_tmpRadioCitiesCollection == null) {
                                _tmpRadioCitiesCollection = new ArrayList<>();
                            }
                            // Null here means loadRadioActions found no radio_action row for this
                            // radio id.
                            RadioActionEntity _tmpRadioAction = _collectionRadioAction.get(_cursor.getLong(_cursorIndexOfId));
                            _result.add(new RadioExtended(_tmpRadio, _tmpRadioCitiesCollection, _tmpRadioAction));
                        }
                        // Marks success only after every row is built. If anything above throws,
                        // endTransaction in the outer finally ends the transaction without this
                        // mark.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // Closes the cursor on both success and failure, before the transaction is
                        // ended.
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    /**
     * Builds the same result as getAllRadiosByPosition and differs only in its SQL, which sorts
     * all radios by name descending.
     */
    @Override
    public LiveData<List<RadioExtended>> getAllRadiosByNameDesc() {
        // Rows with equal names have no defined order relative to each other.
        final String _sql = "SELECT * FROM radio ORDER BY name DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Observes the same four tables as the other LiveData queries, since the loaders read all
        // of them.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"city", "radio_city", "radio_action", "radio"}, true, new Callable<List<RadioExtended>>() {
            // The statement is shared by every re-run, so it is released only here.
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<RadioExtended> call() {
                // Keeps the main query and the loader queries on one database state.
                __db.beginTransaction();
                try {
                    Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
                        int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                        int _cursorIndexOfSearchTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "search_terms");
                        LongSparseArray<ArrayList<RadioCityExtended>> _collectionRadioCities = new LongSparseArray<>();
                        LongSparseArray<RadioActionEntity> _collectionRadioAction = new LongSparseArray<>();
                        // Collects each distinct id once, as in the position query.
                        while (_cursor.moveToNext()) {
                            long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                            if (_collectionRadioCities.get(_tmpKey) == null) {
                                _collectionRadioCities.put(_tmpKey, new ArrayList<>());
                            }
                            _collectionRadioAction.put(_cursor.getLong(_cursorIndexOfId), null);
                        }
                        // Rewinds after the key pass so the build pass sees every row.
                        _cursor.moveToPosition(-1);
                        // Must run before the build loop, which only reads the filled maps.
                        loadRadioCities(_collectionRadioCities);
                        loadRadioActions(_collectionRadioAction);
                        ArrayList<RadioExtended> _result = new ArrayList<>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            RadioEntity _tmpRadio = null;
                            if (!_cursor.isNull(_cursorIndexOfId) || !_cursor.isNull(_cursorIndexOfName) || !_cursor.isNull(_cursorIndexOfImage) || !_cursor.isNull(_cursorIndexOfPosition) || !_cursor.isNull(_cursorIndexOfSearchTerms)) {
                                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                                String _tmpName = _cursor.getString(_cursorIndexOfName);
                                String _tmpImage = _cursor.getString(_cursorIndexOfImage);
                                long _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
                                String _tmpSearchTerms = _cursor.getString(_cursorIndexOfSearchTerms);
                                _tmpRadio = new RadioEntity(_tmpId, _tmpName, _tmpImage, _tmpPosition, _tmpSearchTerms);
                            }
                            ArrayList<RadioCityExtended> _tmpRadioCitiesCollection = _collectionRadioCities.get(_cursor.getLong(_cursorIndexOfId));
                            if (_tmpRadioCitiesCollection == null) {
                                _tmpRadioCitiesCollection = new ArrayList<>();
                            }
                            RadioActionEntity _tmpRadioAction = _collectionRadioAction.get(_cursor.getLong(_cursorIndexOfId));
                            _result.add(new RadioExtended(_tmpRadio, _tmpRadioCitiesCollection, _tmpRadioAction));
                        }
                        // Only reached when every row built without an exception.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    /**
     * Returns, as LiveData, up to 50 radios that have been played, with the most recently played
     * first. It is rebuilt whenever one of the four observed tables changes.
     */
    @Override
    public LiveData<List<RadioExtended>> getRecentRadiosLive() {
        // The join keeps only radios with a radio_action row whose last_time_played is non-zero.
        // Selecting radio.* gives the same column set as the plain radio queries, so the same
        // index lookups work. If radio_action held several rows for one radio_id, that radio would
        // appear once per matching row.
        final String _sql = "SELECT radio.* FROM radio JOIN radio_action ON radio.id=radio_action.radio_id WHERE radio_action.last_time_played != 0 ORDER BY radio_action.last_time_played DESC LIMIT 50";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Only radio and radio_action appear in the SQL, but city and radio_city are observed too
        // because the loaders read them.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"city", "radio_city", "radio_action", "radio"}, true, new Callable<List<RadioExtended>>() {
            // The statement outlives single runs of call(), so it is released only here.
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<RadioExtended> call() {
                // All queries for one rebuild run inside this transaction.
                __db.beginTransaction();
                try {
                    Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
                        int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                        int _cursorIndexOfSearchTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "search_terms");
                        LongSparseArray<ArrayList<RadioCityExtended>> _collectionRadioCities = new LongSparseArray<>();
                        LongSparseArray<RadioActionEntity> _collectionRadioAction = new LongSparseArray<>();
                        // With duplicate joined rows, the null check below keeps one list per id,
                        // and every such row reuses it.
                        while (_cursor.moveToNext()) {
                            long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                            if (_collectionRadioCities.get(_tmpKey) == null) {
                                _collectionRadioCities.put(_tmpKey, new ArrayList<>());
                            }
                            _collectionRadioAction.put(_cursor.getLong(_cursorIndexOfId), null);
                        }
                        // Rewinds so the build loop walks the same up-to-50 rows again.
                        _cursor.moveToPosition(-1);
                        loadRadioCities(_collectionRadioCities);
                        loadRadioActions(_collectionRadioAction);
                        // Sized by the row count, so the result never exceeds the LIMIT of 50.
                        ArrayList<RadioExtended> _result = new ArrayList<>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            RadioEntity _tmpRadio = null;
                            if (!_cursor.isNull(_cursorIndexOfId) || !_cursor.isNull(_cursorIndexOfName) || !_cursor.isNull(_cursorIndexOfImage) || !_cursor.isNull(_cursorIndexOfPosition) || !_cursor.isNull(_cursorIndexOfSearchTerms)) {
                                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                                String _tmpName = _cursor.getString(_cursorIndexOfName);
                                String _tmpImage = _cursor.getString(_cursorIndexOfImage);
                                long _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
                                String _tmpSearchTerms = _cursor.getString(_cursorIndexOfSearchTerms);
                                _tmpRadio = new RadioEntity(_tmpId, _tmpName, _tmpImage, _tmpPosition, _tmpSearchTerms);
                            }
                            ArrayList<RadioCityExtended> _tmpRadioCitiesCollection = _collectionRadioCities.get(_cursor.getLong(_cursorIndexOfId));
                            if (_tmpRadioCitiesCollection == null) {
                                _tmpRadioCitiesCollection = new ArrayList<>();
                            }
                            RadioActionEntity _tmpRadioAction = _collectionRadioAction.get(_cursor.getLong(_cursorIndexOfId));
                            _result.add(new RadioExtended(_tmpRadio, _tmpRadioCitiesCollection, _tmpRadioAction));
                        }
                        // Commits only once all rows are built.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    /**
     * Builds the same result as the other all-radio queries, with radios sorted by name ascending.
     */
    @Override
    public LiveData<List<RadioExtended>> getAllRadiosByName() {
        // Rows with equal names have no defined order relative to each other.
        final String _sql = "SELECT * FROM radio ORDER BY name ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Observes the same tables as the other LiveData queries.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"city", "radio_city", "radio_action", "radio"}, true, new Callable<List<RadioExtended>>() {
            // Releases the reused statement only when the callable is reclaimed.
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<RadioExtended> call() {
                // The transaction spans the main query and all loader queries.
                __db.beginTransaction();
                try {
                    Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
                        int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                        int _cursorIndexOfSearchTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "search_terms");
                        LongSparseArray<ArrayList<RadioCityExtended>> _collectionRadioCities = new LongSparseArray<>();
                        LongSparseArray<RadioActionEntity> _collectionRadioAction = new LongSparseArray<>();
                        // The key pass deduplicates ids before any relation query runs.
                        while (_cursor.moveToNext()) {
                            long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                            if (_collectionRadioCities.get(_tmpKey) == null) {
                                _collectionRadioCities.put(_tmpKey, new ArrayList<>());
                            }
                            _collectionRadioAction.put(_cursor.getLong(_cursorIndexOfId), null);
                        }
                        // Rewinds before the build pass.
                        _cursor.moveToPosition(-1);
                        loadRadioCities(_collectionRadioCities);
                        loadRadioActions(_collectionRadioAction);
                        ArrayList<RadioExtended> _result = new ArrayList<>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            RadioEntity _tmpRadio = null;
                            if (!_cursor.isNull(_cursorIndexOfId) || !_cursor.isNull(_cursorIndexOfName) || !_cursor.isNull(_cursorIndexOfImage) || !_cursor.isNull(_cursorIndexOfPosition) || !_cursor.isNull(_cursorIndexOfSearchTerms)) {
                                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                                String _tmpName = _cursor.getString(_cursorIndexOfName);
                                String _tmpImage = _cursor.getString(_cursorIndexOfImage);
                                long _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
                                String _tmpSearchTerms = _cursor.getString(_cursorIndexOfSearchTerms);
                                _tmpRadio = new RadioEntity(_tmpId, _tmpName, _tmpImage, _tmpPosition, _tmpSearchTerms);
                            }
                            ArrayList<RadioCityExtended> _tmpRadioCitiesCollection = _collectionRadioCities.get(_cursor.getLong(_cursorIndexOfId));
                            if (_tmpRadioCitiesCollection == null) {
                                _tmpRadioCitiesCollection = new ArrayList<>();
                            }
                            RadioActionEntity _tmpRadioAction = _collectionRadioAction.get(_cursor.getLong(_cursorIndexOfId));
                            _result.add(new RadioExtended(_tmpRadio, _tmpRadioCitiesCollection, _tmpRadioAction));
                        }
                        // Commits only after the loop finishes without an exception.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    /**
     * Appends to each list in _map the radio_city rows whose radio_id equals its key, each paired
     * with its CityEntity. Results go into the lists the caller already holds, so nothing is
     * returned. An empty map returns without running a query.
     */
    private void loadRadioCities(LongSparseArray<ArrayList<RadioCityExtended>> _map) {
        if (_map.isEmpty()) {
            return;
        }
        // Large key sets are loaded recursively in batches of 999
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // Copies keys and their list references into inner maps of at most the parameter
            // limit. The values are the same list objects, so filling an inner map also fills _map
            // and nothing has to be merged back. With a limit of 999 and 2000 keys, the recursive
            // calls get 999, 999 and then 2 keys.
            LongSparseArray<ArrayList<RadioCityExtended>> _tmpInnerMap = new LongSparseArray<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            while (true) {
                if (_mapIndex < _map.size()) {
                    _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                    _mapIndex++;
                    _tmpIndex++;
                    // A full batch is loaded at once and a new inner map is started for the next
                    // keys.
                    if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                        loadRadioCities(_tmpInnerMap);
                        _tmpInnerMap = new LongSparseArray<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                        _tmpIndex = 0;
                    }
                } else {
                    // Loads the last partial batch. When the key count is an exact multiple of the
                    // limit, _tmpIndex is 0 here and no empty query runs.
                    if (_tmpIndex > 0) {
                        loadRadioCities(_tmpInnerMap);
                        return;
                    }
                    return;
                }
            }
        } else {
            // Builds one IN query with one placeholder per key; three keys give IN (?,?,?).
            StringBuilder _stringBuilder = StringUtil.newStringBuilder();
            _stringBuilder.append("SELECT `frequency`,`radio_id`,`city_id` FROM `radio_city` WHERE `radio_id` IN (");
            int _inputSize = _map.size();
            StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
            _stringBuilder.append(")");
            // The bind count passed here must equal the number of placeholders appended above.
            RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_stringBuilder.toString(), 0 + _inputSize);
            // Bind indexes start at 1. Keys are bound in the map's ascending key order.
            int _argIndex = 1;
            for (int _item = 0; _item < _map.size(); _item++) {
                _stmt.bindLong(_argIndex, _map.keyAt(_item));
                _argIndex++;
            }
            // Runs the batch query; the cursor is closed in the finally below.
            Cursor _cursor = DBUtil.query(this.__db, _stmt, true, null);
            try {
                // Without a radio_id column the rows cannot be matched to radios, so every list is
                // left as it was.
                int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "radio_id");
                if (_itemKeyIndex == -1) {
                    return;
                }
                // These lookups do not throw. Each read below checks for -1 and falls back to null
                // or 0 for a missing column.
                int _cursorIndexOfFrequency = CursorUtil.getColumnIndex(_cursor, "frequency");
                int _cursorIndexOfRadioId = CursorUtil.getColumnIndex(_cursor, "radio_id");
                int _cursorIndexOfCityId = CursorUtil.getColumnIndex(_cursor, "city_id");
                // Collects each distinct city id from the links, so loadCities can load all cities
                // for this batch in one query.
                LongSparseArray<CityEntity> _collectionCity = new LongSparseArray<>();
                while (_cursor.moveToNext()) {
                    _collectionCity.put(_cursor.getLong(_cursorIndexOfCityId), null);
                }
                // Rewinds so the second loop sees every link row again.
                _cursor.moveToPosition(-1);
                // Must run before the second loop, whose city lookup reads from the map it fills.
                loadCities(_collectionCity);
                while (_cursor.moveToNext()) {
                    // Rows whose radio_id is not a key of this map are skipped.
                    ArrayList<RadioCityExtended> _tmpRelation = _map.get(_cursor.getLong(_itemKeyIndex));
                    if (_tmpRelation != null) {
                        RadioCityEntity _tmpRadioCity = null;
                        // A RadioCityEntity is built when at least one of the three link columns
                        // is present and non-null; otherwise the link entry carries a null
                        // RadioCityEntity.
                        if ((_cursorIndexOfFrequency != -1 && !_cursor.isNull(_cursorIndexOfFrequency)) || (_cursorIndexOfRadioId != -1 && !_cursor.isNull(_cursorIndexOfRadioId)) || (_cursorIndexOfCityId != -1 && !_cursor.isNull(_cursorIndexOfCityId))) {
                            String _tmpFrequency = _cursorIndexOfFrequency == -1 ? null : _cursor.getString(_cursorIndexOfFrequency);
                            long _tmpRadioId = _cursorIndexOfRadioId == -1 ? 0L : _cursor.getLong(_cursorIndexOfRadioId);
                            long _tmpCityId = _cursorIndexOfCityId == -1 ? 0L : _cursor.getLong(_cursorIndexOfCityId);
                            _tmpRadioCity = new RadioCityEntity(_tmpFrequency, _tmpRadioId, _tmpCityId);
                        }
                        // Null when no city row had that id; the link is still added, with a null
                        // city.
                        CityEntity _tmpCity = _collectionCity.get(_cursor.getLong(_cursorIndexOfCityId));
                        _tmpRelation.add(new RadioCityExtended(_tmpRadioCity, _tmpCity));
                    }
                }
            } finally {
                _cursor.close();
            }
        }
    }

    /**
     * Looks up one radio by id and assembles it the same way as the list queries, through
     * CoroutinesRoom, in a transaction. It returns null when no radio row matches.
     */
    @Override
    public Object getRadioById(final long radioId, Continuation<? super RadioExtended> continuation) {
        final String _sql = "SELECT * FROM radio WHERE id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // Binds the requested id once, before the callable runs.
        _statement.bindLong(1, radioId);
        return CoroutinesRoom.execute(this.__db, true, new Callable<RadioExtended>() {
            @Override
            public RadioExtended call() {
                __db.beginTransaction();
                try {
                    // Stays null if the cursor has no rows.
                    RadioExtended _result = null;
                    Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
                        int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                        int _cursorIndexOfSearchTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "search_terms");
                        LongSparseArray<ArrayList<RadioCityExtended>> _collectionRadioCities = new LongSparseArray<>();
                        LongSparseArray<RadioActionEntity> _collectionRadioAction = new LongSparseArray<>();
                        // This pass collects only the keys for the rows matching the requested id.
                        while (_cursor.moveToNext()) {
                            long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                            if (_collectionRadioCities.get(_tmpKey) == null) {
                                _collectionRadioCities.put(_tmpKey, new ArrayList<>());
                            }
                            _collectionRadioAction.put(_cursor.getLong(_cursorIndexOfId), null);
                        }
                        // Rewinds after the key pass, as the list queries do.
                        _cursor.moveToPosition(-1);
                        // The relations are loaded in bulk even for a single radio, which keeps
                        // one code path for all queries.
                        loadRadioCities(_collectionRadioCities);
                        loadRadioActions(_collectionRadioAction);
                        // Only the first row is used. moveToFirst works from any cursor position,
                        // so the earlier rewind is not needed for this read.
                        if (_cursor.moveToFirst()) {
                            RadioEntity _tmpRadio = null;
                            if (!_cursor.isNull(_cursorIndexOfId) || !_cursor.isNull(_cursorIndexOfName) || !_cursor.isNull(_cursorIndexOfImage) || !_cursor.isNull(_cursorIndexOfPosition) || !_cursor.isNull(_cursorIndexOfSearchTerms)) {
                                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                                String _tmpName = _cursor.getString(_cursorIndexOfName);
                                String _tmpImage = _cursor.getString(_cursorIndexOfImage);
                                long _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
                                String _tmpSearchTerms = _cursor.getString(_cursorIndexOfSearchTerms);
                                _tmpRadio = new RadioEntity(_tmpId, _tmpName, _tmpImage, _tmpPosition, _tmpSearchTerms);
                            }
                            // Falls back to an empty list so the result never carries a null city
                            // list.
                            ArrayList<RadioCityExtended> _tmpRadioCitiesCollection = _collectionRadioCities.get(_cursor.getLong(_cursorIndexOfId));
                            if (_tmpRadioCitiesCollection == null) {
                                _tmpRadioCitiesCollection = new ArrayList<>();
                            }
                            // Null when the radio has no radio_action row.
                            RadioActionEntity _tmpRadioAction = _collectionRadioAction.get(_cursor.getLong(_cursorIndexOfId));
                            _result = new RadioExtended(_tmpRadio, _tmpRadioCitiesCollection, _tmpRadioAction);
                        }
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                        // This statement serves a single execution, so it is released together
                        // with the cursor rather than in a finalizer.
                        _statement.release();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Replaces each null value in _map with the RadioActionEntity read from radio_action for that
     * radio id; keys with no row keep null. The values are entities rather than shared containers,
     * so batched results have to be copied back.
     */
    private void loadRadioActions(LongSparseArray<RadioActionEntity> _map) {
        if (_map.isEmpty()) {
            return;
        }
        // Large key sets are loaded recursively in batches of 999
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // The batch path builds inner maps of at most the parameter limit.
            LongSparseArray<RadioActionEntity> _tmpInnerMap = new LongSparseArray<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            while (true) {
                if (_mapIndex < _map.size()) {
                    // Copies only the key, with a null value; the recursive call writes the
                    // entities it finds into the inner map.
                    _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
                    _mapIndex++;
                    _tmpIndex++;
                    if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                        loadRadioActions(_tmpInnerMap);
                        // Copies the batch's entities back into _map. Keys that found no row write
                        // null over null, so nothing is lost. With 1500 keys, the first 999 are
                        // loaded and merged here and the last 501 at the end.
                        _map.putAll(_tmpInnerMap);
                        _tmpInnerMap = new LongSparseArray<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                        _tmpIndex = 0;
                    }
                } else {
                    // Loads and merges the last partial batch, if there is one.
                    if (_tmpIndex > 0) {
                        loadRadioActions(_tmpInnerMap);
                        _map.putAll(_tmpInnerMap);
                        return;
                    }
                    return;
                }
            }
        } else {
            // Builds one IN query with a placeholder per key.
            StringBuilder _stringBuilder = StringUtil.newStringBuilder();
            _stringBuilder.append("SELECT `is_favorite`,`amount_times_played`,`last_time_played`,`radio_id` FROM `radio_action` WHERE `radio_id` IN (");
            int _inputSize = _map.size();
            StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
            _stringBuilder.append(")");
            // The bind count matches the placeholders appended above.
            RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_stringBuilder.toString(), 0 + _inputSize);
            int _argIndex = 1;
            for (int _item = 0; _item < _map.size(); _item++) {
                _stmt.bindLong(_argIndex, _map.keyAt(_item));
                _argIndex++;
            }
            // Runs the batch query; the cursor is closed in the finally below.
            Cursor _cursor = DBUtil.query(this.__db, _stmt, false, null);
            try {
                int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "radio_id");
                // Without a radio_id column no row can be matched, so every value stays null.
                if (_itemKeyIndex == -1) {
                    return;
                }
                // These lookups do not throw; a missing column later yields false or 0.
                int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndex(_cursor, "is_favorite");
                int _cursorIndexOfAmountTimesPlayed = CursorUtil.getColumnIndex(_cursor, "amount_times_played");
                int _cursorIndexOfLastTimePlayed = CursorUtil.getColumnIndex(_cursor, "last_time_played");
                int _cursorIndexOfRadioId = CursorUtil.getColumnIndex(_cursor, "radio_id");
                while (_cursor.moveToNext()) {
                    long _tmpKey = _cursor.getLong(_itemKeyIndex);
                    // Skips rows for ids that were not requested. If radio_action held several
                    // rows for one radio_id, the last row read would win, because put overwrites.
                    if (_map.containsKey(_tmpKey)) {
                        // is_favorite is stored as an integer, and any non-zero value reads as
                        // true here.
                        boolean _tmpIsFavorite = _cursorIndexOfIsFavorite == -1 ? false : _cursor.getInt(_cursorIndexOfIsFavorite) != 0;
                        int _tmpAmountTimesPlayed = _cursorIndexOfAmountTimesPlayed == -1 ? 0 : _cursor.getInt(_cursorIndexOfAmountTimesPlayed);
                        long _tmpLastTimePlayed = _cursorIndexOfLastTimePlayed == -1 ? 0L : _cursor.getLong(_cursorIndexOfLastTimePlayed);
                        // The radio_id column is read into the entity separately from the key; it
                        // falls back to 0 only if that column is absent.
                        _map.put(_tmpKey, new RadioActionEntity(_tmpIsFavorite, _tmpAmountTimesPlayed, _tmpLastTimePlayed, _cursorIndexOfRadioId == -1 ? 0L : _cursor.getLong(_cursorIndexOfRadioId)));
                    }
                }
            } finally {
                _cursor.close();
            }
        }
    }

    /**
     * Returns, once, the same up-to-50 recently played radios as getRecentRadiosLive, with the
     * same SQL and assembly, run through CoroutinesRoom instead of LiveData.
     */
    @Override
    public Object getRecentRadios(Continuation<? super List<RadioExtended>> continuation) {
        // Uses the same join and filter as the LiveData version: a non-zero last_time_played,
        // newest first, at most 50 rows.
        final String _sql = "SELECT radio.* FROM radio JOIN radio_action ON radio.id=radio_action.radio_id WHERE radio_action.last_time_played != 0 ORDER BY radio_action.last_time_played DESC LIMIT 50";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The true flag runs the callable in a transaction.
        return CoroutinesRoom.execute(this.__db, true, new Callable<List<RadioExtended>>() {
            @Override
            public List<RadioExtended> call() {
                __db.beginTransaction();
                try {
                    Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
                        int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                        int _cursorIndexOfSearchTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "search_terms");
                        LongSparseArray<ArrayList<RadioCityExtended>> _collectionRadioCities = new LongSparseArray<>();
                        LongSparseArray<RadioActionEntity> _collectionRadioAction = new LongSparseArray<>();
                        // Each distinct radio id is collected once before the loaders run.
                        while (_cursor.moveToNext()) {
                            long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                            if (_collectionRadioCities.get(_tmpKey) == null) {
                                _collectionRadioCities.put(_tmpKey, new ArrayList<>());
                            }
                            _collectionRadioAction.put(_cursor.getLong(_cursorIndexOfId), null);
                        }
                        // Rewinds before the build pass.
                        _cursor.moveToPosition(-1);
                        loadRadioCities(_collectionRadioCities);
                        loadRadioActions(_collectionRadioAction);
                        ArrayList<RadioExtended> _result = new ArrayList<>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            RadioEntity _tmpRadio = null;
                            if (!_cursor.isNull(_cursorIndexOfId) || !_cursor.isNull(_cursorIndexOfName) || !_cursor.isNull(_cursorIndexOfImage) || !_cursor.isNull(_cursorIndexOfPosition) || !_cursor.isNull(_cursorIndexOfSearchTerms)) {
                                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                                String _tmpName = _cursor.getString(_cursorIndexOfName);
                                String _tmpImage = _cursor.getString(_cursorIndexOfImage);
                                long _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
                                String _tmpSearchTerms = _cursor.getString(_cursorIndexOfSearchTerms);
                                _tmpRadio = new RadioEntity(_tmpId, _tmpName, _tmpImage, _tmpPosition, _tmpSearchTerms);
                            }
                            ArrayList<RadioCityExtended> _tmpRadioCitiesCollection = _collectionRadioCities.get(_cursor.getLong(_cursorIndexOfId));
                            if (_tmpRadioCitiesCollection == null) {
                                _tmpRadioCitiesCollection = new ArrayList<>();
                            }
                            RadioActionEntity _tmpRadioAction = _collectionRadioAction.get(_cursor.getLong(_cursorIndexOfId));
                            _result.add(new RadioExtended(_tmpRadio, _tmpRadioCitiesCollection, _tmpRadioAction));
                        }
                        // Commits only after all rows are built.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                        // This statement serves a single execution, so it is released here with
                        // the cursor.
                        _statement.release();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Returns, as LiveData, the radios whose radio_action row marks them as favorites, most played
     * first. It is rebuilt whenever one of the observed tables changes.
     */
    @Override
    public LiveData<List<RadioExtended>> getFavoriteRadios() {
        // The filter needs is_favorite to equal exactly 1, while the result is ordered by
        // amount_times_played descending.
        final String _sql = "SELECT radio.* FROM radio JOIN radio_action ON radio.id=radio_action.radio_id WHERE radio_action.is_favorite=1 ORDER BY radio_action.amount_times_played DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The same four tables are observed, so toggling a favorite refreshes this list.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"city", "radio_city", "radio_action", "radio"}, true, new Callable<List<RadioExtended>>() {
            // The statement is reused by each rebuild and is released only here.
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<RadioExtended> call() {
                // The transaction spans the main query and the loader queries.
                __db.beginTransaction();
                try {
                    Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
                        int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                        int _cursorIndexOfSearchTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "search_terms");
                        LongSparseArray<ArrayList<RadioCityExtended>> _collectionRadioCities = new LongSparseArray<>();
                        LongSparseArray<RadioActionEntity> _collectionRadioAction = new LongSparseArray<>();
                        // Collects distinct ids before loading relations.
                        while (_cursor.moveToNext()) {
                            long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                            if (_collectionRadioCities.get(_tmpKey) == null) {
                                _collectionRadioCities.put(_tmpKey, new ArrayList<>());
                            }
                            _collectionRadioAction.put(_cursor.getLong(_cursorIndexOfId), null);
                        }
                        // Rewinds so the build pass covers every favorite row.
                        _cursor.moveToPosition(-1);
                        loadRadioCities(_collectionRadioCities);
                        loadRadioActions(_collectionRadioAction);
                        ArrayList<RadioExtended> _result = new ArrayList<>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            RadioEntity _tmpRadio = null;
                            if (!_cursor.isNull(_cursorIndexOfId) || !_cursor.isNull(_cursorIndexOfName) || !_cursor.isNull(_cursorIndexOfImage) || !_cursor.isNull(_cursorIndexOfPosition) || !_cursor.isNull(_cursorIndexOfSearchTerms)) {
                                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                                String _tmpName = _cursor.getString(_cursorIndexOfName);
                                String _tmpImage = _cursor.getString(_cursorIndexOfImage);
                                long _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
                                String _tmpSearchTerms = _cursor.getString(_cursorIndexOfSearchTerms);
                                _tmpRadio = new RadioEntity(_tmpId, _tmpName, _tmpImage, _tmpPosition, _tmpSearchTerms);
                            }
                            ArrayList<RadioCityExtended> _tmpRadioCitiesCollection = _collectionRadioCities.get(_cursor.getLong(_cursorIndexOfId));
                            if (_tmpRadioCitiesCollection == null) {
                                _tmpRadioCitiesCollection = new ArrayList<>();
                            }
                            RadioActionEntity _tmpRadioAction = _collectionRadioAction.get(_cursor.getLong(_cursorIndexOfId));
                            _result.add(new RadioExtended(_tmpRadio, _tmpRadioCitiesCollection, _tmpRadioAction));
                        }
                        // Commits only after every row is built.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    /**
     * Replaces each null value in _map with the CityEntity whose id equals the key; ids with no
     * city row keep null. loadRadioCities calls it, and it uses the same batch-and-merge scheme as
     * loadRadioActions.
     */
    private void loadCities(LongSparseArray<CityEntity> _map) {
        if (_map.isEmpty()) {
            return;
        }
        // Large key sets are loaded recursively in batches of 999
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // The batch path builds inner maps of at most the parameter limit.
            LongSparseArray<CityEntity> _tmpInnerMap = new LongSparseArray<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            while (true) {
                if (_mapIndex < _map.size()) {
                    // Copies only the key; the recursive call fills the inner map's values.
                    _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
                    _mapIndex++;
                    _tmpIndex++;
                    if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                        loadCities(_tmpInnerMap);
                        // Copies the loaded cities back into _map; ids that found no row stay
                        // null.
                        _map.putAll(_tmpInnerMap);
                        _tmpInnerMap = new LongSparseArray<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                        _tmpIndex = 0;
                    }
                } else {
                    // Loads and merges the last partial batch; an exact multiple of the limit
                    // leaves nothing to do here.
                    if (_tmpIndex > 0) {
                        loadCities(_tmpInnerMap);
                        _map.putAll(_tmpInnerMap);
                        return;
                    }
                    return;
                }
            }
        } else {
            StringBuilder _stringBuilder = StringUtil.newStringBuilder();
            // Builds one IN query on city id with a placeholder per key.
            _stringBuilder.append("SELECT `id`,`name`,`state` FROM `city` WHERE `id` IN (");
            int _inputSize = _map.size();
            StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
            _stringBuilder.append(")");
            // The bind count matches the placeholders appended above.
            RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_stringBuilder.toString(), 0 + _inputSize);
            int _argIndex = 1;
            for (int _item = 0; _item < _map.size(); _item++) {
                _stmt.bindLong(_argIndex, _map.keyAt(_item));
                _argIndex++;
            }
            // Runs the batch query; the cursor is closed in the finally below.
            Cursor _cursor = DBUtil.query(this.__db, _stmt, false, null);
            try {
                // The id column serves both as the match key and as the entity's own id. Without
                // it, no city can be matched and all values stay null.
                int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
                if (_itemKeyIndex == -1) {
                    return;
                }
                int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
                int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
                int _cursorIndexOfState = CursorUtil.getColumnIndex(_cursor, "state");
                while (_cursor.moveToNext()) {
                    long _tmpKey = _cursor.getLong(_itemKeyIndex);
                    // Skips rows for ids that were not requested.
                    if (_map.containsKey(_tmpKey)) {
                        long _tmpId = _cursorIndexOfId == -1 ? 0L : _cursor.getLong(_cursorIndexOfId);
                        String _tmpName = _cursorIndexOfName == -1 ? null : _cursor.getString(_cursorIndexOfName);
                        String _tmpState = _cursorIndexOfState == -1 ? null : _cursor.getString(_cursorIndexOfState);
                        // Stores the city under its key, replacing the null placeholder. A missing
                        // name or state column yields null for that field.
                        _map.put(_tmpKey, new CityEntity(_tmpId, _tmpName, _tmpState));
                    }
                }
            } finally {
                _cursor.close();
            }
        }
    }
}
