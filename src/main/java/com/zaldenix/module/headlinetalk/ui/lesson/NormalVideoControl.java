/*
 * A BaseVideoControl that supplies its own layout resource and lets callers show or hide the
 * inherited play/pause button.
 */
package com.zaldenix.module.headlinetalk.ui.lesson;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.zaldenix.module.headlinetalk.R;
import com.zaldenix.module.headlinetalk.ui.common.BaseVideoControl;

public class NormalVideoControl extends BaseVideoControl {
    public NormalVideoControl(Context context) {
        super(context);
    }

    public NormalVideoControl(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalVideoControl(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NormalVideoControl(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Overrides the base class hook so that this control uses its own layout.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.headlinetalk_partial_normal_video_control;
    }

    /**
     * Hiding uses GONE rather than INVISIBLE, so the button also gives up its space and the views
     * next to it can shift.
     */
    public void showPlayPauseButton(boolean show) {
        if (show) {
            playPauseButton.setVisibility(VISIBLE);
        } else {
            playPauseButton.setVisibility(GONE);
        }
    }
}
