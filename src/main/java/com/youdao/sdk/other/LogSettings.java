/*
 * Holds process-wide log mode and level, volatile so a change from any thread is seen at once; the
 * defaults are NORMAL and ERROR.
 */
package com.youdao.sdk.other;

import android.util.Log;

public class LogSettings {
    public static volatile LogMode mode = LogMode.NORMAL;
    public static volatile int level = Log.ERROR;

    public static LogMode getMode() {
        return mode;
    }

    public static int getLevel() {
        return level;
    }

    public static enum LogMode {
        NORMAL, TRUNCATED, DISABLED
    }
}
