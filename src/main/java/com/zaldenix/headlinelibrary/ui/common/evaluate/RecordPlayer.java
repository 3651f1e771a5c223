/*
 * Wraps a Player to replay the user's recording and turns its numeric state changes into listener
 * callbacks. The state listener tracks whether playing follows a pause, which decides between
 * onResume and onStart. It also starts or stops a Handler loop that reports the position every 100
 * ms, and pausing, stopping or completing cancels that loop. The control methods forward straight
 * to the Player.
 */
package com.zaldenix.headlinelibrary.ui.common.evaluate;

import android.os.Handler;
import android.os.Message;

import com.zaldenix.play.OnStateChangeListener;
import com.zaldenix.play.Playable;
import com.zaldenix.play.Player;

public class RecordPlayer {
    private RecordPlaybackListener mListener;
    /**
     * Set on entering the paused state so that the next playing state is reported as a resume
     * rather than a fresh start; it is cleared on stop or completion.
     */
    private boolean mPauseFlag = false;

    private Player mPlayer;

    public RecordPlayer() {
        mPlayer = new Player();
        mPlayer.setOnStateChangeListener(mStateChangeListener);
    }

    public void setRecordPlaybackListener(RecordPlaybackListener playbackListener) {
        mListener = playbackListener;
    }

    private OnStateChangeListener mStateChangeListener = new OnStateChangeListener() {
        @Override
        public void onStateChange(int state) {
            switch (state) {
                // playing
                case 4:
                    if (mPauseFlag) {
                        mPauseFlag = false;
                        if (mListener != null) {
                            mListener.onResume();
                        }
                        // A resume posts progress immediately, while a fresh start waits 100 ms
                        // before the first report.
                        mHandler.sendEmptyMessage(0);
                    } else {
                        if (mListener != null) {
                            mListener.onStart(mPlayer.getDuration());
                        }
                        mHandler.sendEmptyMessageDelayed(0, 100);
                    }
                    break;
                // paused
                case 5:
                    mPauseFlag = true;
                    // Removing message 0 ends the progress loop, because each step of the loop
                    // only reschedules itself.
                    mHandler.removeMessages(0);
                    if (mListener != null) {
                        mListener.onPause();
                    }
                    break;
                // stopped or completed
                case 6:
                case 7:
                    mPauseFlag = false;
                    mHandler.removeMessages(0);
                    if (mListener != null) {
                        mListener.onStop();
                    }
                    break;
            }
        }
    };


    /**
     * Built without a Looper argument, so it binds to the constructing thread's Looper, and the
     * RecordPlayer must be created on a thread that has one. Each message reports the current
     * position and re-posts itself 100 ms later.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (mListener != null) {
                mListener.onProgress(mPlayer.getCurrentPosition());
            }
            mHandler.sendEmptyMessageDelayed(0, 100);
            return true;
        }
    });

    public void play(Playable playableItem) {
        mPlayer.startToPlay(playableItem.getPlayableUrl());
    }

    public void pause() {
        mPlayer.pause();
    }

    public void resume() {
        mPlayer.restart();
    }

    public void stop() {
        mPlayer.stopPlay();
    }

    public void stopAndRelease(){
        mPlayer.stopAndRelease();
    }

    public int getCurrent() {
        return mPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mPlayer.getDuration();
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public boolean isPausing() {
        return mPlayer.isPausing();
    }

    /**
     * True when the player is interrupted, completed or idle.
     */
    public boolean isStoppedAndCouldPlay() {
        return mPlayer.isInterrupted() || mPlayer.isCompleted() || mPlayer.isIdle();
    }

    public interface RecordPlaybackListener {
        void onStart(int duration);

        void onStop();

        void onProgress(int position);

        void onPause();

        void onResume();
    }
}
