/*
 * Keeps the headline library's display choices in the private "headline_info" preferences file,
 * through one process-wide instance. init builds that instance from the application context, so
 * holding it does not keep an Activity alive, and calls after the first do nothing. getInstance
 * throws until init has run. Writes use apply, so a new value is visible in memory at once and
 * reaches disk later.
 */
package com.zaldenix.headlinelibrary.data.local;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The headline library's saved choices: last chosen type, Chinese shown, subtitles shown.
 * init(context) must run once at start.
 */
public class HeadlineInfoHelper {
    private static HeadlineInfoHelper sInstance;
    private final SharedPreferences mPref;

    private HeadlineInfoHelper(Context context) {
        mPref = context.getApplicationContext().getSharedPreferences("headline_info", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (sInstance == null) {
            sInstance = new HeadlineInfoHelper(context);
        }
    }

    public static HeadlineInfoHelper getInstance() {
        if (sInstance == null) {
            throw new NullPointerException("not init");
        }
        return sInstance;
    }

    public String getArticleType(String defaultType) {
        return mPref.getString("article_type", defaultType);
    }

    public void putArticleType(String type) {
        mPref.edit().putString("article_type", type).apply();
    }

    /**
     * Chinese text and subtitles both count as shown until the user turns them off.
     */
    public boolean getShowCn() {
        return mPref.getBoolean("show_cn", true);
    }

    public void putShowCn(boolean show) {
        mPref.edit().putBoolean("show_cn", show).apply();
    }

    public boolean getDisplaySubtitle() {
        return mPref.getBoolean("display_subtitle", true);
    }

    public void putDisplaySubtitle(boolean display) {
        mPref.edit().putBoolean("display_subtitle", display).apply();
    }
}
