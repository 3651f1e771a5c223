package com.zaldenix.pushlib.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push library's preferences. init must run before getInstance, which throws otherwise.
 */
public class SPHelper {
    private static final String PREF_NAME = "push_lib";
    private static final String KEY_SHOW_PUSH_SWITCH = "show_push_switch";
    private static SPHelper sInstance;

    private final SharedPreferences mPref;

    /**
     * Keeps the application context so no Activity is held. Calls after the first one change
     * nothing.
     */
    public static void init(Context context) {
        if (sInstance == null) {
            sInstance = new SPHelper(context.getApplicationContext());
        }
    }

    public static SPHelper getInstance() {
        if (sInstance == null) {
            // Fails fast when InitPush.init, or init here, was skipped.
            throw new NullPointerException("not init");
        }
        return sInstance;
    }

    private SPHelper(Context context) {
        mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Whether to ask the user to turn notifications on; true until "不再提示" is chosen.
     */
    public boolean getShowPushSwitch() {
        return mPref.getBoolean(KEY_SHOW_PUSH_SWITCH, true);
    }

    public void putShowPushSwitch(boolean show) {
        // apply writes to disk in the background, while later reads see the new value at once.
        mPref.edit().putBoolean(KEY_SHOW_PUSH_SWITCH, show).apply();
    }
}
