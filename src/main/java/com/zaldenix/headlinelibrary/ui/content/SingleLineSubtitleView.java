/*
 * Adds a display mode to the generic one-line subtitle view. The mode is stored for
 * getSubtitleMode and copied into each current subtitle.
 */
package com.zaldenix.headlinelibrary.ui.content;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldenix.subtitle.SingleLineGenericSubtitleTextView;

/**
 * The subtitle line shown over the video, in the mode of {@link ChForeignSubtitle}.
 */
public class SingleLineSubtitleView extends SingleLineGenericSubtitleTextView<ChForeignSubtitle> {
    private int mMode;

    public SingleLineSubtitleView(Context context) {
        super(context);
    }

    public SingleLineSubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleLineSubtitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getSubtitleMode() {
        return mMode;
    }

    public void setSubtitleMode(int mode) {
        // Stored first, then copied into the subtitles held now, and the view is redrawn. Any mode
        // other than 2 shows the foreign line alone.
        mMode = mode;
        ChForeignSubtitle.setMode(getSubtitles(), mode);
        updateContentViews();
    }
}
