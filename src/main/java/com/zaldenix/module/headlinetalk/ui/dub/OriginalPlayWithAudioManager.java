/*
 * Plays one time segment with sound from a separate audio Player while the video runs muted, and
 * stops both once the segment's length has passed. play seeks and starts both players together,
 * then starts a 100 ms handler tick that adds 100 to mCurrent until it reaches the segment length.
 * pause and stop pause each player only if it is playing, and pause resyncs the counter from the
 * video's position, which serves as the clock for both tracks. restart resumes both players and
 * the tick chain. play must run before playCurrent or pause, which read mCurrentItem.
 */
package com.zaldenix.module.headlinetalk.ui.dub;

import android.os.Handler;
import android.os.Message;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.zaldenix.headlinelibrary.manager.evaluate.ReadEvaluateItem;
import com.zaldenix.play.Player;

import timber.log.Timber;

class OriginalPlayWithAudioManager implements IOriginalPlay {
    private final VideoView mVideoView;
    private final Player mAudioPlayer;
    private ReadEvaluateItem mCurrentItem;
    private long mCurrent;
    private long mDuration;
    private boolean mIsPausing = false;
    private boolean mIsStopping = true;
    private boolean enable;

    public OriginalPlayWithAudioManager(VideoView videoView, Player audioPlayer) {
        mVideoView = videoView;
        mAudioPlayer = audioPlayer;
    }

    @Override
    public void play(ReadEvaluateItem item) {
        mCurrent = 0;
        mCurrentItem = item;
        // Segment length in milliseconds, e.g. 1000 to 4000 gives 3000, ending after 30 ticks.
        mDuration = item.endTime - item.startTime;
        Timber.i("play original from %s to %s, duration: %s", item.startTime, item.endTime, mDuration);

        // Sound comes only from the audio player; the video is muted.
        mAudioPlayer.getMediaPlayer().setVolume(1, 1);
        mVideoView.setVolume(0);
        // The start time is narrowed to int for the audio player's seek.
        mAudioPlayer.seekTo((int) item.startTime);
        mVideoView.seekTo(item.startTime);
        mAudioPlayer.start();
        mVideoView.start();
        mIsPausing = false;
        mIsStopping = false;
        // Cancels an earlier tick chain so replaying does not double the counting rate.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(0, 100);
    }

    @Override
    public void playCurrent() {
        play(mCurrentItem);
    }

    /**
     * Each tick adds a fixed 100 ms regardless of how long the delay actually took.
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
        // The audio player is only paused when it reports it is playing back.
        if (mAudioPlayer.isInPlayingBackState()) {
            mAudioPlayer.pause();
        }
        mIsPausing = false;
        mIsStopping = true;
    }

    @Override
    public void pause() {
        mHandler.removeCallbacksAndMessages(null);
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        if (mAudioPlayer.isInPlayingBackState()) {
            mAudioPlayer.pause();
        }
        mIsPausing = true;
        // Offset within the segment, taken from the video's position rather than the audio's, e.g.
        // 6500 − 5000 = 1500.
        mCurrent = mVideoView.getCurrentPosition() - mCurrentItem.startTime;
    }

    @Override
    public void restart() {
        mVideoView.start();
        // Both players resume with the volumes set by play; ticks continue from the mCurrent saved
        // by pause.
        mAudioPlayer.start();
        mIsPausing = false;
        mHandler.sendEmptyMessageDelayed(0, 100);
    }

    @Override
    public boolean isPlaying() {
        // Only the video view is checked; the audio player's state is not considered.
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
