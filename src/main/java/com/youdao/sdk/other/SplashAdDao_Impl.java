/*
 * Stores and looks up splash ad slot settings in the splash_ad table through Room. Writes go
 * through one insertion adapter whose INSERT OR REPLACE statement is filled column by column from
 * an AdSlotConfig, and a shared DELETE statement empties the table; each write runs in its own
 * transaction. The three finders bind their arguments into a pooled query and map the first result
 * row into a new AdSlotConfig. They return null when no row matches. Booleans are stored as 1 or 0
 * and read back as true for any nonzero value.
 */
package com.youdao.sdk.other;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class SplashAdDao_Impl implements AdConfigStore {
  /**
   * The database on which this DAO runs every query and transaction.
   */
  public final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by both save methods.
   */
  public final EntityInsertionAdapter<AdSlotConfig> __insertionAdapterOfAdSlotConfig;

  public final SharedSQLiteStatement __preparedStmtOfClearAdConfigs;

  /**
   * Prepares the insert adapter and the delete statement once. The finders build their queries on
   * each call instead.
   */
  public SplashAdDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdSlotConfig = new EntityInsertionAdapter<AdSlotConfig>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that conflicts with an existing key overwrite that row instead of
        // failing. nullif(?, 0) sends a slotIndex of 0 as NULL for the id column, while any other
        // value, say 7, is written as 7.
        return "INSERT OR REPLACE INTO `splash_ad` (`id`,`ad_id`,`weight`,`show_interval`,`fullscreen`,`fullscreen_click`,`ui_style`,`start_time`,`end_time`,`start_index`,`end_index`,`effect_carousel_pos`,`first_shot`,`click_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdSlotConfig value) {
        // Placeholders are numbered from 1 in column order, so index 1 is id from slotIndex and
        // index 14 is click_type. Adding a column means changing both the query text and these
        // binds.
        stmt.bindLong(1, value.slotIndex);
        // A null string must go through bindNull, because bindString does not accept null.
        if (value.adId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.adId);
        }
        stmt.bindLong(3, value.weight);
        stmt.bindLong(4, value.showInterval);
        final int _tmp;
        // Booleans are stored as 1 or 0, and the finders read any nonzero value back as true.
        _tmp = value.fullScreen ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.fullScreenClick ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        if (value.uiStyle == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.uiStyle);
        }
        stmt.bindLong(8, value.startTime);
        stmt.bindLong(9, value.endTime);
        stmt.bindLong(10, value.startIndex);
        stmt.bindLong(11, value.endIndex);
        final int _tmp_2;
        _tmp_2 = value.effectCarouselPos ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.firstShot ? 1 : 0;
        stmt.bindLong(13, _tmp_3);
        if (value.clickType == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.clickType);
        }
      }
    };
    // Compiled once and handed out by acquire. It removes every row in the table, with no filter.
    this.__preparedStmtOfClearAdConfigs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM splash_ad";
        return _query;
      }
    };
  }

  @Override
  public void saveAdConfigs(final List<AdSlotConfig> adConfigs) {
    // Room check that this blocking call is not running inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction. If any insert throws,
      // setTransactionSuccessful is skipped and endTransaction rolls the batch back. An empty list
      // commits an empty transaction.
      __insertionAdapterOfAdSlotConfig.insert(adConfigs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveAdConfig(final AdSlotConfig adconfig) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Single-row form of saveAdConfigs, with the same all-or-nothing handling.
      __insertionAdapterOfAdSlotConfig.insert(adconfig);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAdConfigs() {
    __db.assertNotSuspendingTransaction();
    // The statement is released only in finally, after the transaction ends, so it goes back for
    // reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAdConfigs.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAdConfigs.release(_stmt);
    }
  }

  @Override
  public AdSlotConfig findAdConfigByAdId(final String adId) {
    // Matches on ad_id. A null adId is bound as NULL, and since NULL == ad_id is never true in
    // SQL, that call returns null.
    final String _sql = "SELECT * FROM splash_ad WHERE ? == ad_id";
    // Pooled query sized for one argument. It must be released in finally to return to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (adId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, adId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name, so they stay correct whatever order the table's
      // columns are in. A missing column throws.
      final int _cursorIndexOfSlotIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAdId = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_id");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfShowInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "show_interval");
      final int _cursorIndexOfFullScreen = CursorUtil.getColumnIndexOrThrow(_cursor, "fullscreen");
      final int _cursorIndexOfFullScreenClick = CursorUtil.getColumnIndexOrThrow(_cursor, "fullscreen_click");
      final int _cursorIndexOfUiStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "ui_style");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfStartIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "start_index");
      final int _cursorIndexOfEndIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "end_index");
      final int _cursorIndexOfEffectCarouselPos = CursorUtil.getColumnIndexOrThrow(_cursor, "effect_carousel_pos");
      final int _cursorIndexOfFirstShot = CursorUtil.getColumnIndexOrThrow(_cursor, "first_shot");
      final int _cursorIndexOfClickType = CursorUtil.getColumnIndexOrThrow(_cursor, "click_type");
      final AdSlotConfig _result;
      // Only the first row is read. The query has no ORDER BY, so when several rows match, which
      // one is returned is left to the database.
      if (_cursor.moveToFirst()) {
        final AdSlotConfig _tmp;
        _tmp = new AdSlotConfig();
        _tmp.slotIndex = _cursor.getInt(_cursorIndexOfSlotIndex);
        if (_cursor.isNull(_cursorIndexOfAdId)) {
          _tmp.adId = null;
        } else {
          _tmp.adId = _cursor.getString(_cursorIndexOfAdId);
        }
        _tmp.weight = _cursor.getInt(_cursorIndexOfWeight);
        _tmp.showInterval = _cursor.getInt(_cursorIndexOfShowInterval);
        final boolean _tmpFullScreen;
        // An integer flag becomes a boolean: 0 gives false, and 1 or any other nonzero value gives
        // true.
        _tmpFullScreen = _cursor.getInt(_cursorIndexOfFullScreen) != 0;
        _tmp.fullScreen = _tmpFullScreen;
        final boolean _tmpFullScreenClick;
        _tmpFullScreenClick = _cursor.getInt(_cursorIndexOfFullScreenClick) != 0;
        _tmp.fullScreenClick = _tmpFullScreenClick;
        if (_cursor.isNull(_cursorIndexOfUiStyle)) {
          _tmp.uiStyle = null;
        } else {
          _tmp.uiStyle = _cursor.getString(_cursorIndexOfUiStyle);
        }
        _tmp.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _tmp.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        _tmp.startIndex = _cursor.getInt(_cursorIndexOfStartIndex);
        _tmp.endIndex = _cursor.getInt(_cursorIndexOfEndIndex);
        final boolean _tmpEffectCarouselPos;
        _tmpEffectCarouselPos = _cursor.getInt(_cursorIndexOfEffectCarouselPos) != 0;
        _tmp.effectCarouselPos = _tmpEffectCarouselPos;
        final boolean _tmpFirstShot;
        _tmpFirstShot = _cursor.getInt(_cursorIndexOfFirstShot) != 0;
        _tmp.firstShot = _tmpFirstShot;
        if (_cursor.isNull(_cursorIndexOfClickType)) {
          _tmp.clickType = null;
        } else {
          _tmp.clickType = _cursor.getString(_cursorIndexOfClickType);
        }
        _result = _tmp;
      } else {
        // No matching row gives null, so callers must check the result before using it.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AdSlotConfig findAdConfigByTime(final long time) {
    // BETWEEN includes both ends. With start_time 1000 and end_time 2000, a time of 1000 or 2000
    // matches but 2001 does not. The trailing first_shot keeps only rows whose flag is nonzero.
    final String _sql = "SELECT * FROM splash_ad WHERE ? BETWEEN start_time AND end_time AND first_shot";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The only argument is the time compared against start_time and end_time.
    _statement.bindLong(_argIndex, time);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSlotIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAdId = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_id");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfShowInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "show_interval");
      final int _cursorIndexOfFullScreen = CursorUtil.getColumnIndexOrThrow(_cursor, "fullscreen");
      final int _cursorIndexOfFullScreenClick = CursorUtil.getColumnIndexOrThrow(_cursor, "fullscreen_click");
      final int _cursorIndexOfUiStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "ui_style");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfStartIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "start_index");
      final int _cursorIndexOfEndIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "end_index");
      final int _cursorIndexOfEffectCarouselPos = CursorUtil.getColumnIndexOrThrow(_cursor, "effect_carousel_pos");
      final int _cursorIndexOfFirstShot = CursorUtil.getColumnIndexOrThrow(_cursor, "first_shot");
      final int _cursorIndexOfClickType = CursorUtil.getColumnIndexOrThrow(_cursor, "click_type");
      final AdSlotConfig _result;
      // Same row mapping as findAdConfigByAdId: only the first matching row is returned.
      if (_cursor.moveToFirst()) {
        final AdSlotConfig _tmp;
        _tmp = new AdSlotConfig();
        _tmp.slotIndex = _cursor.getInt(_cursorIndexOfSlotIndex);
        if (_cursor.isNull(_cursorIndexOfAdId)) {
          _tmp.adId = null;
        } else {
          _tmp.adId = _cursor.getString(_cursorIndexOfAdId);
        }
        _tmp.weight = _cursor.getInt(_cursorIndexOfWeight);
        _tmp.showInterval = _cursor.getInt(_cursorIndexOfShowInterval);
        final boolean _tmpFullScreen;
        _tmpFullScreen = _cursor.getInt(_cursorIndexOfFullScreen) != 0;
        _tmp.fullScreen = _tmpFullScreen;
        final boolean _tmpFullScreenClick;
        _tmpFullScreenClick = _cursor.getInt(_cursorIndexOfFullScreenClick) != 0;
        _tmp.fullScreenClick = _tmpFullScreenClick;
        if (_cursor.isNull(_cursorIndexOfUiStyle)) {
          _tmp.uiStyle = null;
        } else {
          _tmp.uiStyle = _cursor.getString(_cursorIndexOfUiStyle);
        }
        _tmp.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _tmp.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        _tmp.startIndex = _cursor.getInt(_cursorIndexOfStartIndex);
        _tmp.endIndex = _cursor.getInt(_cursorIndexOfEndIndex);
        final boolean _tmpEffectCarouselPos;
        _tmpEffectCarouselPos = _cursor.getInt(_cursorIndexOfEffectCarouselPos) != 0;
        _tmp.effectCarouselPos = _tmpEffectCarouselPos;
        final boolean _tmpFirstShot;
        _tmpFirstShot = _cursor.getInt(_cursorIndexOfFirstShot) != 0;
        _tmp.firstShot = _tmpFirstShot;
        if (_cursor.isNull(_cursorIndexOfClickType)) {
          _tmp.clickType = null;
        } else {
          _tmp.clickType = _cursor.getString(_cursorIndexOfClickType);
        }
        _result = _tmp;
      } else {
        // No row inside the time window with first_shot set gives null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AdSlotConfig findAdConfig(final int slotIndex, final long time) {
    // The time window is inclusive at both ends, but the slot range is half-open. A row with
    // start_index 3 and end_index 5 matches slotIndex 3 and 4, but not 5.
    final String _sql = "SELECT * FROM splash_ad WHERE ? BETWEEN start_time AND end_time AND ? >= start_index AND ? < end_index";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Arguments bind in placeholder order: the time first, then slotIndex twice, once for each
    // bound of the range.
    _statement.bindLong(_argIndex, time);
    _argIndex = 2;
    // Here slotIndex is compared with start_index and end_index, not with the id column that
    // slotIndex fills on insert.
    _statement.bindLong(_argIndex, slotIndex);
    _argIndex = 3;
    _statement.bindLong(_argIndex, slotIndex);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSlotIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAdId = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_id");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfShowInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "show_interval");
      final int _cursorIndexOfFullScreen = CursorUtil.getColumnIndexOrThrow(_cursor, "fullscreen");
      final int _cursorIndexOfFullScreenClick = CursorUtil.getColumnIndexOrThrow(_cursor, "fullscreen_click");
      final int _cursorIndexOfUiStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "ui_style");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfStartIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "start_index");
      final int _cursorIndexOfEndIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "end_index");
      final int _cursorIndexOfEffectCarouselPos = CursorUtil.getColumnIndexOrThrow(_cursor, "effect_carousel_pos");
      final int _cursorIndexOfFirstShot = CursorUtil.getColumnIndexOrThrow(_cursor, "first_shot");
      final int _cursorIndexOfClickType = CursorUtil.getColumnIndexOrThrow(_cursor, "click_type");
      final AdSlotConfig _result;
      // As in the other finders, only the first matching row becomes the result.
      if (_cursor.moveToFirst()) {
        final AdSlotConfig _tmp;
        _tmp = new AdSlotConfig();
        _tmp.slotIndex = _cursor.getInt(_cursorIndexOfSlotIndex);
        if (_cursor.isNull(_cursorIndexOfAdId)) {
          _tmp.adId = null;
        } else {
          _tmp.adId = _cursor.getString(_cursorIndexOfAdId);
        }
        _tmp.weight = _cursor.getInt(_cursorIndexOfWeight);
        _tmp.showInterval = _cursor.getInt(_cursorIndexOfShowInterval);
        final boolean _tmpFullScreen;
        _tmpFullScreen = _cursor.getInt(_cursorIndexOfFullScreen) != 0;
        _tmp.fullScreen = _tmpFullScreen;
        final boolean _tmpFullScreenClick;
        _tmpFullScreenClick = _cursor.getInt(_cursorIndexOfFullScreenClick) != 0;
        _tmp.fullScreenClick = _tmpFullScreenClick;
        if (_cursor.isNull(_cursorIndexOfUiStyle)) {
          _tmp.uiStyle = null;
        } else {
          _tmp.uiStyle = _cursor.getString(_cursorIndexOfUiStyle);
        }
        _tmp.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _tmp.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        _tmp.startIndex = _cursor.getInt(_cursorIndexOfStartIndex);
        _tmp.endIndex = _cursor.getInt(_cursorIndexOfEndIndex);
        final boolean _tmpEffectCarouselPos;
        _tmpEffectCarouselPos = _cursor.getInt(_cursorIndexOfEffectCarouselPos) != 0;
        _tmp.effectCarouselPos = _tmpEffectCarouselPos;
        final boolean _tmpFirstShot;
        _tmpFirstShot = _cursor.getInt(_cursorIndexOfFirstShot) != 0;
        _tmp.firstShot = _tmpFirstShot;
        if (_cursor.isNull(_cursorIndexOfClickType)) {
          _tmp.clickType = null;
        } else {
          _tmp.clickType = _cursor.getString(_cursorIndexOfClickType);
        }
        _result = _tmp;
      } else {
        // A time outside every window, or a slot outside every range, gives null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports the type converters this DAO needs. Every column maps to a plain number, boolean or
   * string, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
