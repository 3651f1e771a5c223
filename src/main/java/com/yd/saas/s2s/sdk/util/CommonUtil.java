/*
 * Debounces clicks using one static timestamp shared by all callers.
 */
package com.yd.saas.s2s.sdk.util;

public class CommonUtil {
    private static long lastClickTime;

    /**
     * 距上次点击不少于2000毫秒时为有效点击
     */
    public static boolean isValidClick() {
        long currentTime = System.currentTimeMillis();
        boolean isValid = (currentTime - lastClickTime) >= 2000;
        // The timestamp also updates on rejected clicks, so taps every second keep failing.
        lastClickTime = currentTime;
        return isValid;
    }
}
