package com.zaldenix.module.headlinetalk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal bar of the time recorded of one dubbing sentence, in milliseconds.
 */
public class DubbingProgressBar extends ProgressBar {

    public DubbingProgressBar(Context context) {
        this(context, null);
    }

    public DubbingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    /**
     * The sentence lasts duration plus a margin of extra milliseconds.
     */
    public void setTime(long duration, long extra) {
        // Milliseconds, cast to int. 3000 ms plus 500 extra gives a max of 3500.
        setMax((int) (duration + extra));
        setProgress(0);
    }

    public void setTimeProgress(long time) {
        // Capped at max, so time past the end shows a full bar.
        setProgress((int) Math.min(time, getMax()));
    }
}
