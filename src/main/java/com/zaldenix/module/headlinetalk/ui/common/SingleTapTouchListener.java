/*
 * Wraps a GestureDetector as a touch listener so a view reports confirmed single taps to one
 * SingleTapListener.
 */
package com.zaldenix.module.headlinetalk.ui.common;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports single taps on the view it is set on.
 */
public class SingleTapTouchListener implements View.OnTouchListener {

    public interface SingleTapListener {
        void onSingleTap();
    }

    private final GestureDetector mDetector;
    private SingleTapListener mListener;

    public SingleTapTouchListener(Context context) {
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector follow the rest of the gesture;
                // without it no tap would be reported.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed single tap fires only once the double-tap timeout passes with no
                // second tap, so a double tap reports nothing.
                if (mListener != null) {
                    mListener.onSingleTap();
                }
                return true;
            }
        });
    }

    public void setSingleTapListener(SingleTapListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns the detector's answer, which is true for every down because of onDown above, so
        // the touch is consumed here.
        return mDetector.onTouchEvent(event);
    }
}
