/*
 * Ready-to-use single-line subtitle view for SimpleSubtitle entries. Each constructor only passes
 * through to the parent, which creates the helper that shows the current line.
 */
package com.zaldenix.subtitle;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A simple implementation of <code>SingleLineGenericSubtitleTextView<></code>.
 * 
 */
public class SimpleSingleLineSubtitleView extends SingleLineGenericSubtitleTextView<SimpleSubtitle> {

    public SimpleSingleLineSubtitleView(Context context) {
        super(context);
    }

    public SimpleSingleLineSubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleSingleLineSubtitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
