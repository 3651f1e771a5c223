/*
 * Clips the image view's normal drawing to a rounded rectangle covering the whole view. The
 * rectangle and path are reset on each draw so they follow size changes without new allocations.
 */
package com.zaldenix.concept2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view whose picture has rounded corners.
 */
public class RoundAngleImageView extends ImageView {
    private final Path mClip = new Path();
    private final RectF mRect = new RectF();

    public RoundAngleImageView(Context context) {
        super(context);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is ten density-independent pixels, so on a screen density of 3 each corner is
        // rounded with a 30-pixel radius.
        float radius = 10 * getResources().getDisplayMetrics().density;
        mRect.set(0, 0, getWidth(), getHeight());
        mClip.reset();
        mClip.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        // Saving before and restoring after the superclass draws confines the clip to the picture
        // alone.
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
