package com.youdao.sdk.other;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels on the device's screen.
 */
public class DisplayUtils {

    public static int dipToPx(Context context, float dip) {
        // Example: 16 dip at density 1.5 gives 24 px; halves round up.
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }
}
