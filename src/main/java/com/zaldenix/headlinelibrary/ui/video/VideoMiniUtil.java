package com.zaldenix.headlinelibrary.ui.video;

import java.util.Locale;

/**
 * Counts of the mini-video screens in short form: 9999 stays, 12345 becomes "1.2w" (万).
 */
final class VideoMiniUtil {

    private VideoMiniUtil() {
    }

    static String shortenNumber(int number) {
        if (number < 10000) {
            return String.valueOf(number);
        }
        // Rounds to one decimal: 12345 gives 1.2w, 15000 gives 1.5w. Locale.US keeps the point a
        // dot.
        return String.format(Locale.US, "%.1fw", number / 10000f);
    }
}
