/*
 * Defines the on-disk schema for the radio catalog (cities, genres, radios, and the tables linking
 * them to cities, genres, streams and play actions) and checks an existing file against that
 * schema each time it is opened. createOpenHelper wraps a version-2 RoomOpenHelper delegate whose
 * hooks run while the file opens: createAllTables for a new file, dropAllTables on a destructive
 * migration, onOpen on every open, and onValidateSchema after creation or migration. The
 * invalidation tracker watches the same seven tables, so observers of any of them hear about
 * writes. clearAllTables empties every table in one transaction. Each DAO getter builds its
 * instance once and caches it in a volatile field, so all callers share one DAO per database
 * object.
 */
package com.cylavel.coreradio.data.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.cylavel.coreradio.data.database.dao.CityDao;
import com.cylavel.coreradio.data.database.dao.CityDaoImpl;
import com.cylavel.coreradio.data.database.dao.GenreDao;
import com.cylavel.coreradio.data.database.dao.GenreDaoImpl;
import com.cylavel.coreradio.data.database.dao.RadioActionDao;
import com.cylavel.coreradio.data.database.dao.RadioActionDaoImpl;
import com.cylavel.coreradio.data.database.dao.RadioCityDao;
import com.cylavel.coreradio.data.database.dao.RadioCityDaoImpl;
import com.cylavel.coreradio.data.database.dao.RadioDao;
import com.cylavel.coreradio.data.database.dao.RadioDaoImpl;
import com.cylavel.coreradio.data.database.dao.RadioGenreDao;
import com.cylavel.coreradio.data.database.dao.RadioGenreDaoImpl;
import com.cylavel.coreradio.data.database.dao.RadioStreamDao;
import com.cylavel.coreradio.data.database.dao.RadioStreamDaoImpl;
import com.cylavel.coreradio.data.database.dao2.RadioExtendedDao;
import com.cylavel.coreradio.data.database.dao2.RadioExtendedDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What Room's builder loads for AppDatabase: the schema of version 2 and the DAO instances, one
 * per database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field starts null and is set once by its getter. Volatile lets the getter's unlocked
  // first read see an instance that another thread published inside the lock.
  private volatile RadioDao _radioDao;

  private volatile RadioExtendedDao _radioExtendedDao;

  private volatile RadioCityDao _radioCityDao;

  private volatile RadioGenreDao _radioGenreDao;

  private volatile CityDao _cityDao;

  // Holds the dao2 CityDao, a separate type from the dao-package CityDao held in _cityDao. Only
  // getCityExtendedDao reads or writes it.
  private volatile com.cylavel.coreradio.data.database.dao2.CityDao _cityDao_1;

  private volatile GenreDao _genreDao;

  private volatile RadioStreamDao _radioStreamDao;

  private volatile RadioActionDao _radioActionDao;

  // Holds the dao2 GenreDao, which is distinct from _genreDao. Only getGenreExtendedDao fills it.
  private volatile com.cylavel.coreradio.data.database.dao2.GenreDao _genreDao_1;

  // Holds the dao2 RadioDao, which is distinct from _radioDao. Only getRadioCompleteExtendedDao
  // fills it.
  private volatile com.cylavel.coreradio.data.database.dao2.RadioDao _radioDao_1;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate is built with version 2, and the same identity string is passed twice. On an
    // existing file, RoomOpenHelper compares that string with the one stored in room_master_table.
    // If the file's version differs, it runs the builder's migrations or, where destructive
    // fallback is allowed, dropAllTables followed by createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Runs only when the file is new. The parent tables city, genre and radio are created
        // before the link tables whose foreign keys reference them.
        db.execSQL("CREATE TABLE IF NOT EXISTS `city` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `state` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `genre` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `radio` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `image` TEXT NOT NULL, `position` INTEGER NOT NULL, `search_terms` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // The composite key (radio_id, city_id) allows one row, with a nullable frequency, per
        // radio and city pair. ON DELETE CASCADE removes a pair when either its radio or its city
        // is deleted, but only while foreign keys are enabled, which onOpen does.
        db.execSQL("CREATE TABLE IF NOT EXISTS `radio_city` (`frequency` TEXT, `radio_id` INTEGER NOT NULL, `city_id` INTEGER NOT NULL, PRIMARY KEY(`radio_id`, `city_id`), FOREIGN KEY(`radio_id`) REFERENCES `radio`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`city_id`) REFERENCES `city`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index names and columns here must match the TableInfo.Index entries in onValidateSchema
        // exactly, or validation fails on the next open.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_radio_city_radio_id` ON `radio_city` (`radio_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_radio_city_city_id` ON `radio_city` (`city_id`)");
        // This table links radios to genres with the same shape as radio_city, minus the frequency
        // column. A radio can carry a genre at most once.
        db.execSQL("CREATE TABLE IF NOT EXISTS `radio_genre` (`radio_id` INTEGER NOT NULL, `genre_id` INTEGER NOT NULL, PRIMARY KEY(`radio_id`, `genre_id`), FOREIGN KEY(`radio_id`) REFERENCES `radio`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`genre_id`) REFERENCES `genre`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_radio_genre_radio_id` ON `radio_genre` (`radio_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_radio_genre_genre_id` ON `radio_genre` (`genre_id`)");
        // A radio can have any number of stream rows, each with its own id. url may be null, while
        // quality may not.
        db.execSQL("CREATE TABLE IF NOT EXISTS `radio_stream` (`id` INTEGER NOT NULL, `url` TEXT, `quality` INTEGER NOT NULL, `radio_id` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`radio_id`) REFERENCES `radio`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_radio_stream_radio_id` ON `radio_stream` (`radio_id`)");
        // radio_id is both the primary key and the foreign key, so each radio has at most one
        // action row. That row goes away when the radio is deleted.
        db.execSQL("CREATE TABLE IF NOT EXISTS `radio_action` (`is_favorite` INTEGER NOT NULL, `amount_times_played` INTEGER NOT NULL, `last_time_played` INTEGER NOT NULL, `radio_id` INTEGER NOT NULL, PRIMARY KEY(`radio_id`), FOREIGN KEY(`radio_id`) REFERENCES `radio`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_radio_action_radio_id` ON `radio_action` (`radio_id`)");
        // room_master_table keeps the identity string that later opens compare against. INSERT OR
        // REPLACE on a fixed id keeps that table at a single row even if this runs again.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8c00e4463413547426605292d0148586')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Called for destructive migration. Every table is dropped whatever its data, and
        // createAllTables rebuilds them afterwards.
        db.execSQL("DROP TABLE IF EXISTS `city`");
        db.execSQL("DROP TABLE IF EXISTS `genre`");
        db.execSQL("DROP TABLE IF EXISTS `radio`");
        db.execSQL("DROP TABLE IF EXISTS `radio_city`");
        db.execSQL("DROP TABLE IF EXISTS `radio_genre`");
        db.execSQL("DROP TABLE IF EXISTS `radio_stream`");
        db.execSQL("DROP TABLE IF EXISTS `radio_action`");
        // mCallbacks is read into a local and may be null when the builder registered no
        // callbacks. That is why each hook checks it before looping.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables for a new file only, forwarding the event to each registered
      // callback.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is set before anything else so that the tracker setup and the user callbacks
        // below work with this open connection.
        mDatabase = db;
        db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up change tracking on this connection before user onOpen callbacks run, so queries
        // those callbacks start are already observed.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes any full-text sync triggers before migrations run. No table here is a full-text
        // table, so onPostMigrate has nothing to recreate and stays empty.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // For each of the seven tables, this builds the expected TableInfo and compares it with what
      // TableInfo.read finds in the file. The first mismatch, in the order city, genre, radio,
      // radio_city, radio_genre, radio_stream, radio_action, returns a failure naming the entity
      // with both descriptions, which RoomOpenHelper turns into an exception.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsCity = new HashMap<String, TableInfo.Column>(3);
        // The Column arguments are name, SQL type, not-null, position in the primary key (1-based,
        // 0 when not part of it), default value, and origin. For example, city.id is at position 1
        // and name and state are at 0.
        _columnsCity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCity.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCity.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCity = new TableInfo("city", _columnsCity, _foreignKeysCity, _indicesCity);
        // TableInfo.read inspects the live table, so a missing column, a changed type, a changed
        // nullability or a missing table makes equals fail.
        final TableInfo _existingCity = TableInfo.read(db, "city");
        if (!_infoCity.equals(_existingCity)) {
          return new RoomOpenHelper.ValidationResult(false, "city(com.cylavel.coreradio.data.database.entity.CityEntity).\n"
                  + " Expected:\n" + _infoCity + "\n"
                  + " Found:\n" + _existingCity);
        }
        final HashMap<String, TableInfo.Column> _columnsGenre = new HashMap<String, TableInfo.Column>(2);
        _columnsGenre.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGenre.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGenre = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGenre = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGenre = new TableInfo("genre", _columnsGenre, _foreignKeysGenre, _indicesGenre);
        final TableInfo _existingGenre = TableInfo.read(db, "genre");
        if (!_infoGenre.equals(_existingGenre)) {
          return new RoomOpenHelper.ValidationResult(false, "genre(com.cylavel.coreradio.data.database.entity.GenreEntity).\n"
                  + " Expected:\n" + _infoGenre + "\n"
                  + " Found:\n" + _existingGenre);
        }
        final HashMap<String, TableInfo.Column> _columnsRadio = new HashMap<String, TableInfo.Column>(5);
        _columnsRadio.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadio.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadio.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadio.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadio.put("search_terms", new TableInfo.Column("search_terms", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRadio = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRadio = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRadio = new TableInfo("radio", _columnsRadio, _foreignKeysRadio, _indicesRadio);
        final TableInfo _existingRadio = TableInfo.read(db, "radio");
        if (!_infoRadio.equals(_existingRadio)) {
          return new RoomOpenHelper.ValidationResult(false, "radio(com.cylavel.coreradio.data.database.entity.RadioEntity).\n"
                  + " Expected:\n" + _infoRadio + "\n"
                  + " Found:\n" + _existingRadio);
        }
        final HashMap<String, TableInfo.Column> _columnsRadioCity = new HashMap<String, TableInfo.Column>(3);
        // frequency is the only nullable column in radio_city. radio_id at position 1 and city_id
        // at 2 mirror PRIMARY KEY(radio_id, city_id), and swapping them would fail validation.
        _columnsRadioCity.put("frequency", new TableInfo.Column("frequency", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioCity.put("radio_id", new TableInfo.Column("radio_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioCity.put("city_id", new TableInfo.Column("city_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRadioCity = new HashSet<TableInfo.ForeignKey>(2);
        // The ForeignKey arguments are the referenced table, the ON DELETE action, the ON UPDATE
        // action, the local columns and the referenced columns. They must match the CREATE TABLE
        // clause exactly.
        _foreignKeysRadioCity.add(new TableInfo.ForeignKey("radio", "CASCADE", "NO ACTION", Arrays.asList("radio_id"), Arrays.asList("id")));
        _foreignKeysRadioCity.add(new TableInfo.ForeignKey("city", "CASCADE", "NO ACTION", Arrays.asList("city_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesRadioCity = new HashSet<TableInfo.Index>(2);
        // The Index arguments are the name, unique (false here), the columns and their sort
        // orders. Each entry corresponds to one CREATE INDEX statement above.
        _indicesRadioCity.add(new TableInfo.Index("index_radio_city_radio_id", false, Arrays.asList("radio_id"), Arrays.asList("ASC")));
        _indicesRadioCity.add(new TableInfo.Index("index_radio_city_city_id", false, Arrays.asList("city_id"), Arrays.asList("ASC")));
        final TableInfo _infoRadioCity = new TableInfo("radio_city", _columnsRadioCity, _foreignKeysRadioCity, _indicesRadioCity);
        final TableInfo _existingRadioCity = TableInfo.read(db, "radio_city");
        if (!_infoRadioCity.equals(_existingRadioCity)) {
          return new RoomOpenHelper.ValidationResult(false, "radio_city(com.cylavel.coreradio.data.database.entity.RadioCityEntity).\n"
                  + " Expected:\n" + _infoRadioCity + "\n"
                  + " Found:\n" + _existingRadioCity);
        }
        final HashMap<String, TableInfo.Column> _columnsRadioGenre = new HashMap<String, TableInfo.Column>(2);
        _columnsRadioGenre.put("radio_id", new TableInfo.Column("radio_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioGenre.put("genre_id", new TableInfo.Column("genre_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRadioGenre = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysRadioGenre.add(new TableInfo.ForeignKey("radio", "CASCADE", "NO ACTION", Arrays.asList("radio_id"), Arrays.asList("id")));
        _foreignKeysRadioGenre.add(new TableInfo.ForeignKey("genre", "CASCADE", "NO ACTION", Arrays.asList("genre_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesRadioGenre = new HashSet<TableInfo.Index>(2);
        _indicesRadioGenre.add(new TableInfo.Index("index_radio_genre_radio_id", false, Arrays.asList("radio_id"), Arrays.asList("ASC")));
        _indicesRadioGenre.add(new TableInfo.Index("index_radio_genre_genre_id", false, Arrays.asList("genre_id"), Arrays.asList("ASC")));
        final TableInfo _infoRadioGenre = new TableInfo("radio_genre", _columnsRadioGenre, _foreignKeysRadioGenre, _indicesRadioGenre);
        final TableInfo _existingRadioGenre = TableInfo.read(db, "radio_genre");
        if (!_infoRadioGenre.equals(_existingRadioGenre)) {
          return new RoomOpenHelper.ValidationResult(false, "radio_genre(com.cylavel.coreradio.data.database.entity.RadioGenreEntity).\n"
                  + " Expected:\n" + _infoRadioGenre + "\n"
                  + " Found:\n" + _existingRadioGenre);
        }
        final HashMap<String, TableInfo.Column> _columnsRadioStream = new HashMap<String, TableInfo.Column>(4);
        _columnsRadioStream.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // url is declared nullable to match the schema. radio_id has key position 0 here because
        // radio_stream is keyed by its own id.
        _columnsRadioStream.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioStream.put("quality", new TableInfo.Column("quality", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioStream.put("radio_id", new TableInfo.Column("radio_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRadioStream = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysRadioStream.add(new TableInfo.ForeignKey("radio", "CASCADE", "NO ACTION", Arrays.asList("radio_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesRadioStream = new HashSet<TableInfo.Index>(1);
        _indicesRadioStream.add(new TableInfo.Index("index_radio_stream_radio_id", false, Arrays.asList("radio_id"), Arrays.asList("ASC")));
        final TableInfo _infoRadioStream = new TableInfo("radio_stream", _columnsRadioStream, _foreignKeysRadioStream, _indicesRadioStream);
        final TableInfo _existingRadioStream = TableInfo.read(db, "radio_stream");
        if (!_infoRadioStream.equals(_existingRadioStream)) {
          return new RoomOpenHelper.ValidationResult(false, "radio_stream(com.cylavel.coreradio.data.database.entity.RadioStreamEntity).\n"
                  + " Expected:\n" + _infoRadioStream + "\n"
                  + " Found:\n" + _existingRadioStream);
        }
        final HashMap<String, TableInfo.Column> _columnsRadioAction = new HashMap<String, TableInfo.Column>(4);
        _columnsRadioAction.put("is_favorite", new TableInfo.Column("is_favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioAction.put("amount_times_played", new TableInfo.Column("amount_times_played", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioAction.put("last_time_played", new TableInfo.Column("last_time_played", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // radio_id is primary key position 1, matching PRIMARY KEY(radio_id) in radio_action.
        _columnsRadioAction.put("radio_id", new TableInfo.Column("radio_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRadioAction = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysRadioAction.add(new TableInfo.ForeignKey("radio", "CASCADE", "NO ACTION", Arrays.asList("radio_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesRadioAction = new HashSet<TableInfo.Index>(1);
        _indicesRadioAction.add(new TableInfo.Index("index_radio_action_radio_id", false, Arrays.asList("radio_id"), Arrays.asList("ASC")));
        final TableInfo _infoRadioAction = new TableInfo("radio_action", _columnsRadioAction, _foreignKeysRadioAction, _indicesRadioAction);
        final TableInfo _existingRadioAction = TableInfo.read(db, "radio_action");
        if (!_infoRadioAction.equals(_existingRadioAction)) {
          return new RoomOpenHelper.ValidationResult(false, "radio_action(com.cylavel.coreradio.data.database.entity.RadioActionEntity).\n"
                  + " Expected:\n" + _infoRadioAction + "\n"
                  + " Found:\n" + _existingRadioAction);
        }
        // This is reached only when all seven tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8c00e4463413547426605292d0148586", "8c00e4463413547426605292d0148586");
    // The helper comes from the builder's factory with the callback above. Every open of the named
    // file therefore goes through the delegate's create, migrate, validate and open hooks.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // With no full-text shadow tables and no views, both maps are empty. The varargs name the
    // tables whose writes notify observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "city","genre","radio","radio_city","radio_genre","radio_stream","radio_action");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries,
    // because the deletes and VACUUM below can take long.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // defer_foreign_keys postpones foreign key checks until commit, so the deletes cannot fail
      // partway because of ordering. The child tables are emptied first anyway, which leaves the
      // parent deletes nothing to cascade.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `radio_city`");
      _db.execSQL("DELETE FROM `radio_genre`");
      _db.execSQL("DELETE FROM `radio_stream`");
      _db.execSQL("DELETE FROM `radio_action`");
      _db.execSQL("DELETE FROM `city`");
      _db.execSQL("DELETE FROM `genre`");
      _db.execSQL("DELETE FROM `radio`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally, so a failing DELETE rolls back all seven. The checkpoint
      // and VACUUM still run after that.
      super.endTransaction();
      // A FULL checkpoint copies write-ahead log content into the main file. VACUUM then rebuilds
      // the file to free space, but SQLite refuses VACUUM inside a transaction, so it is skipped
      // while a caller's outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Every DAO maps to an empty list, meaning no DAO here needs a type converter supplied through
    // the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(RadioDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(RadioExtendedDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(RadioCityDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(RadioGenreDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(CityDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(com.cylavel.coreradio.data.database.dao2.CityDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(GenreDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(RadioStreamDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(RadioActionDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(com.cylavel.coreradio.data.database.dao2.GenreDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(com.cylavel.coreradio.data.database.dao2.RadioDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are required.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // The list is empty, so upgrading an older file depends only on migrations given to the
    // builder or on destructive fallback.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Double-checked locking: the common path returns the cached DAO without locking. Inside the
  // lock the field is checked again, so two threads racing on the first call create only one
  // RadioDaoImpl. The getters below follow the same pattern.
  @Override
  public RadioDao getRadioDao() {
    if (_radioDao != null) {
      return _radioDao;
    } else {
      synchronized(this) {
        if(_radioDao == null) {
          _radioDao = new RadioDaoImpl(this);
        }
        return _radioDao;
      }
    }
  }

  @Override
  public RadioExtendedDao getRadioExtendedDao() {
    if (_radioExtendedDao != null) {
      return _radioExtendedDao;
    } else {
      synchronized(this) {
        if(_radioExtendedDao == null) {
          _radioExtendedDao = new RadioExtendedDaoImpl(this);
        }
        return _radioExtendedDao;
      }
    }
  }

  @Override
  public RadioCityDao getRadioCityDao() {
    if (_radioCityDao != null) {
      return _radioCityDao;
    } else {
      synchronized(this) {
        if(_radioCityDao == null) {
          _radioCityDao = new RadioCityDaoImpl(this);
        }
        return _radioCityDao;
      }
    }
  }

  @Override
  public RadioGenreDao getRadioGenreDao() {
    if (_radioGenreDao != null) {
      return _radioGenreDao;
    } else {
      synchronized(this) {
        if(_radioGenreDao == null) {
          _radioGenreDao = new RadioGenreDaoImpl(this);
        }
        return _radioGenreDao;
      }
    }
  }

  @Override
  public CityDao getCityDao() {
    if (_cityDao != null) {
      return _cityDao;
    } else {
      synchronized(this) {
        if(_cityDao == null) {
          _cityDao = new CityDaoImpl(this);
        }
        return _cityDao;
      }
    }
  }

  // Returns the dao2 CityDaoImpl, cached in _cityDao_1 and separate from the instance that
  // getCityDao returns.
  @Override
  public com.cylavel.coreradio.data.database.dao2.CityDao getCityExtendedDao() {
    if (_cityDao_1 != null) {
      return _cityDao_1;
    } else {
      synchronized(this) {
        if(_cityDao_1 == null) {
          _cityDao_1 = new com.cylavel.coreradio.data.database.dao2.CityDaoImpl(this);
        }
        return _cityDao_1;
      }
    }
  }

  @Override
  public GenreDao getGenreDao() {
    if (_genreDao != null) {
      return _genreDao;
    } else {
      synchronized(this) {
        if(_genreDao == null) {
          _genreDao = new GenreDaoImpl(this);
        }
        return _genreDao;
      }
    }
  }

  @Override
  public RadioStreamDao getRadioStreamDao() {
    if (_radioStreamDao != null) {
      return _radioStreamDao;
    } else {
      synchronized(this) {
        if(_radioStreamDao == null) {
          _radioStreamDao = new RadioStreamDaoImpl(this);
        }
        return _radioStreamDao;
      }
    }
  }

  @Override
  public RadioActionDao getRadioActionDao() {
    if (_radioActionDao != null) {
      return _radioActionDao;
    } else {
      synchronized(this) {
        if(_radioActionDao == null) {
          _radioActionDao = new RadioActionDaoImpl(this);
        }
        return _radioActionDao;
      }
    }
  }

  // Returns the dao2 GenreDaoImpl, cached in _genreDao_1 and separate from the instance that
  // getGenreDao returns.
  @Override
  public com.cylavel.coreradio.data.database.dao2.GenreDao getGenreExtendedDao() {
    if (_genreDao_1 != null) {
      return _genreDao_1;
    } else {
      synchronized(this) {
        if(_genreDao_1 == null) {
          _genreDao_1 = new com.cylavel.coreradio.data.database.dao2.GenreDaoImpl(this);
        }
        return _genreDao_1;
      }
    }
  }

  // Returns the dao2 RadioDaoImpl, cached in _radioDao_1 and separate from the instance that
  // getRadioDao returns.
  @Override
  public com.cylavel.coreradio.data.database.dao2.RadioDao getRadioCompleteExtendedDao() {
    if (_radioDao_1 != null) {
      return _radioDao_1;
    } else {
      synchronized(this) {
        if(_radioDao_1 == null) {
          _radioDao_1 = new com.cylavel.coreradio.data.database.dao2.RadioDaoImpl(this);
        }
        return _radioDao_1;
      }
    }
  }
}
