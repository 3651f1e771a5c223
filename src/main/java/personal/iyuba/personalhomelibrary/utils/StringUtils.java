package personal.iyuba.personalhomelibrary.utils;

public class StringUtils {

    /**
     * True when the text holds at least one Chinese character.
     */
    public static boolean isChinese(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Checks char by char, so only characters in the Basic Multilingual Plane are
            // recognised. Japanese kanji count as HAN too.
            if (Character.UnicodeScript.of(text.charAt(i)) == Character.UnicodeScript.HAN) {
                return true;
            }
        }
        return false;
    }
}
