/*
 * Draws a circular progress indicator: a full background ring, then an arc or pie wedge sized by
 * progress/max, and optionally the whole-number percentage in the middle. XML attributes set the
 * colors, sizes, max and style once, in the constructor. The setters change one field and call
 * postInvalidate, so onDraw repaints from the new state. A single Paint is shared by every draw
 * step, so each step sets color, style and stroke width before it draws.
 */
package com.zaldenix.widget.rpb;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class RoundProgressBar extends View {

    /**
     * STROKE draws progress as an outlined arc and FILL as a solid wedge from the centre; these
     * are compared against the style attribute read in the constructor.
     */
    public static final int STROKE = 0;
    public static final int FILL = 1;
    private Paint mPaint;
    private int circleColor;
    private int circleProgressColor;
    private int textColor;
    private float textSize;
    private float circleWidth;
    private float circleMargin;

    private int max;
    private int progress;
    private boolean textIsDisplayable;
    private int style;
    /**
     * Bounding box of the progress arc, kept as a field and reset in every onDraw rather than
     * allocated per frame.
     */
    private RectF mOvalRectF = new RectF();

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        // Each R.styleable index constant picks one attribute out of this array; when the XML
        // omits an attribute, the default passed to each getter is used.
        TypedArray transitionStyle = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        circleColor = transitionStyle.getColor(R.styleable.RoundProgressBar_rpbCircleColor, Color.RED);
        circleProgressColor = transitionStyle.getColor(R.styleable.RoundProgressBar_rpbCircleProgressColor, Color.GREEN);
        textColor = transitionStyle.getColor(R.styleable.RoundProgressBar_rpbTextColor, Color.GREEN);
        textSize = transitionStyle.getDimension(R.styleable.RoundProgressBar_rpbTextSize, 16.f);
        circleWidth = transitionStyle.getDimension(R.styleable.RoundProgressBar_rpbCircleWidth, 3.f);
        circleMargin = transitionStyle.getDimension(R.styleable.RoundProgressBar_rpbCircleMargin, 0);
        max = transitionStyle.getInteger(R.styleable.RoundProgressBar_rpbMax, 100);
        textIsDisplayable = transitionStyle.getBoolean(R.styleable.RoundProgressBar_rpbTextIsDisplayable, false);
        style = transitionStyle.getInt(R.styleable.RoundProgressBar_rpbProgressbarStyle, 0);
        // Must come after the last read, because the TypedArray can't be used once it is recycled.
        transitionStyle.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the width is used, so the circle is centred at (width/2, width/2) whatever the
        // height is.
        int center = getWidth() / 2;
        // Pulls the stroke inside the view by half its width plus 2 px. Example: width 200 and
        // circleWidth 10 give center 100 and radius 100 - 5 - 2 = 93, so the outer edge of the
        // stroke sits at 98.
        int radius = (int) (center - circleWidth / 2 - 2);
        mPaint.setColor(circleColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(circleWidth);
        mPaint.setAntiAlias(true);
        canvas.drawCircle(center, center, radius, mPaint);
        // Resets the ring's stroke width before the same Paint is used for text.
        mPaint.setStrokeWidth(0);
        mPaint.setColor(textColor);
        mPaint.setTextSize(textSize);
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // The percentage is truncated, not rounded. Example: progress 1 of max 3 gives 33.33,
        // which becomes 33.
        int precent = (int) (((float) progress / (float) max) * 100);
        float textWidth = mPaint.measureText(String.valueOf(precent));
        //目前只显示圆环模式的文字
        if (textIsDisplayable && precent != 0 && style == STROKE) {
            // x is shifted left by half the measured width so the number is centred; y puts the
            // baseline half a text size below the centre. This runs only for a nonzero percentage
            // in STROKE style.
            canvas.drawText(String.valueOf(precent), center - textWidth / 2, center + textSize / 2, mPaint);
        }
        mPaint.setStrokeWidth(circleWidth);
        mPaint.setColor(circleProgressColor);
        // A square around the same centre and radius, so the arc traces exactly over the
        // background ring.
        mOvalRectF.set(center - radius, center - radius, center + radius, center
                + radius);

        switch (style) {
            case STROKE: {
                mPaint.setStyle(Paint.Style.STROKE);
                // The sweep starts at angle 0 (the 3 o'clock position) and is 360/max*progress
                // degrees. Example: max 100 and progress 25 give 90 degrees. useCenter false draws
                // only the arc, without lines to the centre.
                canvas.drawArc(mOvalRectF, 0,
                        (float) (360.0 / max * progress), false, mPaint);
                break;
            }
            case FILL: {
                // FILL_AND_STROKE together with useCenter true draws a filled pie wedge; nothing
                // is drawn at progress 0.
                mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress != 0)
                    canvas.drawArc(mOvalRectF, 0, (float) (360.0 / max * progress),
                            true, mPaint);
                break;
            }
            default:
                break;
        }
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Negative input throws. Values above max are clamped, so with max 100 a call with 150 stores
     * 100. postInvalidate then asks for a redraw and can be called off the UI thread.
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }

    public int getCricleColor() {
        return circleColor;
    }

    /**
     * Like the other setters below, stores the value and calls postInvalidate so the next frame
     * uses it.
     */
    public void setCricleColor(int circleColor) {
        this.circleColor = circleColor;
        postInvalidate();
    }

    public int getCricleProgressColor() {
        return circleProgressColor;
    }

    public void setCricleProgressColor(int circleProgressColor) {
        this.circleProgressColor = circleProgressColor;
        postInvalidate();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        postInvalidate();
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        postInvalidate();
    }

    public float getCircleWidth() {
        return circleWidth;
    }

    public void setCircleWidth(float circleWidth) {
        this.circleWidth = circleWidth;
        postInvalidate();
    }
}
