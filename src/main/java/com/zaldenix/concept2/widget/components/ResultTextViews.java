/*
 * A LinearLayout with only the two standard constructors, adding no children, state or behaviour
 * beyond its superclass.
 */
package com.zaldenix.concept2.widget.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ResultTextViews extends LinearLayout {

    public ResultTextViews(Context context) {
        super(context);
    }

    public ResultTextViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
