/*
 * A LinearLayout with only the two standard constructors, adding no children, menu items or
 * behaviour of its own.
 */
package com.zaldenix.core.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ContextMenu extends LinearLayout {

    public ContextMenu(Context context) {
        super(context);
    }

    public ContextMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
