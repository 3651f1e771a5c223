/*
 * Plays one time segment of a shared video at full volume and stops it once the segment's length
 * has passed. Elapsed time is kept in mCurrent and advanced by a handler tick every 100 ms, not
 * read from the player. play resets the counter and starts the tick chain, pause cancels ticks and
 * resyncs the counter from the real video position, restart resumes ticking from there, and stop
 * cancels ticks and pauses the video. play must run before playCurrent or pause, since both read
 * mCurrentItem.
 */
package com.zaldenix.module.headlinetalk.ui.dub;

import android.os.Handler;
import android.os.Message;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.zaldenix.headlinelibrary.manager.evaluate.ReadEvaluateItem;

import timber.log.Timber;

class OriginalPlayManager implements IOriginalPlay {
    private final VideoView mVideoView;
    private ReadEvaluateItem mCurrentItem;
    private long mCurrent;
    private long mDuration;
    private boolean mIsPausing = false;
    private boolean mIsStopping = true;
    private boolean enable;

    public OriginalPlayManager(VideoView videoView) {
        mVideoView = videoView;
    }

    @Override
    public void play(ReadEvaluateItem item) {
        mCurrent = 0;
        mCurrentItem = item;
        // Segment length in milliseconds, e.g. start 2000 and end 5500 give 3500, so stop fires on
        // the 35th tick (35 × 100 = 3500).
        mDuration = item.endTime - item.startTime;
        Timber.i("play original from %s to %s, duration: %s", item.startTime, item.endTime, mDuration);
        mVideoView.setVolume(1);
        mVideoView.seekTo(item.startTime);
        mVideoView.start();
        mIsPausing = false;
        mIsStopping = false;
        // Clears any earlier tick chain so only one chain runs; two chains would add 200 per 100
        // ms and end the segment early.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(0, 100);
    }

    @Override
    public void playCurrent() {
        play(mCurrentItem);
    }

    /**
     * Each tick assumes exactly 100 ms passed; any drift from the real position is only corrected
     * when pause reads the video position.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            mCurrent += 100;
            if (mCurrent >= mDuration) {
                stop();
            } else {
                mHandler.sendEmptyMessageDelayed(0, 100);
            }
            return true;
        }
    });

    @Override
    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        // Stop clears the pause flag, so a stopped segment is not reported as paused.
        mIsPausing = false;
        mIsStopping = true;
    }

    @Override
    public void pause() {
        mHandler.removeCallbacksAndMessages(null);
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        mIsPausing = true;
        // Turns the absolute position into an offset within the segment, e.g. position 3200 with
        // start 2000 gives 1200, leaving 2300 ms to count after restart.
        mCurrent = mVideoView.getCurrentPosition() - mCurrentItem.startTime;
    }

    @Override
    public void restart() {
        // Pending ticks are not removed here, since pause already cleared them; counting resumes
        // from mCurrent.
        mVideoView.start();
        mIsPausing = false;
        mHandler.sendEmptyMessageDelayed(0, 100);
    }

    @Override
    public boolean isPlaying() {
        // Reports the video view's real state, independent of the pausing and stopping flags.
        return mVideoView.isPlaying();
    }

    @Override
    public boolean isPausing() {
        return mIsPausing;
    }

    @Override
    public boolean isStopping() {
        return mIsStopping;
    }

    @Override
    public boolean isEnable() {
        return enable;
    }

    @Override
    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
