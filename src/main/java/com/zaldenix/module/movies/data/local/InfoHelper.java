package com.zaldenix.module.movies.data.local;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * Small settings of the films module, kept in shared preferences.
 */
public class InfoHelper {
    private static final String PREF_NAME = "imovies_info";
    private static final String KEY_LAST_DRAMA_UPDATE = "last_drama_update";
    private static InfoHelper sInstance;

    /**
     * Keeps the application context, so no activity is held here. Only the first call counts;
     * later calls are ignored.
     */
    public static void init(Context context) {
        if (sInstance == null) {
            sInstance = new InfoHelper(context.getApplicationContext());
        }
    }

    /**
     * Throws until init has run, so init must be called before any screen uses this.
     */
    public static InfoHelper getInstance() {
        if (sInstance == null) {
            throw new NullPointerException("InfoHelper was not initialized yet!");
        }
        return sInstance;
    }

    private final SharedPreferences mPref;

    private InfoHelper(Context context) {
        mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The time the drama list was last fetched; the epoch when it never was.
     */
    public Date getLastDramaUpdateTime() {
        return new Date(mPref.getLong(KEY_LAST_DRAMA_UPDATE, 0));
    }

    public void putLastDramaUpdateTime(Date date) {
        // date must not be null. apply writes to disk in the background, but a read right after
        // already sees the new value.
        mPref.edit().putLong(KEY_LAST_DRAMA_UPDATE, date.getTime()).apply();
    }
}
