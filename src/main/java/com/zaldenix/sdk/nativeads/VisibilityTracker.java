/*
 * Keeps a weakly held map from views to their minimum visible percent. 100 ms after an addView, it
 * checks every tracked view on the main thread and hands the listener the visible and invisible
 * lists. Calls made within that window merge into one check, and no check repeats on its own, so
 * views are rechecked only when some view is added again. clear drops the views and any pending
 * check; destroy also drops the listener.
 */
package com.zaldenix.sdk.nativeads;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Tells its listener which of the tracked views are visible (by at least the given percent of
 * their area) and which are not; checked shortly after each addView.
 */
class VisibilityTracker {
    interface VisibilityChangeListener {
        void onVisibilityChanged(List<View> visibleViews, List<View> invisibleViews);
    }

    private static final long CHECK_DELAY_MILLIS = 100;
    /**
     * Weak keys let a view that nothing else references drop out without a removeView call.
     */
    private final Map<View, Integer> mTrackedViews = new WeakHashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Rect mClipRect = new Rect();
    private VisibilityChangeListener mListener;
    /**
     * True while a check is posted; it stops a burst of addView calls from posting more than one
     * check.
     */
    private boolean mCheckPending;

    VisibilityTracker(Context context) {
    }

    void setVisibilityTrackerListener(VisibilityChangeListener listener) {
        mListener = listener;
    }

    void addView(View view, int minPercentageViewed) {
        mTrackedViews.put(view, minPercentageViewed);
        scheduleVisibilityCheck();
    }

    void removeView(View view) {
        mTrackedViews.remove(view);
    }

    void clear() {
        mTrackedViews.clear();
        // This also removes a posted check. Resetting the flag lets the next addView schedule a
        // fresh one.
        mHandler.removeCallbacksAndMessages(null);
        mCheckPending = false;
    }

    void destroy() {
        clear();
        mListener = null;
    }

    private void scheduleVisibilityCheck() {
        if (mCheckPending) {
            return;
        }
        mCheckPending = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Cleared first, so an addView made from inside the listener can schedule the next
                // check.
                mCheckPending = false;
                List<View> visible = new ArrayList<>();
                List<View> invisible = new ArrayList<>();
                for (Map.Entry<View, Integer> entry : mTrackedViews.entrySet()) {
                    if (isVisible(entry.getKey(), entry.getValue())) {
                        visible.add(entry.getKey());
                    } else {
                        invisible.add(entry.getKey());
                    }
                }
                if (mListener != null) {
                    mListener.onVisibilityChanged(visible, invisible);
                }
            }
        }, CHECK_DELAY_MILLIS);
    }

    private boolean isVisible(View view, int minPercentageViewed) {
        if (view == null || view.getVisibility() != View.VISIBLE || view.getParent() == null) {
            return false;
        }
        if (!view.getGlobalVisibleRect(mClipRect)) {
            return false;
        }
        // Longs keep width times height from overflowing int.
        long visibleArea = (long) mClipRect.height() * mClipRect.width();
        long totalArea = (long) view.getHeight() * view.getWidth();
        // Ratios are compared by cross-multiplying, and a zero-size view is never visible. For
        // example, at 50 percent a 100x200 view with a 100x100 clip gives 100*10000 = 1000000 >=
        // 50*20000 = 1000000, so it counts as visible.
        return totalArea > 0 && 100 * visibleArea >= (long) minPercentageViewed * totalArea;
    }
}
