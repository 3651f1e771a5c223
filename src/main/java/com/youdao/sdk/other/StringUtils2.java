package com.youdao.sdk.other;

/**
 * Shortens texts for the small spaces of the ad views.
 */
public class StringUtils2 {

    /**
     * text cut to maxLength characters, with "..." after when it was longer; null stays null.
     */
    public static String truncate(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        // The result is 3 longer than maxLength: truncate("abcdef", 4) gives "abcd...".
        return text.substring(0, maxLength) + "...";
    }
}
