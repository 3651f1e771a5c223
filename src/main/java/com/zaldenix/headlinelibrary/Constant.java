/*
 * Shared date formats, all in the China locale: a full timestamp, the day only, and a 24-hour
 * hour:minute time.
 */
package com.zaldenix.headlinelibrary;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class Constant {
    public static final SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    public static final SimpleDateFormat SDF_DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static final SimpleDateFormat SDF_MINUTE = new SimpleDateFormat("HH:mm", Locale.CHINA);
}
