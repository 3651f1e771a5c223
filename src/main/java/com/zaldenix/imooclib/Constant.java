package com.zaldenix.imooclib;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Both formats use Locale.CHINA, so digits do not follow the device locale.
 */
public interface Constant {

    /**
     * Study record and progress times, e.g. "2024-05-01 10:05:00". One shared instance.
     */
    SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * Day stamp used in request signs.
     */
    SimpleDateFormat SDF_DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
}
