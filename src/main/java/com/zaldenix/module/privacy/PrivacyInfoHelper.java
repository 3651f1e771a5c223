/*
 * Process-wide holder of the consent flag, kept in a private SharedPreferences file. init creates
 * the single instance and getInstance hands it out.
 */
package com.zaldenix.module.privacy;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrivacyInfoHelper {
    private static final String PREF_NAME = "zaldenix_app_privacy_info";
    private static final String KEY_APPROVED = "approved";

    private static PrivacyInfoHelper sInstance;
    private final SharedPreferences mPref;

    /**
     * Later calls are ignored, so the preferences come from the first context passed in.
     */
    public static void init(Context context) {
        if (sInstance == null) {
            sInstance = new PrivacyInfoHelper(context);
        }
    }

    public static PrivacyInfoHelper getInstance() {
        if (sInstance == null) {
            // Calling before init fails at once rather than returning null.
            throw new NullPointerException("not initialized");
        }
        return sInstance;
    }

    private PrivacyInfoHelper(Context context) {
        mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean getApproved() {
        // Defaults to false, so a fresh install counts as not agreed.
        return mPref.getBoolean(KEY_APPROVED, false);
    }

    public void putApproved(boolean approved) {
        // apply updates the in-memory value at once and writes to disk in the background.
        mPref.edit().putBoolean(KEY_APPROVED, approved).apply();
    }
}
