/*
 * A FrameLayout that plays video on a centered SurfaceView it adds to itself. setDataSource sends
 * the path into VideoPlayer, through the cache proxy for http sources, and prepares it.
 * surfaceCreated attaches the display and prepares again, and onPrepared starts playback. Player
 * callbacks forward completion and errors to the splash listener and size the surface to the
 * video, while a positive aspectRatio makes onMeasure enlarge the view to that ratio.
 */
package com.youdao.sdk.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.danikula.videocache.HttpProxyCacheServer;
import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.nativeads.YoudaoSplashMediaView;
import com.youdao.sdk.other.VideoCacheHolder;
import com.youdao.sdk.other.VideoPlayer;
import com.youdao.sdk.other.VideoPlayerListener;

public class YoudaoCenterCropVideoPlayer extends FrameLayout{
    private VideoPlayer player;
    private YoudaoSplashMediaView.SplashVideoPlayListener videoPlayListener;
    private SurfaceView surfaceView;
    private RatioChangeListener ratioChangeListener;
    /**
     * Target height-to-width ratio, where 0 means none is enforced. It picks the branch in
     * onVideoSizeChanged and decides whether onMeasure reshapes the view.
     */
    private double aspectRatio;

    public YoudaoCenterCropVideoPlayer(Context context) {
        super(context);
        initialize();
    }

    public YoudaoCenterCropVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public YoudaoCenterCropVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public YoudaoCenterCropVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    /**
     * The player must exist before the surface view is added, because the surface callback hands
     * its holder to that player.
     */
    public final void initialize() {
        initPlayer();
        initSurfaceView();
    }

    public final void initPlayer() {
        player = new VideoPlayer();
        player.setListener(new VideoPlayerListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                YouDaoLog.d("onCompletion");
                // Playback is stopped before the listener hears of completion. Errors, by
                // contrast, are only logged and reported.
                player.stop();
                if(videoPlayListener != null) {
                    videoPlayListener.onVideoPlayComplete();
                }
            }

            @Override
            public void onError(MediaPlayer mediaPlayer, int what, int extra) {
                YouDaoLog.d("onError what = " + what + " extra= " + extra );
                if(videoPlayListener != null) {
                    videoPlayListener.onVideoError();
                }
            }

            @Override
            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                YouDaoLog.d("onVideoSizeChanged " + width + "" + height);
                if(width > 0 && height > 0) {
                    if (aspectRatio > 0.0) {
                        setAspectRatio((double) height / (double) width);
                    } else {
                        //这里用YoudaoCenterCropVideoPlayer的宽
                        LayoutParams fl = (LayoutParams) surfaceView.getLayoutParams();
                        // With no ratio set, the surface takes this view's current width and a
                        // height scaled to the video. A 1920x1080 video in a 1080-wide view gives
                        // 1080 * 1080 / 1920 = 607.5, which truncates to 607.
                        fl.width = getWidth();
                        fl.height = (int)((float)fl.width * (float)height / (float)width);
                        surfaceView.setLayoutParams(fl);
                    }
                }

            }

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Playback starts as soon as preparation completes, so callers of setDataSource
                // need no separate start call.
                startVideo();
            }

            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
                YouDaoLog.d("onBufferingUpdate percent = " + percent);
            }

            @Override
            public void onLoadingChanged(boolean isShow) {
                YouDaoLog.d("onLoadingChanged isShow = " + isShow);
            }

            @Override
            public void onStateChanged(int curState) {
                YouDaoLog.d("onStateChanged curState = " + curState);
            }
        });
    }

    public final void initSurfaceView() {
        surfaceView = new SurfaceView(getContext());
        // -1 is MATCH_PARENT for both dimensions, so the surface fills this view until
        // onVideoSizeChanged resizes it.
        LayoutParams layoutParams = new LayoutParams(-1, -1);
        layoutParams.gravity = Gravity.CENTER;
        addView(surfaceView, layoutParams);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                YouDaoLog.d("surfaceCreated ");
                // The display is attached before prepare so the video can render here.
                // setDataSource also calls prepare, so both the source and the surface lead into
                // it.
                player.setDisplay(surfaceHolder);
                player.prepare();
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                YouDaoLog.d("surfaceChanged " + i1 + "" +i2);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                YouDaoLog.d("surfaceDestroyed ");
            }
        });
    }

    /**
     * Sets the video path, playing http urls through the video cache proxy when it is available.
     *
     * @param videoPath local path or url of the video.
     */
    private void setVideoPath(String videoPath) {
        YouDaoLog.d("setVideoPath = " + videoPath);
        // Any path not starting with "http" is played directly. https urls also match this prefix
        // and go through the proxy.
        if(!videoPath.startsWith("http")) {
            player.setDataSource(videoPath);
        } else {
            try {
                // Probing for the class lets the view work without the cache library, in which
                // case it plays the raw url.
                Class.forName("com.danikula.videocache.HttpProxyCacheServer");
                HttpProxyCacheServer proxy = VideoCacheHolder.getInstance(getContext());
                String proxyUrl = proxy.getProxyUrl(videoPath);
                player.setDataSource(proxyUrl);
            } catch (ClassNotFoundException exp) {//没有集成 http cache 库，那么就直接使用原始 url 播放
                player.setDataSource(videoPath);
            }
        }
    }

    /**
     * onVideoStart fires on every call, including calls made from onPrepared.
     */
    public void startVideo() {
        player.start();
        if(videoPlayListener != null) {
            videoPlayListener.onVideoStart();
        }
    }

    public void pauseVideo() {
        player.pause();
    }

    public void stopVideo() {
        player.stop();
    }

    public void releaseVideo() {
        player.release();
    }

    /**
     * Requests a new aspect ratio.
     *
     * @param ratio the new aspect ratio, defined as <code>(double) height / width</code>. If 0, no ratio is enforced.
     */
    private void setAspectRatio(double ratio) {
        // An unchanged ratio skips both the listener and the relayout, so repeated size reports
        // cost nothing.
        if (ratio < 0) {
            throw new IllegalArgumentException();
        }
        YouDaoLog.d("Setting aspect ratio to " + ratio + " (was " + aspectRatio + ")");
        if (aspectRatio != ratio) {
            aspectRatio = ratio;
            if (ratioChangeListener != null) {
                ratioChangeListener.onAspectRatioChanged(ratio);
            }
            requestLayout();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        YouDaoLog.d("videoPlayer onMeasure target=" + aspectRatio + " width=["
                + MeasureSpec.toString(widthMeasureSpec) + "] height=["
                + MeasureSpec.toString(heightMeasureSpec) + "]");
        if (this.aspectRatio > 0) {
            int originalWidth = MeasureSpec.getSize(widthMeasureSpec);
            int originalHeight = MeasureSpec.getSize(heightMeasureSpec);

            int horizontalPadding = getPaddingLeft() + getPaddingRight();
            int verticalPadding = getPaddingTop() + getPaddingBottom();
            // Padding is removed so the ratio applies to the content area, and it is added back
            // before the new specs are built.
            originalWidth -= horizontalPadding;
            originalHeight -= verticalPadding;

            double viewRatio = (double) originalHeight / (double) originalWidth;
            // Example: ratio 0.5625 in a 1080x1920 area gives viewRatio 1.778 and a difference of
            // 0.5625 / 1.778 - 1 = -0.684. Height is kept and width becomes 1920 / 0.5625 = 3413.
            double aspectDifference = this.aspectRatio / viewRatio - 1;

            // Within a 1% difference the incoming specs are used unchanged.
            if (Math.abs(aspectDifference) < 0.01) {
                // aspectRatio is already good
                YouDaoLog.d("aspect ratio is good (target=" + aspectRatio
                        + ", view=" + originalWidth + "" + originalHeight + ")");
            } else {
                // Either branch enlarges one side past its incoming size, so the content covers
                // the available area at the target ratio.
                if (aspectDifference > 0) {
                    // keep width, derive height from the ratio
                    originalHeight = (int) (originalWidth * aspectRatio);
                } else {
                    // keep height, derive width from the ratio
                    originalWidth = (int) (originalHeight / aspectRatio);
                }
                YouDaoLog.d("new size=" + originalWidth + "" + originalHeight
                        + " + padding " + horizontalPadding + ""
                        + verticalPadding);
                originalWidth += horizontalPadding;
                originalHeight += verticalPadding;
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(originalWidth,
                        MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(originalHeight,
                        MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface RatioChangeListener {
        void onAspectRatioChanged(double ratio);
    }

    public void setDataSource(String videoPath) {
        // A null or empty path returns without touching the player, so nothing is prepared.
        if(TextUtils.isEmpty(videoPath)) {
            return;
        }
        setVideoPath(videoPath);
        player.prepare();
    }

    /**
     * The listener may be null, since every callback checks it before use.
     */
    public void setMVideoPlayListener(YoudaoSplashMediaView.SplashVideoPlayListener videoPlayListener) {
        this.videoPlayListener = videoPlayListener;
    }

    public void setRatioChangeListener(RatioChangeListener mListener) {
        this.ratioChangeListener = mListener;
    }

}
