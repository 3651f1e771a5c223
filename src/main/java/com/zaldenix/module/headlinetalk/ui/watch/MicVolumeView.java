/*
 * Draws a filled bar that rises from the bottom edge over a tinted background. The bar's height is
 * proportional to the last volume set.
 */
package com.zaldenix.module.headlinetalk.ui.watch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the microphone volume while a voice comment is recorded, as a bar of 0..100.
 */
public class MicVolumeView extends View {
    private final Paint mPaint = new Paint();
    private int mVolume;

    public MicVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.rgb(0x43, 0xA0, 0x47));
        setBackgroundColor(Color.argb(0xAA, 0, 0, 0));
    }

    public void setVolume(int volume) {
        // Clamping to 0..100 keeps the bar from exceeding the view or inverting. invalidate then
        // schedules a redraw with the new value.
        mVolume = Math.max(0, Math.min(100, volume));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, a height of 200 and a volume of 30 give top = 200 - 60 = 140, which fills
        // the lowest 60 px. Multiplying before dividing keeps integer precision.
        int top = getHeight() - getHeight() * mVolume / 100;
        canvas.drawRect(0, top, getWidth(), getHeight(), mPaint);
    }
}
