/*
 * Checks the ad blocker's block rules: how long a block lasts for each starting weekday, and that
 * ads are blocked only while a block runs. Each test ends by moving the block start back to the
 * epoch.
 */
package com.zaldenix.ad.adblocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

public class AdBlockerTest {

    @After
    public void reset() {
        // A start at the epoch lies far before any block's end, so a block started by one test is
        // already over in the next.
        AdBlocker.getInstance().setBlockStartDate(new Date(0));
    }

    private static Date at(int dayOfWeek) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2024, Calendar.JUNE, 3, 10, 0, 0);
        // Steps forward one day at a time from a fixed day at 10:00 until the weekday matches. The
        // result is at most six days later and keeps the same time of day.
        while (calendar.get(Calendar.DAY_OF_WEEK) != dayOfWeek) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTime();
    }

    /** A block lasts three days from a Saturday, two from a Sunday, one otherwise. */
    @Test
    public void blockLengthFollowsWeekday() {
        long day = 24 * 60 * 60 * 1000L;
        Date saturday = at(Calendar.SATURDAY);
        // A Saturday start must end exactly 3 × 86,400,000 ms later.
        assertEquals(saturday.getTime() + 3 * day, AdBlocker.DefaultCreator.createBlockEndDate(saturday).getTime());
        Date sunday = at(Calendar.SUNDAY);
        assertEquals(sunday.getTime() + 2 * day, AdBlocker.DefaultCreator.createBlockEndDate(sunday).getTime());
        Date monday = at(Calendar.MONDAY);
        assertEquals(monday.getTime() + day, AdBlocker.DefaultCreator.createBlockEndDate(monday).getTime());
    }

    @Test
    public void blocksOnlyWhileTheBlockLasts() {
        assertFalse(AdBlocker.getInstance().shouldBlockAd());
        // A block starting now is still running, so the same instance now blocks.
        AdBlocker.getInstance().setBlockStartDate(new Date());
        assertTrue(AdBlocker.getInstance().shouldBlockAd());
    }
}
