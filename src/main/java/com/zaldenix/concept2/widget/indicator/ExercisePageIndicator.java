/*
 * Adds nothing to PageIndicator. Both constructor forms pass straight through, so its look and
 * behaviour are entirely those of the superclass.
 */
package com.zaldenix.concept2.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The page dots of the exercise screens.
 */
public class ExercisePageIndicator extends PageIndicator {

    public ExercisePageIndicator(Context context) {
        super(context);
    }

    public ExercisePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
