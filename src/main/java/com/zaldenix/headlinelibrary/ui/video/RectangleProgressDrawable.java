/*
 * Draws a rounded rectangle split vertically into a left-colour part and a right-colour part, with
 * the split at mProgressRatioPosition of the width. draw picks one of three shapes from where the
 * split falls. Near the left end the whole shape takes the right colour, near the right end it
 * takes the left colour, and otherwise two paths meet at the split line, each keeping the rounded
 * corners of its own side. The constructor and setter keep the ratio within 0 to 1, and changing
 * it, the alpha or the colour filter invalidates the drawable so it is redrawn.
 */
package com.zaldenix.headlinelibrary.ui.video;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RectangleProgressDrawable extends Drawable {

    private int mLeftColor;
    private int mRightColor;
    private Paint mPaint;
    /**
     * Fraction of the width where the two colours meet, from 0 to 1.
     */
    private float mProgressRatioPosition;
    /**
     * Used both for the corner arcs and as the width of the end zones in which draw paints a
     * single colour.
     */
    private int mCornerRadius;

    public RectangleProgressDrawable(int leftColor, int rightColor, int cornerRadius,
                                     float progressRatioPosition) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCornerRadius = cornerRadius;
        mLeftColor = leftColor;
        mRightColor = rightColor;
        // Out-of-range ratios such as 1.5 or -0.2 fall back to 0, which draw paints entirely in
        // the right colour.
        if (progressRatioPosition >= 0 && progressRatioPosition <= 1) {
            mProgressRatioPosition = progressRatioPosition;
        } else {
            mProgressRatioPosition = 0;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Coordinates run from 0 to bounds.right and from 0 to bounds.bottom. For example, a right
        // edge of 200, a ratio of 0.3 and a radius of 10 give progressX 60, which lies between 10
        // and 190, so the split branch draws.
        float progressX = bounds.right * mProgressRatioPosition;

        Path leftPath = new Path();
        Path rightPath = new Path();

        // A split at or inside the left corner zone would cut through the corner arc, so the whole
        // shape is drawn in the right colour; for example, 0.04 of 200 gives 8, which is at most
        // 10.
        if (progressX <= mCornerRadius) {
            mPaint.setColor(mRightColor);
            leftPath.moveTo(mCornerRadius, 0);
            leftPath.arcTo(new RectF(0, 0, mCornerRadius * 2,
                            mCornerRadius * 2),
                    -90, -90);
            leftPath.lineTo(0, bounds.bottom - mCornerRadius);
            leftPath.arcTo(new RectF(0, bounds.bottom - mCornerRadius * 2,
                            mCornerRadius * 2, bounds.bottom),
                    180, -90);
            leftPath.lineTo(bounds.right - mCornerRadius, bounds.bottom);
            leftPath.arcTo(new RectF(bounds.right - mCornerRadius * 2,
                            bounds.bottom - mCornerRadius * 2, bounds.right,
                            bounds.bottom),
                    90, -90);
            leftPath.lineTo(bounds.right, mCornerRadius);
            leftPath.arcTo(new RectF(bounds.right - mCornerRadius * 2,
                            0, bounds.right, mCornerRadius * 2),
                    0, -90);
            leftPath.close();
            canvas.drawPath(leftPath, mPaint);
        } else if (progressX >= bounds.right - mCornerRadius) {
            mPaint.setColor(mLeftColor);
            leftPath.moveTo(mCornerRadius, 0);
            leftPath.arcTo(new RectF(0, 0, mCornerRadius * 2,
                            mCornerRadius * 2),
                    -90, -90);
            leftPath.lineTo(0, bounds.bottom - mCornerRadius);
            leftPath.arcTo(new RectF(0, bounds.bottom - mCornerRadius * 2,
                            mCornerRadius * 2, bounds.bottom),
                    180, -90);
            leftPath.lineTo(bounds.right - mCornerRadius, bounds.bottom);
            leftPath.arcTo(new RectF(bounds.right - mCornerRadius * 2,
                            bounds.bottom - mCornerRadius * 2, bounds.right,
                            bounds.bottom),
                    90, -90);
            leftPath.lineTo(bounds.right, mCornerRadius);
            leftPath.arcTo(new RectF(bounds.right - mCornerRadius * 2,
                            0, bounds.right, mCornerRadius * 2),
                    0, -90);
            leftPath.close();
            canvas.drawPath(leftPath, mPaint);
        } else {
            // 左侧路径
            mPaint.setColor(mLeftColor);
            // Starts at the top of the split, runs round the two left corners and returns to the
            // bottom of the split, so the edge at the split is straight.
            leftPath.moveTo(progressX, 0);
            leftPath.lineTo(mCornerRadius, 0);
            leftPath.arcTo(new RectF(0, 0, mCornerRadius * 2,
                            mCornerRadius * 2),
                    -90, -90);
            leftPath.lineTo(0, bounds.bottom - mCornerRadius);
            leftPath.arcTo(new RectF(0, bounds.bottom - mCornerRadius * 2,
                            mCornerRadius * 2, bounds.bottom),
                    180, -90);
            leftPath.lineTo(progressX, bounds.bottom);
            leftPath.close();
            canvas.drawPath(leftPath, mPaint);

            // 右侧路径
            mPaint.setColor(mRightColor);
            // Mirrors the left path, covering the two right corners and meeting it along the same
            // vertical line at progressX.
            rightPath.moveTo(progressX, 0);
            rightPath.lineTo(bounds.right - mCornerRadius, 0);
            rightPath.arcTo(new RectF(bounds.right - mCornerRadius * 2,
                            0, bounds.right, mCornerRadius * 2),
                    -90, 90);
            rightPath.lineTo(bounds.right, bounds.bottom - mCornerRadius);
            rightPath.arcTo(new RectF(bounds.right - mCornerRadius * 2,
                            bounds.bottom - mCornerRadius * 2, bounds.right,
                            bounds.bottom),
                    0, 90);
            rightPath.lineTo(progressX, bounds.bottom);
            rightPath.close();
            canvas.drawPath(rightPath, mPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    public void setProgressRatioPosition(float progressRatioPosition) {
        // Unlike the constructor, this setter ignores an out-of-range value and keeps the previous
        // ratio without redrawing.
        if (progressRatioPosition >= 0 && progressRatioPosition <= 1) {
            this.mProgressRatioPosition = progressRatioPosition;
            invalidateSelf();
        }
    }

    public float getProgressRatioPosition() {
        return mProgressRatioPosition;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the rounded corners leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
