/*
 * Polls registered ad views on the main looper, reports each view's impression to its
 * NativeResponse once, and then drops the view. addView stores the view and its response and
 * restarts polling. Each polling run times how long every view has stayed at least half visible,
 * then posts itself again only while the tracker is enabled and views remain. Both maps are
 * weak-keyed, so a view that is garbage collected just leaves them.
 */
package com.youdao.sdk.nativeads;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Records the impression of each registered ad view once at least half of it has been on screen
 * for a second. While enabled it checks the views four times a second.
 */
public class ViewImpressionTracker {
    private static final long CHECK_INTERVAL_MS = 250;
    private static final long MIN_VISIBLE_MS = 1000;

    private final Map<View, NativeResponse> mResponses = new WeakHashMap<>();
    private final Map<View, Long> mVisibleSince = new WeakHashMap<>();
    /**
     * Bound to the main looper, so the checks run on the UI thread, where view geometry is read.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Reused by every visibility check to avoid allocating a Rect each time.
     */
    private final Rect mRect = new Rect();
    private boolean mEnabled;

    private final Runnable mCheck = new Runnable() {
        @Override
        public void run() {
            checkViews();
            // Polling stops once disabled or out of views; a later addView while enabled starts it
            // again.
            if (mEnabled && !mResponses.isEmpty()) {
                mHandler.postDelayed(this, CHECK_INTERVAL_MS);
            }
        }
    };

    public ViewImpressionTracker(Context context) {
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
        // Removing first means repeated calls never leave two checks pending.
        mHandler.removeCallbacks(mCheck);
        if (enabled && !mResponses.isEmpty()) {
            mHandler.postDelayed(mCheck, CHECK_INTERVAL_MS);
        }
    }

    public void addView(View view, NativeResponse response) {
        mResponses.put(view, response);
        // A view that is added again starts its visible time from zero.
        mVisibleSince.remove(view);
        setEnabled(mEnabled);
    }

    public void removeView(View view) {
        mResponses.remove(view);
        mVisibleSince.remove(view);
    }

    private boolean isMostlyVisible(View view) {
        // Computed as long so a large view's width times height cannot overflow int.
        long area = (long) view.getWidth() * view.getHeight();
        if (!view.isShown() || area <= 0 || !view.getGlobalVisibleRect(mRect)) {
            return false;
        }
        // Example: a 200 by 100 view has area 20000; a visible part of 200 by 50 gives 2 * 10000 =
        // 20000, which counts as mostly visible.
        return 2L * mRect.width() * mRect.height() >= area;
    }

    private void checkViews() {
        long now = SystemClock.uptimeMillis();
        // Iterates a copy because removeView inside the loop changes mResponses.
        for (View view : new ArrayList<>(mResponses.keySet())) {
            NativeResponse response = mResponses.get(view);
            if (response == null || !isMostlyVisible(view)) {
                mVisibleSince.remove(view);
                continue;
            }
            Long since = mVisibleSince.get(view);
            // The first visible check only starts the clock; with checks at 0, 250, 500, 750 and
            // 1000 ms, the impression is recorded at the 1000 ms check, provided the view stayed
            // visible throughout.
            if (since == null) {
                mVisibleSince.put(view, now);
            } else if (now - since >= MIN_VISIBLE_MS) {
                response.recordImpression(view);
                removeView(view);
            }
        }
    }
}
