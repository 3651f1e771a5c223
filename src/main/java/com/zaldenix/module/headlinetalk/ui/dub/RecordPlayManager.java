/*
 * Plays back one recorded segment over its video. The video is muted and seeked to the segment
 * start, and an optional background player seeks to the same point before the recording starts. A
 * 100 ms Handler tick counts elapsed time and calls stop at the segment length, while pause,
 * restart and stop keep the players and the tick together and report to the listener.
 */
package com.zaldenix.module.headlinetalk.ui.dub;

import android.os.Handler;
import android.os.Message;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.zaldenix.headlinelibrary.manager.evaluate.ReadEvaluateItem;
import com.zaldenix.play.Player;

class RecordPlayManager {

    private final VideoView mVideoView;

    private final Player mBGMPlayer;

    private final Player mRecordPlayer;

    private Handler mHandler;

    private ReadEvaluateItem mCurrentItem;

    private long mCurrent;

    private long mDuration;

    private OnPlayListener mListener;

    public RecordPlayManager(VideoView videoView, Player bgmPlayer, Player recordPlayer) {
        mVideoView = videoView;
        mBGMPlayer = bgmPlayer;
        mRecordPlayer = recordPlayer;

        // Each tick adds 100 to mCurrent; for an item running from 2000 to 5500 the length is
        // 3500, so the 35th tick calls stop.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                mCurrent += 100;
                if (mCurrent >= mDuration) {
                    stop();
                } else {
                    mHandler.sendEmptyMessageDelayed(0, 100);
                }
                return true;
            }
        });
    }

    public void play(ReadEvaluateItem item, OnPlayListener listener) {
        mListener = listener;
        mCurrentItem = item;
        mCurrent = 0;
        // Segment length in the same units as the times: VideoView.seekTo takes milliseconds and
        // each tick adds 100 per 100 ms delay, so the count matches only when these are
        // milliseconds.
        mDuration = item.endTime - item.startTime;

        mVideoView.setVolume(0);
        mVideoView.seekTo(item.startTime);
        if (mBGMPlayer != null) {
            // The background player takes an int position, so startTime is narrowed by the cast.
            mBGMPlayer.seekTo((int) item.startTime);
        }

        mRecordPlayer.startToPlay(item.getPlayableUrl());

        mVideoView.start();
        if (mBGMPlayer != null) {
            mBGMPlayer.start();
        }

        // Drops any pending tick before starting a fresh chain so that replaying does not run two
        // counters.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(0, 100);

        if (mListener != null) {
            mListener.onPlay();
        }
    }

    public ReadEvaluateItem currentItem() {
        return mCurrentItem;
    }

    /**
     * 是否正在播放录音
     */
    public boolean isPlaying() {
        return mRecordPlayer.isInPlayingBackState();
    }

    /**
     * 暂停
     */
    public boolean isPausing() {
        return mRecordPlayer.isPausing();
    }

    public void restart() {
        mVideoView.start();
        if (mBGMPlayer != null) {
            mBGMPlayer.restart();
        }

        mRecordPlayer.restart();

        // Resumes counting from the mCurrent that pause stored, without resetting it.
        mHandler.sendEmptyMessageDelayed(0, 100);

        if (mListener != null) {
            mListener.onPlay();
        }
    }

    public void pause() {
        mHandler.removeCallbacksAndMessages(null);
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }

        if (mBGMPlayer != null && mBGMPlayer.isInPlayingBackState()) {
            mBGMPlayer.pause();
        }

        if (mRecordPlayer.isInPlayingBackState()) {
            mRecordPlayer.pause();
        }

        // Resyncs the counter with the recording player's own position so that a later restart
        // counts only the time that is left.
        mCurrent = mRecordPlayer.getCurrentPosition();

        if (mListener != null) {
            mListener.onStop();
        }
    }

    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }

        if (mBGMPlayer != null && mBGMPlayer.isInPlayingBackState()) {
            // Unlike pause, stop ends the background and recording players, while the video is
            // still only paused.
            mBGMPlayer.stopPlay();
        }

        if (mRecordPlayer.isInPlayingBackState()) {
            mRecordPlayer.stopPlay();
        }

        if (mListener != null) {
            mListener.onStop();
        }
    }

    public interface OnPlayListener {

        void onPlay();

        void onStop();
    }
}
