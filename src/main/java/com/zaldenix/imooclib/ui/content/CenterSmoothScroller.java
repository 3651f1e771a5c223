/*
 * Smooth scroller that lands the target view centered in its box, ignoring the snap preference.
 */
package com.zaldenix.imooclib.ui.content;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

// 让目标项居中
public class CenterSmoothScroller extends LinearSmoothScroller {

    public CenterSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        // Box 0 to 100 and view 200 to 240 give 50 minus 220, so -170.
        return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2);
    }


}
