/*
 * Plays back a recorded dubbing over its muted source video, shows the reading scores, and lets
 * the user publish the dubbing and share it. The caller builds the launch intent with one of two
 * buildIntent overloads, giving either a Headline with a background-music file or a VideoMiniData
 * with FeedInfo and a language code. onCreate reads those extras and indexes the recorded clips by
 * their order. onPostCreate wires the video controls and starts a 50 ms ticker that plays each
 * recorded clip once the video reaches its start time. Publishing, uploading and score updates go
 * through PreViewPresenter, which calls back into the PreviewMvpView methods to drive the loading
 * dialog and the share buttons.
 */
package com.zaldenix.module.headlinetalk.ui.dub;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.listener.OnSeekCompletionListener;
import com.devbrackets.android.exomedia.listener.VideoControlsButtonListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.zaldenix.headlinelibrary.data.model.FeedInfo;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.VideoMiniData;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.headlinetalk.R;
import com.zaldenix.module.headlinetalk.ui.common.BaseVideoControl;
import com.zaldenix.module.headlinetalk.ui.common.SingleTapTouchListener;
import com.zaldenix.module.headlinetalk.ui.lesson.NormalVideoControl;
import com.zaldenix.module.headlinetalk.ui.widget.LoadingAdDialog;
import com.zaldenix.module.headlinetalk.util.ShareUtil;
import com.zaldenix.module.privacy.PrivacyCheckUtil;
import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.play.Player;
import com.zaldenix.share.ShareExecutor;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * The activity runs in one of two modes, chosen once in onCreate: headline mode, where mHeadline
 * and mBGMPlayer are set, or mini-video mode, where mVMD, mFeedInfo and mLang are set; most
 * methods branch on which of these is non-null.
 */
public class PreviewActivity extends AppCompatActivity implements PreviewMvpView {

    /**
     * Intent extra keys shared by the buildIntent overloads and onCreate; IS_FROM_RELEASED is read
     * here but neither overload writes it, so it defaults to false.
     */
    private static final String KEY_HEADLINE = "headline";
    private static final String KEY_BGM_PATH = "bgm_path";
    private static final String KEY_WORD_COUNT = "word_count";
    private static final String KEY_TIME = "time";
    private static final String KEY_STUFF = "stuff";
    private static final String IS_FROM_RELEASED = "isFromReleased";
    private static final String KEY_AVERAGE = "average";
    private static final String KEY_FLUENCY = "fluency";
    private static final String KEY_COMPLETE = "complete";
    private static final String KEY_VIDEO_PATH = "video_path";
    private static final String KEY_VMD = "video_mini_data";

    private static final String KEY_FEEDINFO = "feedinfo";
    private static final String KEY_LANG = "lang";

    VideoView mVideoView;
    TextView mPublishShareTv;
    TextView mShareFriendsTv;
    Button mBackBtn;

    ProgressBar mAccuracyPB;
    TextView mAccuracyTv;
    ProgressBar mCompletenessPB;
    TextView mCompletenessTv;
    ProgressBar mFluencyPB;
    TextView mFluencyTv;

    /**
     * Index of the clip last started by the ticker; the sentinel -1 means no clip has been started
     * yet, so the first real index always differs from it.
     */
    private int dubbingPosition = -1;
    private Headline mHeadline;
    private String mBGMPath;
    private Player mBGMPlayer;
    private int mWordCount;
    private String mTime;
    private int mFluency;
    private int mComplete;
    private int mAverageScore;
    /**
     * mInfos keeps the clip list in its sorted order for index lookup by start time, while mStuffs
     * maps each clip's order value to its mp3 path; a duplicate order value keeps the path that
     * was put last.
     */
    private ArrayList<ReadStuffInfo> mInfos;
    private SparseArray<String> mStuffs;
    private boolean isFromReleased;

    private VideoMiniData mVMD;

    private FeedInfo mFeedInfo;
    private String mLang;


    PreViewPresenter mPresenter;
    private String mVideoPath;
    private Player mRecordPlayer;

    /**
     * Used only to dismiss the loading dialog after a delay; its pending callbacks are cleared in
     * onDestroy.
     */
    private Handler mHandler;
    private LoadingAdDialog mLoadingDialog;

    private Disposable dis;//计时器

    private NormalVideoControl mVideoControl;

    /**
     * Headline mode: the background-music path is required, because onCreate only takes this
     * branch when both the headline and the BGM path extras are present.
     */
    public static Intent buildIntent(Context context, int wordCount, String time,
                                     int fluency, int complete, int average, Headline headline,
                                     String bgmPath, String videoPath, ArrayList<ReadStuffInfo> stuffs) {

        Intent intent = new Intent(context, PreviewActivity.class);

        intent.putExtra(KEY_HEADLINE, headline);
        intent.putExtra(KEY_BGM_PATH, bgmPath);
        intent.putExtra(KEY_WORD_COUNT, wordCount);
        intent.putExtra(KEY_TIME, time);
        intent.putExtra(KEY_FLUENCY, fluency);
        intent.putExtra(KEY_COMPLETE, complete);
        intent.putExtra(KEY_AVERAGE, average);
        intent.putExtra(KEY_VIDEO_PATH, videoPath);
        intent.putParcelableArrayListExtra(KEY_STUFF, stuffs);

        return intent;
    }

    /**
     * Mini-video mode: onCreate needs all three of the video data, the feed info and the language
     * code, or it falls through to the exception.
     */
    public static Intent buildIntent(Context context, int wordCount, String time,
                                     int fluency, int complete, int average, VideoMiniData headline,
                                     FeedInfo feedInfo, String languageCode, String videoPath, ArrayList<ReadStuffInfo> stuffs) {

        Intent intent = new Intent(context, PreviewActivity.class);

        intent.putExtra(KEY_VMD, headline);
        intent.putExtra(KEY_FEEDINFO, feedInfo);
        intent.putExtra(KEY_LANG, languageCode);


        intent.putExtra(KEY_WORD_COUNT, wordCount);
        intent.putExtra(KEY_TIME, time);
        intent.putExtra(KEY_FLUENCY, fluency);
        intent.putExtra(KEY_COMPLETE, complete);
        intent.putExtra(KEY_AVERAGE, average);
        intent.putExtra(KEY_VIDEO_PATH, videoPath);
        intent.putParcelableArrayListExtra(KEY_STUFF, stuffs);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headlinetalk_activity_preview);

        mVideoView = findViewById(R.id.video_view);
        mPublishShareTv = findViewById(R.id.tv_publish_share);
        mShareFriendsTv = findViewById(R.id.tv_share_friends);
        mBackBtn = findViewById(R.id.back_btn);

        mAccuracyPB = findViewById(R.id.progress_accuracy);
        mAccuracyTv = findViewById(R.id.tv_accuracy);
        mCompletenessPB = findViewById(R.id.progress_completeness);
        mCompletenessTv = findViewById(R.id.tv_completeness);
        mFluencyPB = findViewById(R.id.progress_fluence);
        mFluencyTv = findViewById(R.id.tv_fluence);

        mBackBtn.setOnClickListener(this::clickBack);
        mShareFriendsTv.setOnClickListener(this::clickShareFriends);
        mPublishShareTv.setOnClickListener(this::clickPublishAndShare);

        mHandler = new Handler();
        mPresenter = new PreViewPresenter();

        Intent intent = getIntent();
        // The headline branch is tested first, so an intent carrying both sets of extras runs in
        // headline mode.
        if (intent.hasExtra(KEY_HEADLINE) && intent.hasExtra(KEY_BGM_PATH)) {
            mHeadline = intent.getParcelableExtra(KEY_HEADLINE);
            mBGMPath = intent.getStringExtra(KEY_BGM_PATH);
        } else if (intent.hasExtra(KEY_VMD) && intent.hasExtra(KEY_FEEDINFO) && intent.hasExtra(KEY_LANG)) {
            mVMD = intent.getParcelableExtra(KEY_VMD);
            mFeedInfo = intent.getParcelableExtra(KEY_FEEDINFO);
            mLang = intent.getStringExtra(KEY_LANG);
        } else {
            // With neither set of extras the activity cannot pick a mode, so creation fails
            // instead of going on with null data.
            throw new RuntimeException("No Headline OR VideoMiniData!");
        }
        isFromReleased = intent.getBooleanExtra(IS_FROM_RELEASED, false);
        mWordCount = intent.getIntExtra(KEY_WORD_COUNT, 0);
        mTime = intent.getStringExtra(KEY_TIME);
        mFluency = intent.getIntExtra(KEY_FLUENCY, 0);
        mComplete = intent.getIntExtra(KEY_COMPLETE, 0);
        mAverageScore = intent.getIntExtra(KEY_AVERAGE, 0);
        mVideoPath = intent.getStringExtra(KEY_VIDEO_PATH);


        // The list is sorted before the map is built and before findPosition runs, because
        // findPosition walks mInfos in index order and compares each entry's startTime against the
        // video position.
        mInfos = intent.getParcelableArrayListExtra(KEY_STUFF);
        Collections.sort(mInfos);
        mStuffs = new SparseArray<>();
        for (ReadStuffInfo info : mInfos) {
            mStuffs.put(info.order, info.mp3Path);
        }

        Timber.i("size: %s", mInfos.size());

        //loading dialog
        mLoadingDialog = new LoadingAdDialog(this);
        mLoadingDialog.setTitleText(formatTitle("正在发布配音，请耐心等待\n成功后积分 +5"));
        mLoadingDialog.setMessageText(formatMessage(mWordCount, mAverageScore, mTime));
        // Any dismissal cancels the upload, including the delayed dismissal that
        // dismissPublishDialog schedules after a success.
        mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mPresenter.cancelUpload();
            }
        });

        // 用于播放录音
        mRecordPlayer = new Player();
        mRecordPlayer.getMediaPlayer().setVolume(1.f, 1.f);

        // Only headline mode has a separate music track; in mini-video mode mBGMPlayer stays null
        // and every later use checks for that.
        if (mHeadline != null) {
            mBGMPlayer = new Player();

            mBGMPlayer.getMediaPlayer().setVolume(1.f, 1.f);
            mBGMPlayer.setInstantPlay(false);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Scores come straight from the intent extras and default to 0 when an extra is missing.
        mPresenter.attachView(this);
        mAccuracyPB.setProgress(mAverageScore);
        mAccuracyTv.setText(String.valueOf(mAverageScore));
        mCompletenessPB.setProgress(mComplete);
        mCompletenessTv.setText(String.valueOf(mComplete));
        mFluencyPB.setProgress(mFluency);
        mFluencyTv.setText(String.valueOf(mFluency));

        if (isFromReleased) {
            mBackBtn.setVisibility(View.GONE);
        } else {
            mBackBtn.setVisibility(View.VISIBLE);
        }

        // The music file is loaded here with instant play switched off; it is started in the
        // video's onPrepared callback so that it begins together with the picture.
        if (mBGMPlayer != null) {
            mBGMPlayer.startToPlay(mBGMPath);
        }


        mVideoControl = new NormalVideoControl(this);
        mVideoControl.setMode(0);
        // Play/pause is handled only through the BGM player's state: pause() when the music is
        // playing, start() when it is paused. Returning true marks the click as handled, so in
        // mini-video mode, where there is no BGM player, the button does nothing.
        mVideoControl.setButtonListener(new VideoControlsButtonListener() {
            @Override
            public boolean onPlayPauseClicked() {
                if (mBGMPlayer != null) {

                    if (mBGMPlayer.isInPlayingBackState()) {
                        pause();
                    } else if (mBGMPlayer.isPausing()) {
                        start();
                    }
                }
                return true;
            }

            @Override
            public boolean onPreviousClicked() {
                return false;
            }

            @Override
            public boolean onRewindClicked() {
                return false;
            }

            @Override
            public boolean onFastForwardClicked() {
                return false;
            }

            @Override
            public boolean onNextClicked() {
                return false;
            }
        });

        // The controls' own back action closes the activity, the same as the layout's back button.
        mVideoControl.setBackCallback(new BaseVideoControl.BackCallback() {

            @Override
            public void onBack() {
                finish();
            }
        });
        SingleTapTouchListener stt = new SingleTapTouchListener(this);
        stt.setSingleTapListener(new SingleTapTouchListener.SingleTapListener() {
            @Override
            public void onSingleTap() {
                // A tap shows hidden controls and, while the video plays, hides them again after
                // 2000 ms; a tap on visible controls hides them at once.
                if (mVideoControl != null) {
                    if (mVideoControl.getControlVisibility() == View.GONE) {
                        mVideoControl.show();
                        if (mVideoView.isPlaying()) {
                            mVideoControl.hideDelayed(2000);
                        }
                    } else {
                        mVideoControl.hideDelayed(0);
                    }
                }
            }
        });

        mVideoControl.setOnTouchListener(stt);


        mVideoView.setControls(mVideoControl);
        // The video is muted because its sound comes from the two Player instances: the background
        // music and the recorded clips.
        mVideoView.setVolume(0.f);
        mVideoView.setVideoURI(Uri.fromFile(new File(mVideoPath)));
        mVideoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                mVideoView.start();

                if (mBGMPlayer != null) {
                    mBGMPlayer.start();
                }
            }
        });
        // At the end of the video, the music and any clip still playing are stopped so that no
        // audio runs past the picture.
        mVideoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {

                if (mBGMPlayer != null && mBGMPlayer.isInPlayingBackState()) {
                    mBGMPlayer.stopPlay();
                }
                if (mRecordPlayer.isInPlayingBackState()) {
                    mRecordPlayer.stopPlay();
                }
            }
        });
        // After a seek only the music is moved to the video position in milliseconds; the clip
        // player is not moved, but the ticker picks the matching clip on its next tick because the
        // position index changes.
        mVideoView.setOnSeekCompletionListener(new OnSeekCompletionListener() {
            @Override
            public void onSeekComplete() {
                long videoPosition = mVideoView.getCurrentPosition();
                if (mBGMPlayer != null) {

                    mBGMPlayer.seekTo((int) videoPosition);
                }
            }
        });

        // The ticker runs until onDestroy disposes it.
        startDubbingOb();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending delayed dismissals are dropped so none runs after the activity is gone; the
        // players are then stopped and released, and the ticker is disposed.
        mHandler.removeCallbacksAndMessages(null);
        mVideoView.stopPlayback();
        mVideoView.release();
        if (mBGMPlayer != null) {
            mBGMPlayer.stopAndRelease();
        }
        mRecordPlayer.stopAndRelease();
        RxUtil.dispose(dis);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape goes full screen and hides the back button; portrait restores both.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mBackBtn.setVisibility(View.GONE);
        } else {
            mBackBtn.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results are forwarded so that the share library can finish its callback flow.
        ShareExecutor.getInstance().onShareActivityResult(this, requestCode, resultCode, data);
    }


    /**
     * Playback is paused first so that audio does not keep running while the upload dialog is
     * shown.
     */
    public void clickPublishAndShare(View view) {
        pause();
        if (mHeadline != null) {
            mPresenter.publishDubbing(mInfos, pickupSound(mHeadline), mAverageScore,
                    IyuUserManager.getInstance().getUserId(),
                    IyuUserManager.getInstance().getUsername(),
                    mHeadline.type,
                    mHeadline.id,
                    mHeadline.categoryCode);
        } else if (mVMD != null && mFeedInfo != null && mLang != null) {
            // The publish type depends on the language code: "jp" maps to the Japanese mini-video
            // type, and any other code maps to the generic one.
            String type;
            if ("jp".equals(mLang))
                type = "smallvideojp";
            else
                type = "smallvideo";

            // In mini-video mode the feed's sound URL is sent unchanged, and the video's hot
            // value, as a string, fills the last argument that headline mode fills with its
            // category code.
            mPresenter.publishDubbing(mInfos, mFeedInfo.sound, mAverageScore,
                    IyuUserManager.getInstance().getUserId(),
                    IyuUserManager.getInstance().getUsername(),
                    type,
                    mVMD.id,
                    String.valueOf(mVMD.hot));

        }
    }

    /**
     * Rewrites a sound URL on one of two known static paths to its "_s" variant by cutting off the
     * extension and appending "_s.mp3". For example, a URL made of the voa prefix plus
     * "/x/abc.mp3" has the suffix "/x/abc.mp3", which trims to "/x/abc" and returns the prefix
     * plus "/x/abc_s.mp3". URLs on any other path are returned unchanged.
     */
    private String pickupSound(Headline mHeadline) {
        String prefix = "http://staticvip." + CommonVars.domain + "/sounds/voa";
        String minutes = "http://staticvip." + CommonVars.domain + "/sounds/minutes/";
        String sound = mHeadline.sound;

        // The prefix is passed to split as a regular expression, and element 1 is the text after
        // its first match.
        if (sound.startsWith(prefix)) {
            String suffix = sound.split(prefix)[1];
            String trimSuffix = suffix.substring(0, suffix.lastIndexOf('.'));

            return prefix + trimSuffix + "_s.mp3";

        } else if (sound.startsWith(minutes)) {
            String suffix = sound.split(minutes)[1];
            String trimSuffix = suffix.substring(0, suffix.lastIndexOf('.'));

            return minutes + trimSuffix + "_s.mp3";
        }
        return sound;
    }

    /**
     * The literal text "shareString" is passed, but showShareView builds its content from the
     * current data and ignores this argument.
     */
    private void clickShareFriends(View view) {
        pause();
        showShareView("shareString");
    }

    private void clickBack(View view) {
        finish();
    }

    /**
     * Resumes the video and resumes each audio player only if it is paused, so a player that was
     * stopped or never started stays silent.
     */
    private void start() {
        mVideoView.start();
        if (mBGMPlayer != null) {

            if (mBGMPlayer.isPausing()) {
                mBGMPlayer.restart();
            }
        }

        if (mRecordPlayer.isPausing()) {
            mRecordPlayer.restart();
        }
    }

    /**
     * Each source is paused only when it is actually playing.
     */
    private void pause() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        if (mBGMPlayer != null) {
            if (mBGMPlayer.isInPlayingBackState()) {
                mBGMPlayer.pause();
            }
        }
        if (mRecordPlayer.isInPlayingBackState()) {
            mRecordPlayer.pause();
        }
    }


    /**
     * Polls the video position every 50 ms and delivers the ticks on the main thread, because the
     * views and players are touched in the callback; errors are only logged.
     */
    private void startDubbingOb() {
        dis = Observable
                .interval(50, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // A clip is started only when the index changes, so each clip starts once
                        // as the playhead enters its range instead of restarting on every tick.
                        int position = findPosition(mVideoView.getCurrentPosition());
                        if (dubbingPosition != position) {
                            dubbingPosition = position;
                            // The 1-based index is used as the key into mStuffs, which is keyed by
                            // each clip's order value. An index with no entry, including -1 before
                            // the first clip, is logged and plays nothing.
                            String mp3 = mStuffs.get(position);
                            if (!TextUtils.isEmpty(mp3)) {
                                Timber.i("get No.%s mp3 path: %s", position, mp3);
                                mRecordPlayer.startToPlay(mp3);
                            } else {
                                Timber.i("get mp3 null");
                            }
                        }
                    }

                    // Returns the 1-based index of the last clip whose startTime is at or before
                    // the position, or -1 if none is. For example, with start times 0, 3000 and
                    // 7000 and a position of 4500, entries 1 and 2 match and the result is 2.
                    private int findPosition(long currentPosition) {
                        int playingPosition = -1;
                        for (int i = 1; i <= mInfos.size(); i++) {
                            if (currentPosition >= mInfos.get(i - 1).startTime) {
                                playingPosition = i;

                            }
                        }
                        return playingPosition;
                    }
                }, Timber::e);

    }

    @Override
    public void showToast(int message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showShareView(String shareString) {
        // Sharing runs only after the privacy check lets the Runnable go ahead.
        PrivacyCheckUtil.checkThenDo(PreviewActivity.this, new Runnable() {
            @Override
            public void run() {
                BiConsumer<String, Integer> consumer = new BiConsumer<String, Integer>() {
                    @Override
                    public void accept(String shuoshuoId, Integer shareId) throws Exception {
                        // When a share completes, the returned share id and the posted item's id
                        // are sent to the presenter to update the score.
                        mPresenter.updateScore(shuoshuoId, IyuUserManager.getInstance().getUserId(), shareId);
                    }
                };
                if (mHeadline != null)
                    ShareUtil.shareDubbingMessage(PreviewActivity.this,
                            mHeadline.type,
                            mHeadline.pic,
                            mHeadline.titleCn,
                            mHeadline.title,
                            mHeadline.description,
                            mPresenter.getShuoshuoId(),
                            IyuUserManager.getInstance().getUsername(),
                            consumer);
                else if (mVMD != null) {
                    String title = "";
                    String desc = "";

                    // When the title splits into more than two pieces, the first piece becomes the
                    // description and the second becomes the title; otherwise the whole title is
                    // used and the description stays empty.
                    if (mVMD.title.contains("\\n")) {
                        String[] temp = mVMD.title.split("\\n");
                        if (temp.length > 2) {
                            desc = temp[0];
                            title = temp[1];
                        } else {
                            title = mVMD.title;
                        }
                    } else {
                        title = mVMD.title;
                    }


                    // The share type follows the same rule as in clickPublishAndShare, so a
                    // publish and its share use the same type.
                    String type;
                    if ("jp".equals(mLang))
                        type = "smallvideojp";
                    else
                        type = "smallvideo";

                    ShareUtil.shareDubbingMessage(PreviewActivity.this,
                            type,
                            mVMD.getShareImageUrl(),
                            title,
                            desc,
                            "", mPresenter.getShuoshuoId(),
                            IyuUserManager.getInstance().getUsername(),
                            consumer);
                }
            }
        });
    }

    /**
     * Called after publishing, so the publish button is swapped for the share-to-friends button.
     */
    @Override
    public void showShareHideReleaseButton() {
        mPublishShareTv.setVisibility(View.GONE);
        mShareFriendsTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingDialog() {
        // The dialog is told whether the current user is a VIP.
        mLoadingDialog.show(IyuUserManager.getInstance().isVip());
    }

    @Override
    public void dismissLoadingDialog() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showPublishSuccess(int messageRes) {
        // The success text is shown with its last five characters coloured, and the dialog then
        // closes itself after 5 s.
        mLoadingDialog.showSuccess(formatTitle(getString(messageRes)));
        dismissPublishDialog();
    }

    /**
     * This dismissal also fires the OnDismissListener, which calls cancelUpload on the presenter.
     */
    void dismissPublishDialog() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoadingDialog.dismiss();
            }
        }, 5000);
    }


    @Override
    public void showPublishFailure(int messageRes) {
        // On failure the dialog stays open and offers a retry.
        mLoadingDialog.showFailure(getString(messageRes));
        mLoadingDialog.showRetryButton();
    }

    /**
     * Builds the summary with only the accuracy part coloured, then appends a remark chosen by
     * accuracy: 80 and above gets praise, 50 to 79 gets a middling remark, and below 50 gets
     * encouragement. For example, 85 takes the first branch and 65 the second.
     */
    private CharSequence formatMessage(int wordCount, int accuracy, String time) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(
                "您一共配音了" + wordCount + "个单词，\n"
                        + "读了" + time + "s秒的时间，\n");

        SpannableString acc = new SpannableString("正确率" + accuracy + "%");
        acc.setSpan(
                new ForegroundColorSpan(
                        getResources().getColor(R.color.headlinetalk_preview_msg_color)),
                0,
                acc.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        stringBuilder.append(acc);
        if (accuracy >= 80) {
            stringBuilder.append("，读的真棒~");
        } else if (accuracy >= 50) {
            stringBuilder.append("，\n读的一般般，还需要努力呀～");
        } else {
            stringBuilder.append("，\n分数好低，还需努力啊~");
        }
        return stringBuilder;
    }

    /**
     * Colours the last five characters of the title, so the title must be at least five characters
     * long; for the loading title these are the points text at the end.
     */
    private CharSequence formatTitle(String title) {
        SpannableString s = new SpannableString(title);
        s.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.headlinetalk_preview_msg_color)),
                title.length() - 5,
                title.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return s;
    }
}
