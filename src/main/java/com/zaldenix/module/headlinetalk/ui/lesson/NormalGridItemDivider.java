/*
 * Reserves a strip as thick as the divider on the right and bottom of every grid cell, then paints
 * the divider drawable into those strips. Nothing is reserved or drawn until setDivider supplies a
 * drawable.
 */
package com.zaldenix.module.headlinetalk.ui.lesson;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the divider below and to the right of each cell of a grid.
 */
class NormalGridItemDivider extends RecyclerView.ItemDecoration {
    private Drawable mDivider;

    NormalGridItemDivider(Context context) {
    }

    void setDivider(Drawable divider) {
        mDivider = divider;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (mDivider != null) {
            // The thickness is the drawable's intrinsic height with a floor of 1 px, so a drawable
            // reporting -1 or 0 still gives a visible line. For example, a ColorDrawable reports
            // -1 and yields 1.
            int size = Math.max(mDivider.getIntrinsicHeight(), 1);
            outRect.set(0, 0, size, size);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int size = Math.max(mDivider.getIntrinsicHeight(), 1);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bottom strip spans the cell width plus size, so it also fills the corner where
            // the right and bottom strips meet.
            mDivider.setBounds(child.getLeft(), child.getBottom(), child.getRight() + size, child.getBottom() + size);
            mDivider.draw(c);
            // The right strip runs only the cell's own height, because the corner below it is
            // already painted.
            mDivider.setBounds(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom());
            mDivider.draw(c);
        }
    }
}
