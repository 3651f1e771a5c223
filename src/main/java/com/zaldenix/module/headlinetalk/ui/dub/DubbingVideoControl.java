/*
 * Reuses NormalVideoControl's behaviour on the dubbing screen and changes only the layout it
 * inflates. The three constructors pass straight to the parent, so code and XML inflation, with or
 * without a style attribute, all work.
 */
package com.zaldenix.module.headlinetalk.ui.dub;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldenix.module.headlinetalk.R;
import com.zaldenix.module.headlinetalk.ui.lesson.NormalVideoControl;

public class DubbingVideoControl extends NormalVideoControl {
    public DubbingVideoControl(Context context) {
        super(context);
    }

    public DubbingVideoControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DubbingVideoControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.headlinetalk_partail_dubbing_video_control;
    }
}
