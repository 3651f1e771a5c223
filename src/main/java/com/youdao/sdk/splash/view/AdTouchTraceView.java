/*
 * Draws the finger's trace over a splash ad and can turn a drag into a click. onTouchEvent grows
 * one Path from the down point through each move event, using quadratic segments for a smooth
 * line. invalidate then makes onDraw stroke that path with the Paint built in init. The
 * clickEnabled flag decides whether the end of a gesture calls callOnClick. setIsSupportClick sets
 * that flag, and so does moving more than 5 px from the down point.
 */
package com.youdao.sdk.splash.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.youdao.sdk.R;

public class AdTouchTraceView extends LinearLayout {
    /**
     * Only setIsSupportClick sets this back to false, so once a drag turns it on, later gestures
     * also fire clicks.
     */
    public boolean clickEnabled;
    public float downX;
    public float downY;
    public float lastY;
    public float lastX;
    public Paint paint;
    public Path path;

    public AdTouchTraceView(Context context) {
        super(context);
        this.downX = 0.0f;
        this.downY = 0.0f;
        this.lastX = 0.0f;
        this.lastY = 0.0f;
        this.clickEnabled = false;
        init(context);
    }

    public AdTouchTraceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.downX = 0.0f;
        this.downY = 0.0f;
        this.lastX = 0.0f;
        this.lastY = 0.0f;
        this.clickEnabled = false;
        init(context);
    }

    public AdTouchTraceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.downX = 0.0f;
        this.downY = 0.0f;
        this.lastX = 0.0f;
        this.lastY = 0.0f;
        this.clickEnabled = false;
        init(context);
    }

    public AdTouchTraceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.downX = 0.0f;
        this.downY = 0.0f;
        this.lastX = 0.0f;
        this.lastY = 0.0f;
        this.clickEnabled = false;
        init(context);
    }

    /**
     * Every constructor calls this after super, so path and paint exist before any touch or draw.
     * The colour and stroke width come from SDK resources.
     */
    public final void init(Context context) {
        this.path = new Path();
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(context.getResources().getColor(R.color.youdao_adsdk_color_touch_trace));
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(context.getResources().getDimensionPixelOffset(R.dimen.youdao_adsdk_touch_trace_stroke_width));
        this.paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(this.path, this.paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Action 0 is ACTION_DOWN; returning true claims the gesture so the move and up events
        // reach this view.
        if (event.getAction() == 0) {
            this.path.moveTo(x, y);
            this.lastX = x;
            this.lastY = y;
            this.downX = x;
            this.downY = y;
            return true;
        }
        if (event.getAction() == 2) {
            // Action 2 is ACTION_MOVE. The previous point is the control point and the midpoint is
            // the end. For example, last (0,0) and now (10,4) curves to (5,2).
            this.path.quadTo(this.lastX, this.lastY, (this.lastX + x) / 2.0f, (this.lastY + y) / 2.0f);
            this.lastX = x;
            this.lastY = y;
            invalidate();
            // Movement beyond 5 px on either axis marks the gesture as a drag that counts as a
            // click. For example, a down at (100,100) and a move to (100,106) qualifies.
            if (!this.clickEnabled && (Math.abs(x - this.downX) > 5.0f || Math.abs(y - this.downY) > 5.0f)) {
                this.clickEnabled = true;
            }
        } else if (event.getAction() == 1) {
            if (this.clickEnabled) {
                callOnClick();
            }
        } else if (this.clickEnabled) {
            callOnClick();
        }
        return super.onTouchEvent(event);
    }

    public void setIsSupportClick(boolean isSupportClick) {
        this.clickEnabled = isSupportClick;
    }
}
