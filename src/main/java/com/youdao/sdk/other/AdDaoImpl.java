/*
 * Stores NativeAdData objects as rows of the SQLite table ad through Room and reads them back one
 * at a time. The insertion adapter binds 29 parameters that mirror the 29 columns getAd reads.
 * reportResult sets the media_cached column to 1 or 0, and getAd skips rows whose media_cached is
 * null or zero, so that column decides whether a stored ad can be fetched. The four write methods
 * each run inside a database transaction, and every method that takes a pooled statement or cursor
 * returns it in a finally block.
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

/**
 * Implements AdStore on top of one RoomDatabase; the insertion adapter and the two shared
 * statements are built once in the constructor and reused by every later call.
 */
public final class AdDaoImpl implements AdStore {
    /**
     * Database that every method runs against; its beginTransaction, setTransactionSuccessful and
     * endTransaction calls give the write methods their all-or-nothing behaviour.
     */
    public final RoomDatabase __db;
    /**
     * Holds the INSERT OR REPLACE statement and binds one NativeAdData per execution, so inserting
     * a list reuses the same compiled statement for each element.
     */
    public final EntityInsertionAdapter<NativeAdData> __insertionAdapterOfNativeAdData;
    /**
     * Shared holder for the media_cached update used by reportResult; acquire and release must be
     * paired around each use.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateMediaCached;
    /**
     * Shared holder for the delete-everything statement used by clearAll.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Only creates the statement holders; the SQL text is asked for through createQuery when a
     * holder first needs a compiled statement, not here.
     */
    public AdDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNativeAdData = new EntityInsertionAdapter<NativeAdData>(__db) {
            @Override
            public String createQuery() {
                // Lists 29 columns against 29 placeholders, and the column order fixes the
                // parameter numbers used in bind, so adding or moving a column means renumbering
                // every bind call below. With OR REPLACE, SQLite deletes any existing row that
                // breaks a unique constraint with the new one and then inserts the new row,
                // instead of failing.
                return "INSERT OR REPLACE INTO `ad` (`ad_id`,`main_image`,`icon_image`,`clk_url`,`cta`,`title`,`text`,`star_rating`,`render_name`,`imp_trackers`,`clk_trackers`,`cta_trackers`,`ivk_trackers`,`m_imp_trackers`,`m_clk_trackers`,`wx_m_program`,`d_app_info`,`extras`,`media_cached`,`dp_trackers`,`dp_suc_trackers`,`dp_fail_trackers`,`wx_trackers`,`wx_suc_trackers`,`wx_fail_trackers`,`apk_d_s_trackers`,`apk_d_c_trackers`,`apk_i_trackers`,`apk_i_c_trackers`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NativeAdData value) {
                if (value.adId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.adId);
                }
                if (value.mainImage == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.mainImage);
                }
                if (value.iconImage == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.iconImage);
                }
                if (value.clickDestination == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.clickDestination);
                }
                if (value.callToAction == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.callToAction);
                }
                if (value.title == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.title);
                }
                if (value.text == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.text);
                }
                // rating is a boxed number, so the null check keeps bindDouble from unboxing null,
                // which would throw; a stored 4.5 is bound as the REAL value 4.5.
                if (value.rating == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindDouble(8, value.rating);
                }
                if (value.renderName == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.renderName);
                }
                if (value.impressionTracker == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.impressionTracker);
                }
                if (value.clickTrackers == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.clickTrackers);
                }
                if (value.ctaTracker == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.ctaTracker);
                }
                if (value.invokeTrackers == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.invokeTrackers);
                }
                if (value.impressionMonitorUrls == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.impressionMonitorUrls);
                }
                if (value.clickMonitorUrls == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.clickMonitorUrls);
                }
                if (value.wxMiniProgram == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.wxMiniProgram);
                }
                if (value.downloadAppInfo == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.downloadAppInfo);
                }
                if (value.rawJson == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.rawJson);
                }
                // Parameter 19 fills the media_cached column from sourceTag; reportResult later
                // overwrites that same column with 1 or 0, and getAd filters on it.
                if (value.sourceTag == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.sourceTag);
                }
                if (value.dpTrackers == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.dpTrackers);
                }
                if (value.dpSuccessTrackers == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.dpSuccessTrackers);
                }
                if (value.dpFailedTrackers == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.dpFailedTrackers);
                }
                if (value.wxTrackers == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.wxTrackers);
                }
                if (value.wxSuccessTrackers == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.wxSuccessTrackers);
                }
                if (value.wxFailedTrackers == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.wxFailedTrackers);
                }
                if (value.apkDownloadStartTrackers == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.apkDownloadStartTrackers);
                }
                if (value.apkDownloadCompleteTrackers == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.apkDownloadCompleteTrackers);
                }
                if (value.apkInstallStartTrackers == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.apkInstallStartTrackers);
                }
                if (value.apkInstallCompleteTrackers == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, value.apkInstallCompleteTrackers);
                }
            }
        };
        this.__preparedStmtOfUpdateMediaCached = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // media_cached is the first placeholder and ad_id the second; reportResult binds
                // its arguments at indices 1 and 2 in that order.
                final String _query = "UPDATE ad SET media_cached=? WHERE ad_id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Has no WHERE clause, so each execution removes every row of ad.
                final String _query = "DELETE FROM ad";
                return _query;
            }
        };
    }

    /**
     * Returns the shared immutable empty list from Collections, so a caller that tries to add to
     * it gets UnsupportedOperationException.
     */
    public static List<Class<?>> emptyClassList() {
        return Collections.emptyList();
    }

    @Override
    public void putAll(List<NativeAdData> data) {
        // Room throws here if the call comes from a coroutine context inherited from a suspending
        // transaction, before any work starts.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // If any element fails to insert, setTransactionSuccessful is skipped and
            // endTransaction rolls the whole batch back, so either every ad in data is written or
            // none is; an empty list commits a transaction that changes nothing.
            __insertionAdapterOfNativeAdData.insert(data);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void putAd(NativeAdData data) {
        // Same transaction wrapper as putAll for a single row; storing a second ad that conflicts
        // on a unique column replaces the earlier row.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfNativeAdData.insert(data);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void reportResult(boolean isSuccess, String adId) {
        __db.assertNotSuspendingTransaction();
        // acquire hands out the holder's cached compiled statement when no other caller holds it,
        // so parameters are bound fresh on every call.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMediaCached.acquire();
        int _argIndex = 1;
        // true is stored as 1 and false as 0, which SQLite treats as true and false when getAd
        // uses the column as a bare condition.
        _stmt.bindLong(_argIndex, isSuccess ? 1 : 0);
        _argIndex = 2;
        if (adId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, adId);
        }
        __db.beginTransaction();
        try {
            // Runs inside the transaction so a failed update is rolled back by endTransaction
            // instead of being left half applied.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // The release sits in the finally block, after endTransaction, so the shared statement
            // is handed back even when the update throws, and the next call can reuse it.
            __preparedStmtOfUpdateMediaCached.release(_stmt);
        }
    }

    @Override
    public void clearAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public NativeAdData getAd(String adId) {
        // ? == ad_id is ordinary SQLite equality, and the bare media_cached term keeps only rows
        // whose value is true in a boolean context, so rows holding NULL or 0 there are never
        // returned.
        final String _sql = "SELECT * FROM ad WHERE ? == ad_id AND media_cached";
        // Takes a pooled query object with room for one argument; it has to be released in the
        // finally block below to go back to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id binds NULL, which matches no row, so getAd(null) always returns null.
        if (adId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, adId);
        }
        __db.assertNotSuspendingTransaction();
        // false asks DBUtil not to copy the cursor into memory, and null passes no cancellation
        // signal; the cursor stays open until the finally block closes it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before any row is read;
            // getColumnIndexOrThrow throws IllegalArgumentException if a listed column is missing
            // from the result, so a table that lacks any of the 29 columns makes the whole read
            // fail instead of returning a partial ad.
            final int _cursorIndexOfAdId = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_id");
            final int _cursorIndexOfMainImage = CursorUtil.getColumnIndexOrThrow(_cursor, "main_image");
            final int _cursorIndexOfIconImage = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_image");
            final int _cursorIndexOfClickDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "clk_url");
            final int _cursorIndexOfCallToAction = CursorUtil.getColumnIndexOrThrow(_cursor, "cta");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "star_rating");
            final int _cursorIndexOfRenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "render_name");
            final int _cursorIndexOfImpressionTracker = CursorUtil.getColumnIndexOrThrow(_cursor, "imp_trackers");
            final int _cursorIndexOfClickTrackers = CursorUtil.getColumnIndexOrThrow(_cursor, "clk_trackers");
            final int _cursorIndexOfCtaTracker = CursorUtil.getColumnIndexOrThrow(_cursor, "cta_trackers");
            final int _cursorIndexOfInvokeTrackers = CursorUtil.getColumnIndexOrThrow(_cursor, "ivk_trackers");
            final int _cursorIndexOfImpressionMonitorUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "m_imp_trackers");
            final int _cursorIndexOfClickMonitorUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "m_clk_trackers");
            final int _cursorIndexOfWxMiniProgram = CursorUtil.getColumnIndexOrThrow(_cursor, "wx_m_program");
            final int _cursorIndexOfDownloadAppInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "d_app_info");
            final int _cursorIndexOfRawJson = CursorUtil.getColumnIndexOrThrow(_cursor, "extras");
            // The media_cached value is read back into sourceTag; after reportResult(true, id), a
            // fetched ad carries the integer 1 from that column as the text "1" in sourceTag.
            final int _cursorIndexOfSourceTag = CursorUtil.getColumnIndexOrThrow(_cursor, "media_cached");
            final int _cursorIndexOfDpTrackers = CursorUtil.getColumnIndexOrThrow(_cursor, "dp_trackers");
            final int _cursorIndexOfDpSuccessTrackers = CursorUtil.getColumnIndexOrThrow(_cursor, "dp_suc_trackers");
            final int _cursorIndexOfDpFailedTrackers = CursorUtil.getColumnIndexOrThrow(_cursor, "dp_fail_trackers");
            final int _cursorIndexOfWxTrackers = CursorUtil.getColumnIndexOrThrow(_cursor, "wx_trackers");
            final int _cursorIndexOfWxSuccessTrackers = CursorUtil.getColumnIndexOrThrow(_cursor, "wx_suc_trackers");
            final int _cursorIndexOfWxFailedTrackers = CursorUtil.getColumnIndexOrThrow(_cursor, "wx_fail_trackers");
            final int _cursorIndexOfApkDownloadStartTrackers = CursorUtil.getColumnIndexOrThrow(_cursor, "apk_d_s_trackers");
            final int _cursorIndexOfApkDownloadCompleteTrackers = CursorUtil.getColumnIndexOrThrow(_cursor, "apk_d_c_trackers");
            final int _cursorIndexOfApkInstallStartTrackers = CursorUtil.getColumnIndexOrThrow(_cursor, "apk_i_trackers");
            final int _cursorIndexOfApkInstallCompleteTrackers = CursorUtil.getColumnIndexOrThrow(_cursor, "apk_i_c_trackers");
            final NativeAdData _result;
            // Only the first matching row is used, and any further rows with the same ad_id are
            // ignored; when no row matches, the else branch makes the method return null.
            if (_cursor.moveToFirst()) {
                _result = new NativeAdData();
                // Every column is checked with isNull before it is read, so a stored SQL NULL
                // comes back as a Java null rather than as a type default.
                if (_cursor.isNull(_cursorIndexOfAdId)) {
                    _result.adId = null;
                } else {
                    _result.adId = _cursor.getString(_cursorIndexOfAdId);
                }
                if (_cursor.isNull(_cursorIndexOfMainImage)) {
                    _result.mainImage = null;
                } else {
                    _result.mainImage = _cursor.getString(_cursorIndexOfMainImage);
                }
                if (_cursor.isNull(_cursorIndexOfIconImage)) {
                    _result.iconImage = null;
                } else {
                    _result.iconImage = _cursor.getString(_cursorIndexOfIconImage);
                }
                if (_cursor.isNull(_cursorIndexOfClickDestination)) {
                    _result.clickDestination = null;
                } else {
                    _result.clickDestination = _cursor.getString(_cursorIndexOfClickDestination);
                }
                if (_cursor.isNull(_cursorIndexOfCallToAction)) {
                    _result.callToAction = null;
                } else {
                    _result.callToAction = _cursor.getString(_cursorIndexOfCallToAction);
                }
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _result.title = null;
                } else {
                    _result.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _result.text = null;
                } else {
                    _result.text = _cursor.getString(_cursorIndexOfText);
                }
                // Here the check matters most, because getDouble on a NULL column returns 0.0;
                // without it, an ad saved with no rating would come back rated 0.0.
                if (_cursor.isNull(_cursorIndexOfRating)) {
                    _result.rating = null;
                } else {
                    _result.rating = _cursor.getDouble(_cursorIndexOfRating);
                }
                if (_cursor.isNull(_cursorIndexOfRenderName)) {
                    _result.renderName = null;
                } else {
                    _result.renderName = _cursor.getString(_cursorIndexOfRenderName);
                }
                if (_cursor.isNull(_cursorIndexOfImpressionTracker)) {
                    _result.impressionTracker = null;
                } else {
                    _result.impressionTracker = _cursor.getString(_cursorIndexOfImpressionTracker);
                }
                if (_cursor.isNull(_cursorIndexOfClickTrackers)) {
                    _result.clickTrackers = null;
                } else {
                    _result.clickTrackers = _cursor.getString(_cursorIndexOfClickTrackers);
                }
                if (_cursor.isNull(_cursorIndexOfCtaTracker)) {
                    _result.ctaTracker = null;
                } else {
                    _result.ctaTracker = _cursor.getString(_cursorIndexOfCtaTracker);
                }
                if (_cursor.isNull(_cursorIndexOfInvokeTrackers)) {
                    _result.invokeTrackers = null;
                } else {
                    _result.invokeTrackers = _cursor.getString(_cursorIndexOfInvokeTrackers);
                }
                if (_cursor.isNull(_cursorIndexOfImpressionMonitorUrls)) {
                    _result.impressionMonitorUrls = null;
                } else {
                    _result.impressionMonitorUrls = _cursor.getString(_cursorIndexOfImpressionMonitorUrls);
                }
                if (_cursor.isNull(_cursorIndexOfClickMonitorUrls)) {
                    _result.clickMonitorUrls = null;
                } else {
                    _result.clickMonitorUrls = _cursor.getString(_cursorIndexOfClickMonitorUrls);
                }
                if (_cursor.isNull(_cursorIndexOfWxMiniProgram)) {
                    _result.wxMiniProgram = null;
                } else {
                    _result.wxMiniProgram = _cursor.getString(_cursorIndexOfWxMiniProgram);
                }
                if (_cursor.isNull(_cursorIndexOfDownloadAppInfo)) {
                    _result.downloadAppInfo = null;
                } else {
                    _result.downloadAppInfo = _cursor.getString(_cursorIndexOfDownloadAppInfo);
                }
                if (_cursor.isNull(_cursorIndexOfRawJson)) {
                    _result.rawJson = null;
                } else {
                    _result.rawJson = _cursor.getString(_cursorIndexOfRawJson);
                }
                if (_cursor.isNull(_cursorIndexOfSourceTag)) {
                    _result.sourceTag = null;
                } else {
                    _result.sourceTag = _cursor.getString(_cursorIndexOfSourceTag);
                }
                if (_cursor.isNull(_cursorIndexOfDpTrackers)) {
                    _result.dpTrackers = null;
                } else {
                    _result.dpTrackers = _cursor.getString(_cursorIndexOfDpTrackers);
                }
                if (_cursor.isNull(_cursorIndexOfDpSuccessTrackers)) {
                    _result.dpSuccessTrackers = null;
                } else {
                    _result.dpSuccessTrackers = _cursor.getString(_cursorIndexOfDpSuccessTrackers);
                }
                if (_cursor.isNull(_cursorIndexOfDpFailedTrackers)) {
                    _result.dpFailedTrackers = null;
                } else {
                    _result.dpFailedTrackers = _cursor.getString(_cursorIndexOfDpFailedTrackers);
                }
                if (_cursor.isNull(_cursorIndexOfWxTrackers)) {
                    _result.wxTrackers = null;
                } else {
                    _result.wxTrackers = _cursor.getString(_cursorIndexOfWxTrackers);
                }
                if (_cursor.isNull(_cursorIndexOfWxSuccessTrackers)) {
                    _result.wxSuccessTrackers = null;
                } else {
                    _result.wxSuccessTrackers = _cursor.getString(_cursorIndexOfWxSuccessTrackers);
                }
                if (_cursor.isNull(_cursorIndexOfWxFailedTrackers)) {
                    _result.wxFailedTrackers = null;
                } else {
                    _result.wxFailedTrackers = _cursor.getString(_cursorIndexOfWxFailedTrackers);
                }
                if (_cursor.isNull(_cursorIndexOfApkDownloadStartTrackers)) {
                    _result.apkDownloadStartTrackers = null;
                } else {
                    _result.apkDownloadStartTrackers = _cursor.getString(_cursorIndexOfApkDownloadStartTrackers);
                }
                if (_cursor.isNull(_cursorIndexOfApkDownloadCompleteTrackers)) {
                    _result.apkDownloadCompleteTrackers = null;
                } else {
                    _result.apkDownloadCompleteTrackers = _cursor.getString(_cursorIndexOfApkDownloadCompleteTrackers);
                }
                if (_cursor.isNull(_cursorIndexOfApkInstallStartTrackers)) {
                    _result.apkInstallStartTrackers = null;
                } else {
                    _result.apkInstallStartTrackers = _cursor.getString(_cursorIndexOfApkInstallStartTrackers);
                }
                if (_cursor.isNull(_cursorIndexOfApkInstallCompleteTrackers)) {
                    _result.apkInstallCompleteTrackers = null;
                } else {
                    _result.apkInstallCompleteTrackers = _cursor.getString(_cursorIndexOfApkInstallCompleteTrackers);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query both run even when a column lookup
            // throws, so neither is left open or out of the pool.
            _cursor.close();
            _statement.release();
        }
    }
}
