/*
 * A LinearLayout with only the two standard constructors. It handles no touch, pulling or refresh
 * callbacks, so its layout and behaviour are entirely LinearLayout's.
 */
package com.zaldenix.core.common.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PullToRefreshView extends LinearLayout {

    public PullToRefreshView(Context context) {
        super(context);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
