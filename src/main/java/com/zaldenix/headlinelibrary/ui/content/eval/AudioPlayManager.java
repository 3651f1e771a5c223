/*
 * Plays segments of an article's source audio through one shared Player for IPlayManager<Headline>
 * callers. init builds the audio url from the headline and loads it only when it differs from the
 * current one. play seeks to an item's start and runs a 100 ms handler tick that counts elapsed
 * time up to the item's duration, then stops the player and notifies the OriginalPlaybackListener.
 * Progress comes from this counter, not from the player position, so pause, resume and stop each
 * adjust the tick to keep it in step.
 */
package com.zaldenix.headlinelibrary.ui.content.eval;

import android.os.Handler;
import android.os.Message;

import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.manager.evaluate.ReadEvaluateItem;
import com.zaldenix.headlinelibrary.ui.common.evaluate.IPlayManager;
import com.zaldenix.headlinelibrary.ui.common.evaluate.OriginalPlaybackListener;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.play.OnStateChangeListener;
import com.zaldenix.play.Player;

import timber.log.Timber;

/**
 * 文章类型下播放原文音频
 */
class AudioPlayManager implements IPlayManager<Headline> {

    /**
     * Created eagerly when the class loads and shared by every caller, so url, type and timing
     * state carry over between uses until destroy.
     */
    private static AudioPlayManager sInstance = new AudioPlayManager();

    static AudioPlayManager getInstance(){
        return sInstance;
    }

    private Player mPlayer;
    /**
     * 当前播放的资源地址
     */
    private String playingUrl = "";
    /**
     * 文章类型
     */
    private String mType;
    /**
     * 当前播放位置
     */
    private long curTime;
    /**
     * 播放总时长
     */
    private long durTime;

    private OriginalPlaybackListener mListener;

    private AudioPlayManager(){
        mPlayer = new Player();
        mPlayer.setInstantPlay(false);
        mPlayer.setOnStateChangeListener(mStateChangeListener);
    }

    /**
     * mType must be set before makeUpSoundUrl, which reads it. For type headline, the sound name
     * is instead appended to a static host built from CommonVars.domain. Re-initialising with the
     * same url leaves the current player untouched.
     */
    @Override
    public void init(Headline data) {
        mType = data.type;
        String tempUrl = makeUpSoundUrl(data.sound);
        if ("headline".equals(data.type)){
            tempUrl = "http://staticvip." + CommonVars.domain + "/news/essay/" + data.sound;
        }
        Timber.i("try init url : %s", tempUrl);
        if (!playingUrl.equals(tempUrl)) {
            playingUrl = tempUrl;
            mPlayer.startToPlay(playingUrl);
        } else {
            // 相同的资源，不重新构建
            Timber.i("%s is set now", tempUrl);
        }
    }

    /**
     * Applies only to type ted, and every ".mp3" occurrence is replaced; for example, clip.mp3
     * becomes clip.m4a.
     */
    private String makeUpSoundUrl(String sound) {
        if (sound.endsWith(".mp3") && "ted".equals(mType)) {
            return sound.replace(".mp3", ".m4a");
        }
        return sound;
    }

    /**
     * Clearing playingUrl lets a later init with the same headline load it again instead of
     * treating it as already set.
     */
    @Override
    public void destroy() {
        mPlayer.stopAndRelease();
        playingUrl = "";
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setOriginalPlaybackListener(OriginalPlaybackListener listener) {
        mListener = listener;
    }

    /**
     * Adds a fixed 100 ms to curTime per tick, whatever the player's real position. With durTime
     * 1000, the tenth tick reaches 1000, fails curTime < durTime, stops the player, zeroes curTime
     * and reports onStop.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            curTime += 100;
            if (mListener != null) {
                mListener.onProgress((int) curTime);
            }
            if (curTime < durTime) {
                handler.sendEmptyMessageDelayed(1, 100);
            } else {
                mPlayer.stopPlay();
                curTime = 0L;
                if (mListener != null) mListener.onStop();
            }
            return true;
        }
    });

    /**
     * Only state -1 is forwarded, as onError; every other code is ignored.
     */
    private OnStateChangeListener mStateChangeListener = new OnStateChangeListener() {
        @Override
        public void onStateChange(int state) {
            switch (state){
                case -1:
                    if (mListener != null) mListener.onError();
                    break;
            }
        }
    };

    @Override
    public void play(ReadEvaluateItem item) {
        // If the player is not prepared, the listener gets onError and the url is reloaded, so the
        // caller must call play again later. An item marked play-to-the-end first gets its endTime
        // set to the full duration.
        if (mPlayer.isAlreadyGetPrepared()) {
            if (item.isPlayToTheEnd()) {
                // 末行播放至结束
                item.endTime = mPlayer.getDuration();
            }
            doPlayItemAction(item);
        } else {
            if (mListener != null) mListener.onError();
            mPlayer.startToPlay(playingUrl);
        }
    }

    /**
     * Pending ticks are removed before curTime is zeroed, so an earlier segment's timer cannot
     * keep counting into this one. onStart receives the segment length in ms.
     */
    private void doPlayItemAction(ReadEvaluateItem item) {
        durTime = item.getDuration();
        handler.removeMessages(1);
        curTime = 0L;
        mPlayer.seekTo((int) item.startTime);
        mPlayer.start();
        handler.sendEmptyMessageDelayed(1, 100);
        if (mListener != null) {
            mListener.onStart((int) durTime);
        }
    }

    @Override
    public void pause() {
        handler.removeMessages(1);
        mPlayer.pause();
        if (mListener != null) mListener.onPause();
    }

    @Override
    public void resume() {
        // Sends a tick at once, so resuming adds 100 ms to curTime immediately.
        mPlayer.restart();
        handler.sendEmptyMessage(1);
        if (mListener != null) mListener.onResume();
    }

    @Override
    public void stop() {
        handler.removeMessages(1);
        curTime = 0L;
        mPlayer.stopPlay();
        if (mListener != null) mListener.onStop();
    }

    @Override
    public void reset() {
        mPlayer.reset();
    }

    @Override
    public long getCurrent() {
        return curTime;
    }

    @Override
    public long getDuration() {
        return durTime;
    }

    @Override
    public boolean isIdle() {
        return mPlayer.isPrepared();
    }

    @Override
    public boolean isPreparing() {
        return mPlayer.isPreparing();
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.isInPlayingBackState();
    }

    @Override
    public boolean isPausing() {
        return mPlayer.isPausing();
    }

    /**
     * Interrupted and completed both count as stopped.
     */
    @Override
    public boolean isStopped() {
        return mPlayer.isInterrupted() || mPlayer.isCompleted();
    }

    @Override
    public boolean isError() {
        return mPlayer.isError();
    }

}
