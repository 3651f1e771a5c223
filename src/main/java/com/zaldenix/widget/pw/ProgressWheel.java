/*
 * Draws a full gray ring and, over it, a blue arc whose sweep in degrees is the clamped progress,
 * with the text centered inside. Both setters store the value and invalidate, so the next onDraw
 * picks it up. onDraw recomputes the ring bounds from the current size and padding every time.
 */
package com.zaldenix.widget.pw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress (0 to 360 degrees) and shows a short text in its
 * middle, e.g. "45%" or a state letter.
 */
public class ProgressWheel extends View {

    private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private int mProgress = 0;
    private String mText = "";

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRimPaint.setStyle(Paint.Style.STROKE);
        // Stroke widths and text size are in dp scaled by density; for example, 3 dp is 9 px at
        // density 3.
        mRimPaint.setStrokeWidth(3 * density);
        mRimPaint.setColor(Color.LTGRAY);
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeWidth(3 * density);
        mBarPaint.setColor(0xFF1E88E5);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(11 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param progress degrees of the ring to fill, 0 to 360.
     */
    public void setProgress(int progress) {
        // Out-of-range values are clamped, so 400 becomes 360 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(360, progress));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setText(String text) {
        // Null is stored as empty text so that drawText never receives null.
        mText = text == null ? "" : text;
        invalidate();
    }

    public String getText() {
        return mText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bounds are inset by the stroke width so the stroke, which is centered on the bounds,
        // is not cut at the view's edge.
        float inset = mRimPaint.getStrokeWidth();
        mBounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(mBounds, 0, 360, false, mRimPaint);
        // A start angle of -90 begins the arc at the top, and a positive sweep runs clockwise.
        canvas.drawArc(mBounds, -90, mProgress, false, mBarPaint);
        // Ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down to center the glyphs. For example, ascent -30 and descent 8 shift the
        // baseline 11 px below the center.
        float y = mBounds.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(mText, mBounds.centerX(), y, mTextPaint);
    }
}
