/*
 * Keeps one instance over a private preference file holding a single boolean that marks local
 * changes, which is false until written. init must run first, otherwise getInstance throws.
 * putLocalChange uses apply, so a following getLocalChange on this instance already sees the new
 * value while the disk write finishes in the background.
 */
package com.zaldenix.module.favor.data.local;

import android.content.Context;
import android.content.SharedPreferences;

public final class BasicFavorInfoHelper {
    private static BasicFavorInfoHelper sInstance;

    public static void init(Context application) {
        if (sInstance == null) {
            sInstance = new BasicFavorInfoHelper(application);
        }
    }

    public static BasicFavorInfoHelper getInstance() {
        if (sInstance == null) {
            throw new NullPointerException("not init");
        } else {
            return sInstance;
        }
    }

    private static final String PREF_NAME = "basic_favor_info";
    private final SharedPreferences mPref;

    private BasicFavorInfoHelper(Context context) {
        mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean getLocalChange() {
        return mPref.getBoolean(Infos.Keys.LOCAL_CHANGE, Infos.DefaultValues.LOCAL_CHANGE);
    }

    public void putLocalChange(boolean change) {
        mPref.edit()
                .putBoolean(Infos.Keys.LOCAL_CHANGE, change)
                .apply();
    }

}
