package com.zaldenix.concept2.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round progress bar of com.zaldenix.widget.rpb under the name the layouts use.
 */
public class RoundProgressBar extends com.zaldenix.widget.rpb.RoundProgressBar {

    /**
     * Only the constructors are passed through. All drawing comes from the library class; this
     * name is kept for the layouts.
     */
    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
