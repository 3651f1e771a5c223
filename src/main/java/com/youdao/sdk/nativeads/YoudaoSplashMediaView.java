/*
 * Shows a splash ad's main media and resizes itself to the media's height-to-width ratio. renderAd
 * records the impression, then either adds a center-cropped video player above the base image view
 * or loads the image through ImageService; whichever media arrives passes its ratio to
 * setAspectRatio, which clamps it and requests a layout. onMeasure then derives height from width
 * and that ratio. The video listener must be set before renderAd, because the player receives it
 * when created, and the range must be set before the media reports its ratio.
 */
package com.youdao.sdk.nativeads;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.player.YoudaoCenterCropVideoPlayer;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class YoudaoSplashMediaView extends FrameLayout {
    private ImageView mMainImageView;
    private YoudaoCenterCropVideoPlayer mVideoPlayer;
    /**
     * mTargetAspect is height divided by width; 0 means no ratio yet, and onMeasure then leaves
     * sizing to the parent. Min and max of 0 mean no clamping.
     */
    private double mTargetAspect, mMinAspectRatio, mMaxAspectRatio;
    private boolean mIsFullscreen;
    private SplashVideoPlayListener videoPlayListener;

    public YoudaoSplashMediaView(Context context) {
        super(context);
        init();
    }

    public YoudaoSplashMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YoudaoSplashMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public YoudaoSplashMediaView(Context context, AttributeSet attrs,
                                 int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private LayoutParams getParams() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    private void init() {
        mMainImageView = new ImageView(getContext());
        mMainImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mMainImageView, getParams());
    }

    /**
     * Added after the image view, so the player is drawn over it in the FrameLayout.
     */
    private void playVideo(String url) {
        mVideoPlayer = new YoudaoCenterCropVideoPlayer(getContext());
        mVideoPlayer.setMVideoPlayListener(videoPlayListener);
        mVideoPlayer.setRatioChangeListener(new YoudaoCenterCropVideoPlayer.RatioChangeListener() {
            @Override
            public void onAspectRatioChanged(double aspectRatio) {
                YoudaoSplashMediaView.this.setAspectRatio(aspectRatio);
            }
        });
        addView(mVideoPlayer, getParams());
        mVideoPlayer.setDataSource(url);
    }

    private void renderImage(final String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        final List<String> imageUrls = Collections.singletonList(imageUrl);
        ImageService.get(getContext(), imageUrls, new ImageService.ImageServiceListener() {
            @Override
            public void onSuccess(Map<String, Bitmap> bitmaps) {
                final Bitmap bitmap = bitmaps.get(imageUrl);
                if (bitmap == null) return;
                mMainImageView.setImageBitmap(bitmap);
                YouDaoLog.v("imageView " + bitmap.getWidth() + "x" + bitmap.getHeight());
                // Height over width, e.g. a 1080x1920 bitmap gives about 1.78.
                setAspectRatio((double) bitmap.getHeight() / bitmap.getWidth());
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * Full-screen ads skip resizing altogether. Clamping needs both bounds positive: 1.78 with a
     * range of 0.5 to 1.5 becomes 1.5.
     */
    private void setAspectRatio(double aspectRatio) {
        if (!mIsFullscreen) {
            mTargetAspect = aspectRatio;
            if (mMaxAspectRatio > 0 && mMinAspectRatio > 0) {
                if (mTargetAspect > mMaxAspectRatio) {
                    mTargetAspect = mMaxAspectRatio;
                } else if (mTargetAspect < mMinAspectRatio) {
                    mTargetAspect = mMinAspectRatio;
                }
            }
            YouDaoLog.d("targetAspectRatio = " + mTargetAspect + " maxAspectRatio = " + mMaxAspectRatio
                    + " minAspectRatio = " + mMinAspectRatio);
            requestLayout();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only pauses; the player stays a child of this view.
        if (null != mVideoPlayer)
            mVideoPlayer.pauseVideo();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // getMeasuredWidth/Height still hold the previous pass's result here, 0 on the first pass.
        // Width is the exact size, the smaller of the limit and the previous width, or the
        // previous width when unspecified; an exact 1080 at ratio 0.5 gives height 540.
        if (mTargetAspect > 0.0f) {
            int width;
            int height;
            final int hMode = MeasureSpec.getMode(widthMeasureSpec);
            final int vMode = MeasureSpec.getMode(heightMeasureSpec);
            final int hSize = MeasureSpec.getSize(widthMeasureSpec);
            final int vSize = MeasureSpec.getSize(heightMeasureSpec);
            final int mWidth = getMeasuredWidth();
            final int mHeight = getMeasuredHeight();
            if (hMode == MeasureSpec.EXACTLY) {
                width = hSize;
            } else if (hMode == MeasureSpec.AT_MOST) {
                width = Math.min(hSize, mWidth);
            } else {
                width = mWidth;
            }
            height = (int) (width * mTargetAspect);

            // Differences under 2 px on both axes are left alone, so rounding does not keep
            // rewriting the layout params.
            if (Math.abs(height - mHeight) < 2 && Math.abs(width - mWidth) < 2) {
            } else {
                // 尺寸差异不小于2像素，重置尺寸
                YouDaoLog.d("Resetting mediaLayout size to " + width + "x" + height);
                getLayoutParams().width = width;
                getLayoutParams().height = height;
            }
        }

        // Measures with the incoming specs; the changed layout params only affect the specs the
        // parent passes on a later pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public <T extends YoudaoBaseSplashAd> void renderAd(final T ad) {
        if (ad == null) return;
        // The impression is recorded before any media has loaded.
        ad.recordImpression(this);
        mIsFullscreen = ad.isFullScreen();
        YouDaoLog.d("splash renderAd isFullscreen = " + mIsFullscreen);
        // Video only when the ad reports it cached; otherwise the main image, and an empty image
        // URL shows nothing.
        if (ad.isVideoAd() && ad.isVideoCached()) {
            playVideo(ad.getVideoUrl());
        } else {
            renderImage(ad.getMainImageUrl());
        }
        if (ad.isFullScreenClick()) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ad.handleClick(v);
                }
            });
        }
    }

    /**
     * A pair with max below min, or min of 0 or less, is ignored and the earlier range stays.
     */
    public void setAspectRatioRange(double min, double max) {
        if (max >= min && min > 0) {
            mMinAspectRatio = min;
            mMaxAspectRatio = max;
        }
    }

    public void setVideoPlayListener(SplashVideoPlayListener videoPlayListener) {
        this.videoPlayListener = videoPlayListener;
    }

    public interface SplashVideoPlayListener {
        void onVideoStart();

        void onVideoPlayComplete();

        void onVideoError();
    }
}
