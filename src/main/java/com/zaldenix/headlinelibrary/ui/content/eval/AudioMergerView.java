/*
 * A compound view for reviewing a merged recording. It inflates time labels, a seek bar and merge,
 * listen, pause, publish, share and score labels, and hands user actions to an ActionDelegate.
 * setAudio switches the view from merge to listen and enables publish, and setResponse swaps
 * publish for share. A lazily created Player reports state codes that toggle listen and pause and
 * start or stop a handler loop, which copies the playback position into the seek bar and
 * current-time label every 200 ms. The host should call destroy to drop pending ticks and release
 * the player.
 */
package com.zaldenix.headlinelibrary.ui.content.eval;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zaldenix.headlinelibrary.R;
import com.zaldenix.play.OnStateChangeListener;
import com.zaldenix.play.Player;

import java.io.File;

import timber.log.Timber;

public class AudioMergerView extends ConstraintLayout {

    private static final String DEFAULT_TIME = "00:00";

    TextView mCurrentTv, mTotalTv;
    TextView  mMergeTv, mListenTv, mPublishTv, mShareTv, mPauseTv, mScoreTv;
    SeekBar mSeekBar;

    private String audioUrl;
    private MergeAudioMeta mMetaData;
    private ActionDelegate mActionDelegate;

    private Player mPlayer;

    private MergeAudioResponse mResponse;

    /**
     * Read only inside setResponse, so changing it after a response has arrived neither hides nor
     * shows the share label.
     */
    private boolean mEnableShare = true;

    public AudioMergerView(Context context) {
        super(context);
        init();
    }

    public AudioMergerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioMergerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors. Publish and the seek bar start disabled; setAudio and the
     * first state-3 callback turn them on.
     */
    private void init(){
        inflate(getContext(), R.layout.headline_partial_audio_merger, this);
        mCurrentTv = findViewById(R.id.text_current);
        mTotalTv = findViewById(R.id.text_total);
        mSeekBar = findViewById(R.id.seek_bar);
        mMergeTv = findViewById(R.id.text_merge);
        mListenTv = findViewById(R.id.text_listen);
        mPublishTv = findViewById(R.id.text_publish);
        mShareTv = findViewById(R.id.text_share);
        mPauseTv = findViewById(R.id.text_pause);
        mScoreTv = findViewById(R.id.text_score);

        mMergeTv.setOnClickListener(this::clickMerge);
        mListenTv.setOnClickListener(this::clickListen);
        mPauseTv.setOnClickListener(this::clickPause);
        mPublishTv.setOnClickListener(this::clickPublish);
        mShareTv.setOnClickListener(this::clickShare);

        mCurrentTv.setText("00:00");
        mTotalTv.setText("00:00");
        mPublishTv.setEnabled(false);
        mSeekBar.setOnSeekBarChangeListener(mSeekListener);
        mSeekBar.setEnabled(false);
    }

    /**
     * Stops only a playing or paused player, so it does nothing when no player exists or nothing
     * is loaded.
     */
    public void stopPlay(){
        if (mPlayer != null) {
            if (mPlayer.isInPlayingBackState() || mPlayer.isPausing()){
                mPlayer.stopPlay();
            }
        }
    }

    public void setEnableShare(boolean enable){
        mEnableShare = enable;
    }

    public void setActionDelegate(ActionDelegate delegate){
        mActionDelegate = delegate;
    }

    /**
     * Removes every pending progress tick before releasing the player, so the handler never polls
     * a released player.
     */
    public void destroy(){
        mProgressHandler.removeCallbacksAndMessages(null);
        if (mPlayer != null) {
            mPlayer.stopAndRelease();
        }
    }

    /**
     * An empty url or null meta is ignored and the previous state is kept. Otherwise any loaded
     * audio is reset; the new url is loaded only when listen is clicked.
     */
    public void setAudio(String url, MergeAudioMeta meta){
        if (TextUtils.isEmpty(url) || meta == null) {
            return;
        }
        audioUrl = url;
        mMetaData = meta;
        checkPlayer();
        mPlayer.reset();
        mScoreTv.setVisibility(View.VISIBLE);
        setReadScoreViewContent(mScoreTv, meta.score);
        mMergeTv.setVisibility(View.GONE);
        mListenTv.setVisibility(View.VISIBLE);
        mPublishTv.setEnabled(true);
    }


    /**
     * A null response is ignored. Otherwise publish is hidden, and share appears only while
     * sharing is enabled.
     */
    public void setResponse(MergeAudioResponse response) {
        if (response != null) {
            mResponse = response;
            mPublishTv.setVisibility(View.GONE);
            if (mEnableShare) {
                mShareTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns the view to its pre-merge layout. It clears url, meta and response, resets the
     * player, makes merge clickable again after clickMerge disabled it, and disables publish and
     * the seek bar.
     */
    public void reset(){
        mCurrentTv.setText("00:00");
        mTotalTv.setText("00:00");
        audioUrl = "";
        mMetaData = null;
        mResponse = null;
        checkPlayer();
        mPlayer.reset();
        mScoreTv.setVisibility(View.GONE);
        mMergeTv.setVisibility(View.VISIBLE);
        mMergeTv.setClickable(true);
        mListenTv.setVisibility(View.GONE);
        mPauseTv.setVisibility(View.GONE);
        mShareTv.setVisibility(View.GONE);
        mPublishTv.setVisibility(View.VISIBLE);
        mPublishTv.setEnabled(false);
        mSeekBar.setProgress(0);
        mSeekBar.setEnabled(false);
    }

    public void setPublish(boolean enable){
        mPublishTv.setEnabled(enable);
    }

    /**
     * Maps Player state codes to the UI. State 3 enables the seek bar and sizes it to the duration
     * in ms. State 4 shows pause and starts polling. State 6 stops polling and rewinds the bar to
     * 0. States -1, 5 and 7 stop polling but keep the bar where it is. Any other code changes
     * nothing.
     */
    private OnStateChangeListener mListener = new OnStateChangeListener() {
        @Override
        public void onStateChange(int state) {
            switch (state){
                case 3:
                    mSeekBar.setEnabled(true);
                    int duration = mPlayer.getDuration();
                    mSeekBar.setMax(duration);
                    mSeekBar.setProgress(0);
                    mTotalTv.setText(msecToFormat(duration));
                    mCurrentTv.setText(msecToFormat(0));
                    break;
                case 4:
                    mListenTv.setVisibility(View.GONE);
                    mPauseTv.setVisibility(View.VISIBLE);
                    // Starts the polling chain, which re-posts itself until a later state or
                    // destroy removes message 0.
                    mProgressHandler.sendEmptyMessage(0);
                    break;
                case 6:
                    mListenTv.setVisibility(View.VISIBLE);
                    mPauseTv.setVisibility(View.GONE);
                    mProgressHandler.removeMessages(0);
                    mSeekBar.setProgress(0);
                    break;
                case -1:
                case 5:
                case 7:
                    mListenTv.setVisibility(View.VISIBLE);
                    mPauseTv.setVisibility(View.GONE);
                    mProgressHandler.removeMessages(0);
                    break;
            }
        }
    };

    /**
     * Only user drags seek the player. The progress handler's own setProgress calls arrive with
     * fromUser false, so they never feed back into seekTo.
     */
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // 说明是用户手动拖动到的进度
                mPlayer.seekTo(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Reads the player position, mirrors it into the seek bar and current label, then schedules
     * itself again 200 ms later; the chain ends only when message 0 is removed.
     */
    private Handler mProgressHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int current = mPlayer.getCurrentPosition();
            mSeekBar.setProgress(current);
            mCurrentTv.setText(msecToFormat(current));

            mProgressHandler.sendEmptyMessageDelayed(0, 200);
            return false;
        }
    });

    /**
     * Creates the player once and registers the state listener. Later calls only log, so the
     * listener is never attached twice.
     */
    private void checkPlayer(){
        if (mPlayer == null) {
            mPlayer = new Player();
            mPlayer.setOnStateChangeListener(mListener);
        } else {
            Timber.i("player is initialized!");
        }
    }

    /**
     * Stays unclickable until reset, so repeated taps cannot start several merges.
     */
    void clickMerge(View view){
        mMergeTv.setClickable(false);
        if (mActionDelegate != null) {
            mActionDelegate.onMerge();
        }
    }

    /**
     * Asks the delegate to stop other work first. A paused, completed or interrupted player
     * resumes with start. Otherwise the stored url is loaded from scratch, and nothing happens
     * when no url is set.
     */
    void clickListen(View view){
        checkPlayer();
        if (mActionDelegate != null) {
            mActionDelegate.stopOtherJob();
        }

        if (mPlayer.isPausing() || mPlayer.isCompleted() || mPlayer.isInterrupted()){
            mPlayer.start();
        } else {
            if (!TextUtils.isEmpty(audioUrl)) {
                mPlayer.startToPlay(audioUrl);
            }
        }
    }

    void clickPause(View view){
        if (mPlayer == null) {
            return;
        }
        mPlayer.pause();
    }

    /**
     * A url starting with http is passed as a null file, meaning the audio is remote. Any other
     * url is taken as a local path and wrapped in a File.
     */
    void clickPublish(View view){
        if (mActionDelegate != null) {
            if (audioUrl.startsWith("http")) {
                mActionDelegate.onPublish(null ,mMetaData);
            } else {
                mActionDelegate.onPublish(new File(audioUrl) ,mMetaData);
            }
        }
    }

    /**
     * Does nothing until setResponse has stored a response.
     */
    void clickShare(View view){
        if (mActionDelegate != null && mResponse != null) {
            mActionDelegate.onShare(mResponse);
        }
    }

    /**
     * 将毫秒转换为分秒的格式，如：2000 -> 00:02
     * 分、秒小于10时前面补0
     */
    private String msecToFormat(int msec) {
        // Minutes are not folded into hours. For example, 125000 ms gives 2 min and 125 % 60 = 5
        // s, so "02:05", and 6000000 ms gives "100:00".
        StringBuilder builder = new StringBuilder();
        int min = msec / (1000 * 60);
        int second = (msec / 1000) % 60;
        if (min < 10) {
            builder.append("0");
        }
        builder.append(min);
        builder.append(":");
        if (second < 10) {
            builder.append("0");
        }
        builder.append(second);
        return builder.toString();
    }

    /**
     * 配置分数按钮
     */
    private void setReadScoreViewContent(TextView scoreView, int score) {
        // Three bands. Below 50 the text is blank with the lowest background; 50 to 80 inclusive
        // shows the number with the middle background; above 80 shows it with the top background.
        // For example, 80 takes the middle band and 81 the top.
        if (score < 50) {
            scoreView.setText("");
            scoreView.setBackgroundResource(R.drawable.headline_sen_score_lower60);
        } else if (score > 80) {
            scoreView.setText(String.valueOf(score));
            scoreView.setBackgroundResource(R.drawable.headline_sen_score_higher_80);
        } else {
            scoreView.setText(String.valueOf(score));
            scoreView.setBackgroundResource(R.drawable.headline_sen_score_60_80);
        }
    }

    /**
     * Callbacks the host implements. onPublish receives a null file for remote audio, and onShare
     * fires only after setResponse.
     */
    public interface ActionDelegate{
        void stopOtherJob();
        void onMerge();
        void onPublish(File file, MergeAudioMeta meta);
        void onShare(MergeAudioResponse response);
    }
}
