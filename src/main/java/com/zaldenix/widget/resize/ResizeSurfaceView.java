/*
 * Measures itself to the largest size that fits the space it is given while keeping the video's
 * width-to-height ratio. setVideoSize stores the size and requests a new layout so that onMeasure
 * runs again.
 */
package com.zaldenix.widget.resize;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * A SurfaceView that keeps the video's aspect ratio inside the space it is given.
 */
public class ResizeSurfaceView extends SurfaceView {

    private int mVideoWidth;
    private int mVideoHeight;

    public ResizeSurfaceView(Context context) {
        this(context, null);
    }

    public ResizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        // Until both video dimensions are positive, the view keeps the default size taken from the
        // measure specs.
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            // Ratios are compared by cross-multiplying in longs. For example, a 1920x1080 video in
            // 1080x1080 has 1920*1080 > 1080*1080, so height becomes 1080*1080/1920 = 607.
            if ((long) mVideoWidth * height > (long) width * mVideoHeight) {
                height = (int) ((long) width * mVideoHeight / mVideoWidth);
            } else {
                width = (int) ((long) height * mVideoWidth / mVideoHeight);
            }
        }
        setMeasuredDimension(width, height);
    }
}
