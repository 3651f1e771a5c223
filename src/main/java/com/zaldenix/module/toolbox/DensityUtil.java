/*
 * Converts dp to pixels by the display density, rounding half up: 10dp at density 1.5 gives 15.
 */
package com.zaldenix.module.toolbox;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels.
 */
public class DensityUtil {
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
