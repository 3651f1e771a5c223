/*
 * Shows one video ad with a cover image and an end frame, and sends its tracking reports through
 * CommReportHelper. setVideo builds the player, the cover and the end frame once, then starts a
 * main-thread poll that requests playback only when the screen is on and at least 80% of the view
 * is on screen. startPlayback starts only after the player is prepared and before completion, so
 * whichever of the visibility check and onPrepared comes last starts the video. While it plays, a
 * one-second poll sends the 25%, 50% and 75% reports. Completion shows the end frame, and onPause,
 * onResume and onDestory follow the host's lifecycle.
 */
package com.yd.saas.s2s.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.yd.saas.common.rest.AdHttpUtils;
import com.yd.saas.config.http.HttpCallbackBytesListener;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.s2s.R;
import com.yd.saas.s2s.sdk.helper.AdInfoPoJo;
import com.yd.saas.s2s.sdk.helper.CommReportHelper;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;

public class S2SVideoView extends FrameLayout {


    /**
     * Main-looper handler that runs the visibility poll; it acts only on message 1, and onDestory
     * clears its queue.
     */
    Handler checkHandler;

    private VideoView videoView;

    private Context context;

    private TextView endTitleText;
    private TextView endButtonText;
    private RelativeLayout endFrameLayout;

    private ImageView endLogoImage;
    private ImageView coverImage;

    private S2SVideoPlayListener playListener;

    /**
     * Position in milliseconds saved by onPause and used once by onResume; -1 means there is
     * nothing to restore.
     */
    private int savedPosition = -1;
    private final int playType = 1;
    private boolean playRequested;   // 是否已请求播放（调用过 startPlayback）
    private boolean prepared;         // MediaPlayer 是否已准备就绪（onPrepared）
    private boolean completed;        // 是否已播放完毕
    private boolean soundEnabled;     // 视频播放后是否有声音

    /**
     * Each flag lets its quartile report fire at most once; none of them is ever reset.
     */
    private boolean firstQuartileReported = false;
    private boolean midpointReported = false;
    private boolean thirdQuartileReported = false;

    /**
     * Ad data from setVideo; the player callbacks write timing and status fields into it before
     * passing it to CommReportHelper.
     */
    private AdInfoPoJo adInfo;

    /**
     * Taken from onPrepared and null until then, so before preparation getProgress returns -1 and
     * setSoundEnable only stores the flag.
     */
    private MediaPlayer mediaPlayer;
    /**
     * A Handler built without a looper binds to the constructing thread's looper; it drives the
     * once-a-second progress poll.
     */
    private Handler progressHandler = new Handler();

    /**
     * Each constructor paints the background black and binds the visibility handler to the main
     * looper, so its checks run on the UI thread whoever creates the view.
     */
    public S2SVideoView(Context context) {
        super(context);
        this.context = context;
        this.setBackgroundColor(Color.BLACK);
        checkHandler = new CheckHandler(Looper.getMainLooper());
    }

    public S2SVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setBackgroundColor(Color.BLACK);
        checkHandler = new CheckHandler(Looper.getMainLooper());

    }

    public S2SVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.setBackgroundColor(Color.BLACK);
        checkHandler = new CheckHandler(Looper.getMainLooper());

    }


    /**
     * Returns at once for null info or an empty video URL. The first valid call builds the player,
     * cover and end frame and schedules the first visibility check 500 ms later. Later calls
     * replace adInfo but keep the existing player and only post an immediate visibility check.
     */
    public void setVideo(AdInfoPoJo info) {
        if (info == null || TextUtils.isEmpty(info.video_url)) {
            return;
        }
        adInfo = info;
        if (videoView == null) {
            videoView = new VideoView(context);
            // The controller is attached but hidden, so no playback controls appear over the ad.
            MediaController mediaController = new MediaController(context);
            mediaController.setVisibility(View.GONE);
            videoView.setMediaController(mediaController);
            videoView.setVideoPath(info.video_url);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // VIDEO_TIME is kept in whole seconds; a 15,400 ms duration becomes 15.
                    S2SVideoView.this.mediaPlayer = mediaPlayer;
                    prepared = true;
                    adInfo.PLAY_LAST_FRAME = 1;
                    adInfo.VIDEO_TIME = videoView.getDuration() / 1000;
                    // If the visibility check asked for playback before preparation ended,
                    // startPlayback returned early; this call carries out that pending request.
                    if (!completed && playRequested) {
                        startPlayback();
                    }
                }
            });

            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Setting completed first keeps onPrepared, startPlayback and onResume from
                    // starting the ad again. END_TIME is stored in seconds.
                    completed = true;
                    showEndFrame();
                    CommReportHelper.getInstance().reportVideoEnd(info, videoView.getDuration());
                    info.END_TIME = videoView.getDuration() / 1000;
                    CommReportHelper.getInstance().reportVideoInfo(info);
                    if (playListener != null) {
                        playListener.onVideoPlayComplete();
                    }
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    // STATUS is set to 2 before the report. Returning true tells the player the
                    // error was handled, so the completion listener does not run after it.
                    info.END_TIME = mediaPlayer.getDuration() / 1000;
                    info.STATUS = 2;
                    CommReportHelper.getInstance().reportVideoInfo(info);
                    if (playListener != null) {
                        playListener.onVideoPlayError(what, extra);
                    }
                    return true;
                }
            });
            // -1 is MATCH_PARENT for both sides; the cover reuses these params, so it covers the
            // video until startPlayback hides it.
            LayoutParams layoutParams = new LayoutParams(-1, -1);
            layoutParams.gravity = Gravity.CENTER;
            addView(videoView, layoutParams);

            coverImage = new ImageView(context);
            coverImage.setBackgroundColor(Color.parseColor("#ffffff"));
            coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
            addView(coverImage, layoutParams);
            // 封面图
            if (!TextUtils.isEmpty(info.img_url)) {
                // Decode failures are swallowed, which leaves the cover plain white.
                AdHttpUtils.getInstance().doGet(info.img_url, new HttpCallbackBytesListener() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        try {
                            Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));
                            coverImage.setImageBitmap(bitmap);
                        } catch (Exception e) {
                        }

                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
            }

            // 延迟检查可见性，足够可见时开始播放
            if (checkHandler != null) {
                // Message 1 starts the CheckHandler poll, which repeats every 500 ms until the
                // view is visible enough.
                checkHandler.sendEmptyMessageDelayed(1, 500);
            }
            // The end-frame logo prefers logo_icon and falls back to the cover URL. With neither,
            // setVideo returns here, no end frame is built, and showEndFrame later does nothing.
            String logoUrl = "";
            if (!TextUtils.isEmpty(info.logo_icon)) {
                logoUrl = info.logo_icon;
            }
            if (TextUtils.isEmpty(logoUrl) && !TextUtils.isEmpty(info.img_url)) {
                logoUrl = info.img_url;
            }
            if (TextUtils.isEmpty(logoUrl)) {
                return;
            }
            AdHttpUtils.getInstance().doGet(logoUrl, new HttpCallbackBytesListener() {
                @Override
                public void onSuccess(byte[] bytes) {
                    try {
                        ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
                        // READY_TIME is stamped as soon as the logo bytes arrive, before decoding.
                        info.READY_TIME = System.currentTimeMillis();
                        Bitmap bitmap = BitmapFactory.decodeStream(stream);
                        // Inflated without a parent and kept hidden; showEndFrame attaches it only
                        // on completion.
                        endFrameLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.s2s_video_view_end_frame, null);
                        endFrameLayout.setVisibility(GONE);
                        endLogoImage = (ImageView) endFrameLayout.findViewById(R.id.s2s_video_view_finish_logo_imageview);
                        endTitleText = (TextView) endFrameLayout.findViewById(R.id.s2s_video_view_finish_title_textview);
                        endButtonText = (TextView) endFrameLayout.findViewById(R.id.s2s_video_view_finish_button);
                        endLogoImage.setImageBitmap(bitmap);
                        endLogoImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        if (!TextUtils.isEmpty(info.title)) {
                            endTitleText.setText(info.title);
                        }

                        // An empty button label falls back to a fixed default label.
                        String endButtonTextValue = info.creative.button;
                        if (TextUtils.isEmpty(endButtonTextValue)) {
                            endButtonTextValue = "查看详情";
                        }
                        endButtonText.setText(endButtonTextValue);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onError(Exception e) {
                }
            });

        } else {
            // The player already exists, so only an immediate visibility check is needed.
            if (checkHandler != null) {
                checkHandler.sendEmptyMessage(1);
            }
        }

    }

    /**
     * Position in milliseconds once prepared, otherwise -1.
     */
    public long getProgress() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return -1;
    }

    /**
     * Does nothing unless the logo download has built the end frame. The logo is a square whose
     * side is 25% of the shorter side after capping to the screen size. For example, a 1080x608
     * view on a 1080x2340 screen gives a 152x152 logo.
     */
    private void showEndFrame() {
        if (endFrameLayout == null || endLogoImage == null || endTitleText == null || endButtonText == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        if (width > DeviceUtil.getMobileWidth()) {
            width = DeviceUtil.getMobileWidth();
        }
        if (height > DeviceUtil.getMobileHeight()) {
            height = DeviceUtil.getMobileHeight();
        }
        if (width > height) {
            endLogoImage.setLayoutParams(new LinearLayout.LayoutParams((int) (height * 0.25), (int) (height * 0.25)));
        } else {
            endLogoImage.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.25), (int) (width * 0.25)));
        }
        endFrameLayout.setVisibility(View.VISIBLE);
        // Detach from any earlier parent first, because addView throws IllegalStateException for a
        // child that already has one.
        if (endFrameLayout.getParent() != null && endFrameLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) endFrameLayout.getParent()).removeView(endFrameLayout);
        }
        addView(endFrameLayout);
    }

    public void setVideoPlayListener(S2SVideoPlayListener playListener) {
        this.playListener = playListener;
    }


    /**
     * Records the request even when it cannot start yet, so onPrepared can start it later. Once it
     * can start, it reports the start, mutes unless sound is enabled, starts the video, hides the
     * cover and restarts the progress poll.
     */
    private void startPlayback() {
        playRequested = true;
        if (videoView == null) {
            return;
        }
        if (!prepared) {
            return;
        }
        if (completed) {
            return;
        }
        CommReportHelper.getInstance().reportVideoStart(adInfo, videoView.getDuration());
        // soundEnabled starts false, so unless setSoundEnable(true) ran first, playback begins
        // muted and a mute event is reported.
        if (!soundEnabled) {
            mediaPlayer.setVolume(0, 0);
            CommReportHelper.getInstance().reportVideoMute(adInfo);
        }
        videoView.start();
        if (playListener != null) {
            playListener.onVideoPlayStart();
        }
        if (coverImage != null) {
            coverImage.setVisibility(View.GONE);
        }

        // Clear any earlier poll so that repeated calls never run two loops at once.
        progressHandler.removeCallbacksAndMessages(null);
        progressHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    long duration = videoView.getDuration();
                    long position = videoView.getCurrentPosition();
                    long remaining = duration - position;

                    //上报 25%、50%、75% 进度
                    if (videoView != null && videoView.getDuration() != 0) {
                        // The cast truncates: 7,600 ms of 30,000 ms gives 25.33, so 25, which
                        // fires the first-quartile report. One tick can fire several reports if
                        // the position has passed more than one threshold.
                        int progress = (int) ((double) videoView.getCurrentPosition() / videoView.getDuration() * 100.0);

                        if (progress >= 25 && !firstQuartileReported) {
                            firstQuartileReported = true;
                            CommReportHelper.getInstance().reportVideoFirst(adInfo);
                        }
                        if (progress >= 50 && !midpointReported) {
                            midpointReported = true;
                            CommReportHelper.getInstance().reportVideomMidpoint(adInfo);
                        }
                        if (progress >= 75 && !thirdQuartileReported) {
                            thirdQuartileReported = true;
                            CommReportHelper.getInstance().reportVideoThird(adInfo);
                        }
                    }


                    // Checks again every second while time remains; the loop stops at the end or
                    // on any exception.
                    if (remaining > 0) {
                        progressHandler.postDelayed(this, 1000);
                    } else {
                        progressHandler.removeCallbacksAndMessages(null);
                    }
                } catch (Throwable e) {
                    if (progressHandler != null) {
                        progressHandler.removeCallbacksAndMessages(null);
                    }
                }

            }
        });
    }

    /**
     * Restores the position saved by onPause before resuming; it does nothing after completion or
     * after onDestory.
     */
    public void onResume() {
        if (videoView != null && !completed) {
            if (savedPosition != -1) {
                videoView.seekTo(savedPosition);
                savedPosition = -1;
            }
            videoView.resume();
            videoView.start();
        }
    }

    /**
     * Saves the position in milliseconds so onResume can seek back to it.
     */
    public void onPause() {
        if (videoView != null && !completed) {
            savedPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    /**
     * Setting completed keeps the player callbacks and onResume from starting playback again once
     * the VideoView is dropped.
     */
    public void onDestory() {
        if (videoView != null) {
            completed = true;
            videoView.stopPlayback();
            videoView = null;
            if (checkHandler != null) {
                checkHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    public boolean getSoundEnableStatus() {
        return soundEnabled;
    }

    /**
     * Stores the choice and applies it at once if the player is ready; otherwise startPlayback
     * applies muting when playback begins.
     */
    public void setSoundEnable(boolean soundEnable) {
        this.soundEnabled = soundEnable;
        if (mediaPlayer != null) {
            try {
                if (soundEnable) {
                    mediaPlayer.setVolume(1.0f, 1.0f);
                } else {
                    mediaPlayer.setVolume(0, 0);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * On message 1 it starts playback if the view is at least 80% on screen with the screen on, or
     * else posts itself again after 500 ms. After requesting playback it stops polling, and the
     * playRequested flag lets onPrepared finish the start.
     */
    class CheckHandler extends Handler {
        CheckHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (isViewVisibleEnough(S2SVideoView.this, 80, false)) {
                    startPlayback();
                    return;
                }
                if (checkHandler != null) {
                    checkHandler.sendEmptyMessageDelayed(1, 500);
                }
            }
        }
    }


    private boolean isViewVisibleEnough(View view, int minVisiblePercent, boolean needFocus) {
        return view != null && isScreenOn(view.getContext()) && isViewRectVisible(view, minVisiblePercent, needFocus);
    }

    /**
     * Calls PowerManager.isScreenOn through reflection; any failure, including a missing method,
     * counts as the screen being off.
     */
    private static boolean isScreenOn(Context context) {
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            Method method = null;
            if (powerManager != null) {
                method = powerManager.getClass().getMethod("isScreenOn");
            }
            if (method != null && ((Boolean) method.invoke(powerManager)).booleanValue()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * The view must be attached and either shown or itself VISIBLE, and focused when needFocus is
     * set. The on-screen area is then compared with the full area by multiplying both sides
     * instead of dividing. For example, a 1000x500 view clipped to 1000x400 passes at 80, since
     * 400,000 x 100 >= 80 x 500,000. A zero-size view always fails.
     */
    private static boolean isViewRectVisible(View view, int minVisiblePercent, boolean needFocus) {
        if (view == null) {
            return false;
        }
        if (view.getParent() != null && (view.isShown() || (!view.isShown() && view.getVisibility() == View.VISIBLE))) {
            if (needFocus && !view.hasWindowFocus()) {
                return false;
            }
            Rect rect = new Rect();
            if (!view.getGlobalVisibleRect(rect)) {
                return false;
            }
            long visibleArea = (long) (rect.height() * rect.width());
            long totalArea = (long) (view.getHeight() * view.getWidth());
            return totalArea > 0 && visibleArea * 100 >= ((long) minVisiblePercent) * totalArea;
        }
        return false;
    }
}
