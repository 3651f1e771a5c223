/*
 * Concrete Room database that defines the schema of the ad and splash_ad tables and supplies their
 * two DAOs. createOpenHelper wraps a delegate whose callbacks Room drives: createAllTables for a
 * new or wiped file, dropAllTables on destructive fallback, onValidateSchema after creation or
 * migration, and onOpen once the connection is ready. The identity hash that createAllTables
 * writes into room_master_table is checked against the one passed to RoomOpenHelper, so the create
 * script and that argument must change together. DAOs are built lazily, one per database object,
 * under the database's own lock.
 */
package com.youdao.sdk.splash.data;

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

import com.youdao.sdk.other.AdStore;
import com.youdao.sdk.other.AdDaoImpl;
import com.youdao.sdk.other.AdConfigStore;
import com.youdao.sdk.other.SplashAdDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class YoudaoAdSdkDatabase_Impl extends YoudaoAdSdkDatabase {
  // Set on the first call to getAdDao; volatile so that the unsynchronized null check sees a fully
  // built instance.
  public volatile AdStore adDao;

  // Same lazy pattern as adDao, filled in by getSplashAdDao.
  public volatile AdConfigStore splashAdDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Room compares the 4 passed to the delegate with the version stored in the file to choose
    // between create, migrate or destructive fallback. The two strings at the end are the current
    // and legacy identity hashes accepted on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // NOT NULL flags and the primary key here must match the expectations built in
        // onValidateSchema column by column, or the first open after creation reports a mismatch.
        // ad_id is the primary key and this table's only NOT NULL column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ad` (`ad_id` TEXT NOT NULL, `main_image` TEXT, `icon_image` TEXT, `clk_url` TEXT, `cta` TEXT, `title` TEXT, `text` TEXT, `star_rating` REAL, `render_name` TEXT, `imp_trackers` TEXT, `clk_trackers` TEXT, `cta_trackers` TEXT, `ivk_trackers` TEXT, `m_imp_trackers` TEXT, `m_clk_trackers` TEXT, `wx_m_program` TEXT, `d_app_info` TEXT, `extras` TEXT, `media_cached` TEXT, `dp_trackers` TEXT, `dp_suc_trackers` TEXT, `dp_fail_trackers` TEXT, `wx_trackers` TEXT, `wx_suc_trackers` TEXT, `wx_fail_trackers` TEXT, `apk_d_s_trackers` TEXT, `apk_d_c_trackers` TEXT, `apk_i_trackers` TEXT, `apk_i_c_trackers` TEXT, PRIMARY KEY(`ad_id`))");
        // id is the autoincrement key. Every INTEGER column is NOT NULL while the TEXT columns
        // allow null, mirroring the validation map below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `splash_ad` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ad_id` TEXT, `weight` INTEGER NOT NULL, `show_interval` INTEGER NOT NULL, `fullscreen` INTEGER NOT NULL, `fullscreen_click` INTEGER NOT NULL, `ui_style` TEXT, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `start_index` INTEGER NOT NULL, `end_index` INTEGER NOT NULL, `effect_carousel_pos` INTEGER NOT NULL, `first_shot` INTEGER NOT NULL, `click_type` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // A single row with id 42 holds the identity hash; INSERT OR REPLACE keeps it at one row
        // when the tables are recreated.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0b661141e2ee3ce405963f272746a619')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the two data tables; room_master_table stays, and the next createAllTables
        // rewrites its hash row.
        _db.execSQL("DROP TABLE IF EXISTS `ad`");
        _db.execSQL("DROP TABLE IF EXISTS `splash_ad`");
        // mCallbacks is inherited from RoomDatabase and holds the callbacks added on the builder.
        // It is null when none were added, hence the guard before telling each one about the
        // destructive reset.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the invalidation tracker is initialised so that the tracker
        // and later queries use this connection. The builder's callbacks run last, after the
        // tracker is set up.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any triggers Room keeps for FTS content sync before migration steps run;
        // onPostMigrate has nothing to restore.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Capacity 29 matches the column count. Each Column gives the name, SQL type, NOT NULL
        // flag, primary key position (1 for ad_id, 0 for non-key columns), default value and
        // origin, and TableInfo.equals compares all of these with what TableInfo.read finds in the
        // file.
        final HashMap<String, TableInfo.Column> _columnsAd = new HashMap<String, TableInfo.Column>(29);
        _columnsAd.put("ad_id", new TableInfo.Column("ad_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("main_image", new TableInfo.Column("main_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("icon_image", new TableInfo.Column("icon_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("clk_url", new TableInfo.Column("clk_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("cta", new TableInfo.Column("cta", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("star_rating", new TableInfo.Column("star_rating", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("render_name", new TableInfo.Column("render_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("imp_trackers", new TableInfo.Column("imp_trackers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("clk_trackers", new TableInfo.Column("clk_trackers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("cta_trackers", new TableInfo.Column("cta_trackers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("ivk_trackers", new TableInfo.Column("ivk_trackers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("m_imp_trackers", new TableInfo.Column("m_imp_trackers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("m_clk_trackers", new TableInfo.Column("m_clk_trackers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("wx_m_program", new TableInfo.Column("wx_m_program", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("d_app_info", new TableInfo.Column("d_app_info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("extras", new TableInfo.Column("extras", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("media_cached", new TableInfo.Column("media_cached", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("dp_trackers", new TableInfo.Column("dp_trackers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("dp_suc_trackers", new TableInfo.Column("dp_suc_trackers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("dp_fail_trackers", new TableInfo.Column("dp_fail_trackers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("wx_trackers", new TableInfo.Column("wx_trackers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("wx_suc_trackers", new TableInfo.Column("wx_suc_trackers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("wx_fail_trackers", new TableInfo.Column("wx_fail_trackers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("apk_d_s_trackers", new TableInfo.Column("apk_d_s_trackers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("apk_d_c_trackers", new TableInfo.Column("apk_d_c_trackers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("apk_i_trackers", new TableInfo.Column("apk_i_trackers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("apk_i_c_trackers", new TableInfo.Column("apk_i_c_trackers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAd = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAd = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAd = new TableInfo("ad", _columnsAd, _foreignKeysAd, _indicesAd);
        final TableInfo _existingAd = TableInfo.read(_db, "ad");
        // Example: a file whose ad table lacks apk_i_c_trackers reads as 28 columns against 29
        // expected. Validation then fails here, before splash_ad is checked, the message lists
        // both descriptions, and Room refuses to open the database.
        if (!_infoAd.equals(_existingAd)) {
          return new RoomOpenHelper.ValidationResult(false, "ad(com.youdao.sdk.splash.data.Ad).\n"
                  + " Expected:\n" + _infoAd + "\n"
                  + " Found:\n" + _existingAd);
        }
        // Capacity 14 matches the splash_ad columns; only id is a key column, at position 1.
        final HashMap<String, TableInfo.Column> _columnsSplashAd = new HashMap<String, TableInfo.Column>(14);
        _columnsSplashAd.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplashAd.put("ad_id", new TableInfo.Column("ad_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplashAd.put("weight", new TableInfo.Column("weight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplashAd.put("show_interval", new TableInfo.Column("show_interval", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplashAd.put("fullscreen", new TableInfo.Column("fullscreen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplashAd.put("fullscreen_click", new TableInfo.Column("fullscreen_click", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplashAd.put("ui_style", new TableInfo.Column("ui_style", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplashAd.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplashAd.put("end_time", new TableInfo.Column("end_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplashAd.put("start_index", new TableInfo.Column("start_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplashAd.put("end_index", new TableInfo.Column("end_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplashAd.put("effect_carousel_pos", new TableInfo.Column("effect_carousel_pos", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplashAd.put("first_shot", new TableInfo.Column("first_shot", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplashAd.put("click_type", new TableInfo.Column("click_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSplashAd = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSplashAd = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSplashAd = new TableInfo("splash_ad", _columnsSplashAd, _foreignKeysSplashAd, _indicesSplashAd);
        final TableInfo _existingSplashAd = TableInfo.read(_db, "splash_ad");
        if (!_infoSplashAd.equals(_existingSplashAd)) {
          return new RoomOpenHelper.ValidationResult(false, "splash_ad(com.youdao.sdk.splash.data.SplashAd).\n"
                  + " Expected:\n" + _infoSplashAd + "\n"
                  + " Found:\n" + _existingSplashAd);
        }
        // Reached only when both tables match exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0b661141e2ee3ce405963f272746a619", "189281ad488aeebd0e32383e9e412ddc");
    // Hands the file name and the RoomOpenHelper callback to whatever SQLite helper factory the
    // builder configured.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views, so only the two real tables are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Writes to ad or splash_ad through this database mark those tables as changed, so observers
    // of queries on them are notified.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ad","splash_ad");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes run in one transaction, so they commit together. If one throws,
      // setTransactionSuccessful is skipped and endTransaction rolls both back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ad`");
      _db.execSQL("DELETE FROM `splash_ad`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Forces a full WAL checkpoint so that the deletions reach the main file. The returned
      // cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller already held an
      // outer transaction that endTransaction did not close.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the type converter classes its implementation needs, so Room can
    // check them against the converters supplied to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AdStore.class, AdDaoImpl.emptyClassList());
    _typeConvertersMap.put(AdConfigStore.class, SplashAdDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared, so no specs are required and getAutoMigrations returns an
    // empty list.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public AdConfigStore getSplashAdDao() {
    // Double-checked locking on this: the fast path skips the lock once the field is set, and the
    // second check inside stops two threads from each building a DAO. Both getters share this
    // monitor.
    if (splashAdDao != null) {
      return splashAdDao;
    } else {
      synchronized(this) {
        if(splashAdDao == null) {
          splashAdDao = new SplashAdDao_Impl(this);
        }
        return splashAdDao;
      }
    }
  }

  @Override
  public AdStore getAdDao() {
    // Same pattern as getSplashAdDao, so each database object holds at most one AdDaoImpl.
    if (adDao != null) {
      return adDao;
    } else {
      synchronized(this) {
        if(adDao == null) {
          adDao = new AdDaoImpl(this);
        }
        return adDao;
      }
    }
  }
}
