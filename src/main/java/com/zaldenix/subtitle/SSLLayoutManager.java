/*
 * Vertical LinearLayoutManager whose smooth scrolls stop with the target item centered in the
 * list, at a fixed speed; instant scrolls keep the base behavior.
 */
package com.zaldenix.subtitle;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 滚动到中间的线性布局.
 */
public class SSLLayoutManager extends LinearLayoutManager {

    public SSLLayoutManager(Context context) {
        this(context, LinearLayoutManager.VERTICAL, false);
    }

    public SSLLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Each smooth scroll gets a fresh CenterSmoothScroller, told whether the layout stacks from
     * the end.
     */
    @Override public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        CenterSmoothScroller centerSmoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        centerSmoothScroller.setFromEnd(getStackFromEnd());
        centerSmoothScroller.setTargetPosition(position);
        startSmoothScroll(centerSmoothScroller);
    }

    private class CenterSmoothScroller extends LinearSmoothScroller {

        private boolean isFromEnd;

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        public void setFromEnd(boolean fromEnd) {
            this.isFromEnd = fromEnd;
        }

        @Override public PointF computeScrollVectorForPosition(int targetPosition) {
            // The direction toward the target comes from the outer layout manager.
            return SSLLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns the distance from the view's center to the box's center, so the target
            // always ends centered whatever snapPreference says. A box from 0 to 1000 and a view
            // from 800 to 900 give 500 - 850 = -350.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override protected int getVerticalSnapPreference() {
            return isFromEnd ? SNAP_TO_END : SNAP_TO_START;
        }

        /**
         * 设置滚动速度.
         */
        @Override protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel, the same on every screen density: 1000 pixels take about 200
            // ms.
            return 0.2f;
        }
    }
}
