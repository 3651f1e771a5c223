/*
 * Forwards each size change to one optional listener after the layout has handled the change
 * itself.
 */
package com.zaldenix.module.headlinetalk.ui.watch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that reports its size changes (the soft keyboard opening or closing).
 */
public class MyRelativeLayout extends RelativeLayout {
    public interface OnResizeListener {
        /**
         * Receives the new and previous width and height, so comparing h with oldH tells whether
         * the layout shrank or grew.
         */
        void OnResize(int w, int h, int oldW, int oldH);
    }

    private OnResizeListener mListener;

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeListener(OnResizeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With no listener set, a size change is handled only by the layout.
        if (mListener != null) mListener.OnResize(w, h, oldw, oldh);
    }
}
