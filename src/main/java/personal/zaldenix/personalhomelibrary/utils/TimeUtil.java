/*
 * Formats a timestamp given in seconds for display, comparing only its month and day with the
 * current date: a match yields the Chinese word for today plus the Constant.HM format, otherwise
 * month-day with 24-hour time.
 */
package personal.zaldenix.personalhomelibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import personal.zaldenix.personalhomelibrary.Constant;

/**
 * 时间显示的工具
 */

public class TimeUtil {
    public static String getTime(long timeMills) {
        String true_time;
        SimpleDateFormat format_single = new SimpleDateFormat("MM-dd");
        SimpleDateFormat format_multi = new SimpleDateFormat("MM-dd kk:mm");
        String time_current = format_single.format(new Date().getTime());

        // Seconds become the milliseconds SimpleDateFormat expects, e.g. 1700000000 gives
        // 1700000000000.
        long time_long = timeMills * 1000;     //毫秒

        String time_test = format_single.format(time_long);

        // Year is ignored here, so the same month-day in another year also counts as today.
        if (time_test.equals(time_current)) {
            true_time = "今天 " + Constant.HM.format(time_long);
        } else {
            true_time = format_multi.format(time_long);
        }
        return true_time;
    }
}
