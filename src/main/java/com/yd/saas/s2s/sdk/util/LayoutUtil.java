/*
 * Sets a view's layout size to a given pixel width, with the height either derived from a
 * width-to-height ratio or left to wrap its content. Both methods reuse the view's existing
 * LayoutParams when there are any, and create plain ones otherwise.
 */
package com.yd.saas.s2s.sdk.util;

import android.view.View;
import android.view.ViewGroup;

public class LayoutUtil {

    public static void resizeLayoutParams(View view, int viewWidth, float viewAspectRatio) {
        // A null view or a non-positive width or ratio leaves the view untouched.
        if (view != null && viewWidth > 0 && viewAspectRatio > 0) {
            // The cast truncates, so width 720 with ratio 1.78 gives 720 / 1.78 = 404.49, which
            // becomes 404.
            int viewHeight = (int) (viewWidth / viewAspectRatio);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(viewWidth, viewHeight);
            } else {
                params.width = viewWidth;
                params.height = viewHeight;
            }
            // Passing the params back requests a new layout; editing the reused object alone would
            // not.
            view.setLayoutParams(params);
        }
    }

    public static void resizeLayoutParams(View view, int viewWidth) {
        if (view != null && viewWidth > 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                params.width = viewWidth;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            view.setLayoutParams(params);
        }
    }
}
