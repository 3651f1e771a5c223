/*
 * Full-screen activity that plays the reward video held by the manager passed in through
 * setAdInfo. It shows the ad's title, description, logo and button, and reports display, quartile,
 * skip, close, end and click events through CommReportHelper. onCreate binds the views and binds
 * the ad when the manager is ready, and playback starts once the video is prepared. A repeating
 * one-second handler task then updates the countdown, sends the quartile reports and reveals the
 * skip button. Completion or skip leads to onPlaybackEnd, which shows the finish panel and asks
 * the manager to grant the reward. The back key is swallowed, so the user can leave only through
 * the close views.
 */
package com.yd.saas.s2s.sdk.ad.video.reward;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.yd.saas.s2s.R;
import com.yd.saas.s2s.sdk.h5.YdH5Activity;
import com.yd.saas.s2s.sdk.helper.AdInfoPoJo;
import com.yd.saas.s2s.sdk.helper.CommReportHelper;
import com.yd.saas.s2s.sdk.util.ImageLoadManager;

public class S2SRewardVideoActivity extends Activity implements View.OnClickListener {
    /**
     * Static so the manager can be handed over before the activity exists, which means setAdInfo
     * must run before the activity is started.
     */
    private static S2SRewardVideoADManager adManager;
    private ProgressBar progressBar;
    private VideoView videoView;

    private ImageView closeView;
    private TextView skipView;
    private TextView countdownView;
    private ImageView soundView;
    private RelativeLayout adInfoContainer;
    private RelativeLayout finishContainer;

    private AdInfoPoJo adInfo;

    private Handler handler = new Handler();

    private MediaPlayer mediaPlayer;

    /**
     * Set once playback has ended or been skipped. After that, the lifecycle callbacks and a late
     * prepare no longer touch the video.
     */
    private boolean playbackFinished = false;
    /**
     * True between onResume and onPause. The timer swaps in the close button only while the
     * activity is in the foreground.
     */
    private boolean resumed = false;
    //当前播放的位置
    private static int CURRENTPOSITION = -1;

    /**
     * Each quartile report is sent at most once per activity instance.
     */
    private boolean reported25 = false;
    private boolean reported50 = false;
    private boolean reported75 = false;

    public static void setAdInfo(S2SRewardVideoADManager manager) {
        adManager = manager;
    }

    private boolean soundEnabled = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, so window setup runs first.
        setupWindow();
        hideSystemUi();

        setContentView(R.layout.s2s_activity_reward_video);
        bindViews();
        checkAndPlay();
    }


    private void setupWindow() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void hideSystemUi() {
        int systemUiVisibility = 0;
        systemUiVisibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        systemUiVisibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        systemUiVisibility |= 4096;

        this.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
    }


    @Override
    public void onResume() {
        super.onResume();

        resumed = true;
        // Returning to the foreground seeks to the position saved by onPause, then resets it to -1
        // so the seek happens only once.
        if (videoView != null && !playbackFinished) {
            if (CURRENTPOSITION != -1) {
                videoView.seekTo(CURRENTPOSITION);
                CURRENTPOSITION = -1;
            }

            videoView.resume();
            videoView.start();

        }


    }

    @Override
    public void onPause() {
        super.onPause();

        resumed = false;
        if (videoView != null && !playbackFinished) {
            // Saved in the static field so onResume can seek back to it.
            CURRENTPOSITION = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.suspend();
        }
        // Stops the countdown loop. The delayed finish posted by finishWithDelay uses its own
        // Handler and is not removed here.
        stopProgressTimer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the user can leave only through the close views.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void bindViews() {
        // Any failure while finding views or setting listeners is swallowed, which leaves the
        // remaining fields null.
        try {
            progressBar = (ProgressBar) findViewById(R.id.s2s_activity_progress_bar);
            progressBar.setVisibility(View.VISIBLE);
            videoView = (VideoView) findViewById(R.id.s2s_activity_reward_video_videoview);
            closeView = (ImageView) findViewById(R.id.s2s_activity_reward_video_close_imageview);
            skipView = (TextView) findViewById(R.id.s2s_activity_reward_video_skip_textview);
            countdownView = (TextView) findViewById(R.id.s2s_activity_reward_video_duration_countdown_textview);
            soundView = (ImageView) findViewById(R.id.s2s_activity_reward_video_sound);
            adInfoContainer = (RelativeLayout) findViewById(R.id.s2s_activity_reward_video_adinfo_container_relativelayout);
            finishContainer = (RelativeLayout) findViewById(R.id.s2s_activity_reward_video_finish_container_relativelayout);

            skipView.setOnClickListener(this);
            soundView.setOnClickListener(this);
            closeView.setOnClickListener(this);
            adInfoContainer.setOnClickListener(this);
            finishContainer.setOnClickListener(this);
        } catch (Throwable e) {

        }
    }

    private void checkAndPlay() {
        // If no manager was handed over, nothing is bound and no video starts.
        if (adManager != null) {
            if (adManager.isReady()) {
                bindAdInfo();
            } else {
                // An ad that is not ready is reported with code 0, and the activity closes itself
                // two seconds later.
                adManager.onError(0, "视频还没有准备好");
                finishWithDelay();
            }
        }
    }

    private void bindAdInfo() {
        if (adManager != null) {
            adInfo = adManager.getAdInfoPoJo();
            // Display is reported as soon as the ad is bound, before the video has prepared.
            CommReportHelper.getInstance().reportDisplay(adInfo);
            MediaController mediaController = new MediaController(this);
            // A hidden MediaController keeps the default playback controls off screen.
            mediaController.setVisibility(View.GONE);
            videoView.setMediaController(mediaController);
            adInfoContainer.setVisibility(View.GONE);
            finishContainer.setVisibility(View.GONE);

            if (videoView != null && adInfo != null) {
                if (!TextUtils.isEmpty(adInfo.video_url)) {

                    videoView.setVideoPath(adInfo.video_url);
                    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // A prepare that arrives after the end or a skip is ignored, so the
                            // video does not restart.
                            if (playbackFinished) {
                                return;
                            }
                            // The MediaPlayer is kept so that the sound toggle can change its
                            // volume.
                            mediaPlayer = mp;
                            CURRENTPOSITION = -1;
                            // Shows the full duration at once; for example, 30000 ms shows 30.
                            updateCountdown(mp.getDuration());

                            startVideo();
                            // These hides take effect before the first timer tick, because that
                            // tick is only posted and not run. The tick then shows the countdown
                            // and sound views again through updateCountdown.
                            countdownView.setVisibility(View.GONE);
                            soundView.setVisibility(View.GONE);
                            closeView.setVisibility(View.GONE);
                            skipView.setVisibility(View.GONE);
                            adInfoContainer.setVisibility(View.VISIBLE);
                            finishContainer.setVisibility(View.GONE);
                            // The video-start report carries the duration in milliseconds, as
                            // VideoView gives it.
                            CommReportHelper.getInstance().reportVideoStart(adInfo, videoView.getDuration());

                        }
                    });

                    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            onPlaybackEnd(1);
                        }
                    });

                    videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            // The player's what code is passed on, with extra placed in the
                            // message. Returning true marks the error as handled, so the
                            // completion listener is not called and no reward is granted.
                            if (adManager != null) {
                                adManager.onError(what, "视频播放失败(" + extra + ")");
                            }
                            // The close view is shown because back is blocked and this is the only
                            // way out.
                            closeView.setVisibility(View.VISIBLE);
                            return true;
                        }
                    });
                }
                ImageView finishLogoView = null;
                TextView finishTitleView = null;
                TextView finishDescView = null;
                TextView finishButtonView = null;
                ImageView finishCloseView = null;

                ImageView logoView = (ImageView) findViewById(R.id.s2s_activity_reward_video_adinfo_logo_imageview);
                TextView titleView = (TextView) findViewById(R.id.s2s_activity_reward_video_adinfo_title_textview);
                TextView descView = (TextView) findViewById(R.id.s2s_activity_reward_video_adinfo_desc_textview);
                TextView buttonView = (TextView) findViewById(R.id.s2s_activity_reward_video_adinfo_button);


                finishLogoView = (ImageView) findViewById(R.id.s2s_activity_reward_video_finish_logo_imageview);
                finishTitleView = (TextView) findViewById(R.id.s2s_activity_reward_video_finish_title_textview);
                finishDescView = (TextView) findViewById(R.id.s2s_activity_reward_video_finish_desc_textview);
                finishButtonView = (TextView) findViewById(R.id.s2s_activity_reward_video_finish_button);
                finishCloseView = (ImageView) findViewById(R.id.s2s_activity_reward_video_finish_close_imageview);

                String logoUrl = null;
                // The logo uses logo_icon first and falls back to img_url. It is hidden in both
                // panels when both are empty.
                if (!TextUtils.isEmpty(adInfo.logo_icon)) {
                    logoUrl = adInfo.logo_icon;
                } else if (!TextUtils.isEmpty(adInfo.img_url)) {
                    logoUrl = adInfo.img_url;
                }

                if (!TextUtils.isEmpty(logoUrl)) {
                    ImageLoadManager.getInstance().loadImage(logoUrl, logoView);
                    logoView.setVisibility(View.VISIBLE);

                    ImageLoadManager.getInstance().loadImage(logoUrl, finishLogoView);
                    finishLogoView.setVisibility(View.VISIBLE);
                } else {
                    logoView.setVisibility(View.GONE);
                    finishLogoView.setVisibility(View.GONE);
                }

                titleView.setText(adInfo.title);
                finishTitleView.setText(adInfo.title);

                descView.setText(adInfo.description);
                finishDescView.setText(adInfo.description);


                // An empty button text falls back to a fixed default label, which is used in both
                // panels.
                String button = adInfo.creative.button;
                if (TextUtils.isEmpty(button)) {
                    button = "查看详情";
                }
                buttonView.setText(button);
                finishButtonView.setText(button);
                // The finish button and its close view are wired here, because bindViews registers
                // only the main views.
                finishButtonView.setOnClickListener(this);
                finishCloseView.setOnClickListener(this);
            }


        }
    }

    private void startVideo() {
        if (videoView != null) {
            if (progressBar != null) {
                progressBar.setVisibility(View.INVISIBLE);
            }
            videoView.start();
            startProgressTimer();
        }
    }

    private void startProgressTimer() {
        if (handler != null) {
            // Clearing pending callbacks first keeps a single tick loop running, even if the timer
            // is started again.
            handler.removeCallbacksAndMessages(null);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (videoView != null) {
                        // The remaining time in milliseconds drives both the countdown and whether
                        // another tick is scheduled.
                        long remain = videoView.getDuration() - videoView.getCurrentPosition();
                        updateCountdown(remain);

                        // Skipped while the duration is still 0, to avoid dividing by it.
                        if (videoView.getDuration() != 0) {
                            // Percent is truncated. For example, 14999 ms of 60000 gives 24, so
                            // the first quartile is reported on the first tick at or after 15000
                            // ms.
                            int percent = (int) (videoView.getCurrentPosition() * 1.0 / videoView.getDuration() * 100);
                            if (percent >= 25 && !reported25) {
                                reported25 = true;
                                CommReportHelper.getInstance().reportVideoFirst(adInfo);
                            }
                            if (percent >= 50 && !reported50) {
                                reported50 = true;
                                CommReportHelper.getInstance().reportVideomMidpoint(adInfo);
                            }
                            if (percent >= 75 && !reported75) {
                                reported75 = true;
                                CommReportHelper.getInstance().reportVideoThird(adInfo);
                            }

                        }

                        // Skip is offered only when the ad's skip field is 0 and playback has
                        // passed skip_time seconds. With skip_time 5, the button appears on the
                        // first tick past 5000 ms.
                        if (adInfo != null && adInfo.skip == 0 && videoView.getCurrentPosition() > adInfo.skip_time * 1000
                                && !playbackFinished) {
                            skipView.setVisibility(View.VISIBLE);
                        }

                        if (remain > 0) {
                            // Ticks every second until no time remains, and the loop then stops
                            // for good.
                            handler.postDelayed(this, 1000);
                        } else {
                            // At the end, the close button replaces the countdown, sound and skip
                            // views, but only while the activity is in the foreground.
                            if (resumed) {
                                countdownView.setVisibility(View.GONE);
                                soundView.setVisibility(View.GONE);
                                closeView.setVisibility(View.VISIBLE);
                                skipView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        }
    }

    private void stopProgressTimer() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void updateCountdown(long remainMillis) {
        // Negative remainders are clamped, so the countdown never shows below 0.
        if (remainMillis < 0) {
            remainMillis = 0;
        }

        if (countdownView != null) {
            // Whole seconds, truncated: 4999 ms shows 4.
            countdownView.setText(String.valueOf(remainMillis / 1000));
            countdownView.setVisibility(View.VISIBLE);
        }

        if (soundView != null) {
            soundView.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Uses a fresh Handler, so stopProgressTimer does not cancel the pending finish.
     */
    private void finishWithDelay() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }


    /**
     * scene is 1 when playback completed and 0 when it was skipped, and it is reported as
     * PLAY_LAST_FRAME.
     */
    private void onPlaybackEnd(int scene) {
        closeView.setVisibility(View.VISIBLE);
        skipView.setVisibility(View.GONE);
        finishContainer.setVisibility(View.VISIBLE);
        adInfoContainer.setVisibility(View.GONE);
        // Set before reporting, so onResume and onPause stop seeking and pausing the video.
        playbackFinished = true;

        if (adManager != null) {
            // The manager passes the ad's price to the listener as the reward, on completion and
            // on skip alike.
            adManager.onComplete();
        }

        //上报视频播放结束
        CommReportHelper.getInstance().reportVideoEnd(adInfo, videoView.getDuration());

        //上报视频信息
        adInfo.VIDEO_TIME = videoView.getDuration() / 1000;
        // Duration and end position are reported in whole seconds, so 29800 ms becomes 29,
        // together with SCENE set to 2.
        adInfo.END_TIME = videoView.getCurrentPosition() / 1000;
        adInfo.SCENE = 2;
        adInfo.PLAY_LAST_FRAME = scene;
        CommReportHelper.getInstance().reportVideoInfo(adInfo);


        // When the ad has an end page, it is reported as a click and the page opens in
        // YdH5Activity.
        if (adInfo != null && !TextUtils.isEmpty(adInfo.end_html)) {
            CommReportHelper.getInstance().reportClick(adInfo);
            YdH5Activity.launch(this, adInfo.end_html);
        }
    }

    /**
     * 跳过视频
     */
    private void onSkip(View v) {
        // Pausing first, and stopping once the end is reported, means the completion listener
        // does not fire as well, so onPlaybackEnd runs once, from here.
        videoView.pause();

        // The close button replaces the running controls at once, since the timer may not reach
        // its end.
        countdownView.setVisibility(View.GONE);
        soundView.setVisibility(View.GONE);
        closeView.setVisibility(View.VISIBLE);
        skipView.setVisibility(View.GONE);

        //上报跳过
        CommReportHelper.getInstance().reportVideoSkip(adInfo, videoView.getDuration());
        // Skipping still goes through onPlaybackEnd with scene 0, so the reward callback fires.
        onPlaybackEnd(0);
        videoView.stopPlayback();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.s2s_activity_reward_video_close_imageview ||
                v.getId() == R.id.s2s_activity_reward_video_finish_close_imageview) {
            // Close is reported with the video duration, then the manager's listener is told, then
            // the activity finishes.
            CommReportHelper.getInstance().reportVideoClose(adInfo, videoView.getDuration());

            if (adManager != null) {
                adManager.onClose();
            }

            finish();
        } else if (v.getId() == R.id.s2s_activity_reward_video_skip_textview) {
            onSkip(v);
        } else if (v.getId() == R.id.s2s_activity_reward_video_adinfo_container_relativelayout ||
                v.getId() == R.id.s2s_activity_reward_video_finish_button ||
                v.getId() == R.id.s2s_activity_reward_video_finish_container_relativelayout) {
            if (adManager != null) {
                // Clicks on the info panel, the finish panel or the finish button all go through
                // the manager, which handles the report, the jump and the listener call.
                adManager.onClick(getApplicationContext());
            }
        } else if (v.getId() == R.id.s2s_activity_reward_video_sound) {
            if (soundView == null) {
                return;
            }
            // Toggles the flag and the player volume, and swaps the icon to match.
            if (getSoundEnableStatus()) {
                setSoundEnable(false);
                soundView.setImageResource(R.mipmap.yd_saas_volume_off);
            } else {
                setSoundEnable(true);
                soundView.setImageResource(R.mipmap.yd_saas_volume_on);
            }
        }


    }


    public boolean getSoundEnableStatus() {
        return soundEnabled;
    }

    /**
     * 设置声音开关
     */
    public void setSoundEnable(boolean isSoundEnable) {
        // Before onPrepared has stored a player, only the flag changes. The volume is always set
        // on both channels together.
        soundEnabled = isSoundEnable;
        if (mediaPlayer != null) {
            try {
                if (isSoundEnable) {
                    mediaPlayer.setVolume(1.0f, 1.0f);
                } else {
                    mediaPlayer.setVolume(0.0f, 0.0f);
                }
            } catch (Exception e) {

            }
        }
    }

}
