/*
 * Gives the current time zone, date and offset through the replaceable static instance, and
 * compares a timestamp's calendar day with today's.
 */
package com.youdao.sdk.other;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeHelper {
    public static TimeHelper instance = new TimeHelper();

    public static String getTimeZoneOffset() {
        // Pattern "Z" gives the offset in hours and minutes, for example "+0800" for a zone eight
        // hours ahead of UTC.
        DateFormat simpleDateFormat = new SimpleDateFormat("Z");
        simpleDateFormat.setTimeZone(getTimeZone());
        return simpleDateFormat.format(getDate());
    }

    public static TimeZone getTimeZone() {
        return instance.systemTimeZone();
    }

    public static Date getDate() {
        return instance.systemDate();
    }

    public TimeZone systemTimeZone() {
        return TimeZone.getDefault();
    }

    public Date systemDate() {
        return new Date();
    }

    /**
     * Both times are formatted in the default time zone and compared as strings, so timestamps on
     * the same local day match.
     */
    public static boolean isSameDay(long timeStamp) {
        Date date = new Date(timeStamp);
        DateFormat yyyyMMdd = new SimpleDateFormat("yyy-MM-dd");
        return yyyyMMdd.format(date).equals(yyyyMMdd.format(new Date()));
    }
}
