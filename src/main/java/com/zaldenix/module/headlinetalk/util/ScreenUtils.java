/*
 * Returns the default display's size in pixels as a two-element array: index 0 holds the width and
 * index 1 holds the height.
 */
package com.zaldenix.module.headlinetalk.util;

import android.app.Activity;
import android.view.Display;

public class ScreenUtils {

    public static int[] getScreenSize(Activity activity) {
        int[] trueScreenSize = new int[2];
        Display display = activity.getWindowManager().getDefaultDisplay();
        trueScreenSize[0] = display.getWidth();
        trueScreenSize[1] = display.getHeight();
        return trueScreenSize;
    }
}
