/*
 * Concrete scrolling subtitle list for SimpleSubtitle entries that renders each row as a plain
 * TextView.
 */
package com.zaldenix.subtitle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A simple implementation of subtitle synchronization view.
 */
public class SimpleSubtitleSyncView extends SubtitleSyncGenericView<TextView, SimpleSubtitle> {

    public SimpleSubtitleSyncView(Context context) {
        super(context);
    }

    public SimpleSubtitleSyncView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleSubtitleSyncView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected TextView buildUnitView(Context context) {
        // Returns a new TextView with no layout params; the parent adapter adds MATCH_PARENT width
        // and WRAP_CONTENT height when it creates a row.
        return new TextView(context);
    }
}
