/*
 * Wraps an Android MediaPlayer behind the AbstractPlayer interface, keeping a numeric state in
 * mPlayerState and announcing each change through notifyStateChange. The MediaPlayer reports
 * prepare, buffering, completion and error events to this object. It updates the state and then
 * forwards each event to the matching listener field, which is filled either by setPlayerListener
 * or by the setOn* setters. MediaPlayer's own state rules mean callers go through initialize, then
 * prepareAndPlay, then start, pause, seek or stop, and finally stopAndRelease, after which the
 * MediaPlayer reference is null. The stored mPlaySpeed is pushed to the player each time playback
 * starts.
 */
package com.zaldenix.play;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

import timber.log.Timber;

/**
 * 默认播放器 mediaplayer
 */

public class Player extends AbstractPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener {

    /**
     * Created in the constructor and set to null by stopAndRelease; seekTo and stopAndRelease are
     * the only methods that test it for null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Targets for the events this object receives from the MediaPlayer. Each may be null, and then
     * the matching callback below only updates the state, or does nothing for buffering.
     */
    private MediaPlayer.OnPreparedListener mPreparedListener;
    private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener;
    private MediaPlayer.OnCompletionListener mCompletionListener;
    private MediaPlayer.OnErrorListener mErrorListener;

    public Player() {
        try {
            mediaPlayer = new MediaPlayer();
            mPlayerState = 0;
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Callbacks are registered on this object rather than on the listener fields. The
            // state updates in onPrepared, onCompletion and onError therefore run before the
            // forwarded listener, and listeners can be swapped later without touching the
            // MediaPlayer.
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAudioStreamType(int type) {
        mediaPlayer.setAudioStreamType(type);
    }

    @Override
    public void setPlayerListener(PlayerListener listener) {
        // Overwrites any listener set through setOnPreparedListener, setOnCompletionListener or
        // setOnErrorListener; buffering is not wrapped here and keeps whatever was set before. The
        // error wrapper drops the MediaPlayer codes and returns the PlayerListener's answer as the
        // handled flag.
        mPreparedListener = new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer play) {
                listener.onPrepared();
            }
        };
        mCompletionListener = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer play) {
                listener.onCompletion();
            }
        };
        mErrorListener = new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer play, int eventCode, int extra) {
                return listener.onError();
            }
        };
    }

    @Override
    public void setBufferListener(PlayerBufferListener listener) {
        // Replaces this object as the MediaPlayer's buffering callback, so after this call
        // onBufferingUpdate below and mBufferingUpdateListener no longer receive updates.
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer play, int buffer) {
                listener.onBufferUpdate(buffer);
            }
        });
    }

    @Override
    public void setSeekCompleteListener(PlayerSeekCompleteListener listener) {
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer player) {
                // Reads the position when the seek completes instead of passing on the time given
                // to seekTo.
                listener.onSeekComplete(getCurrentPosition());
            }
        });
    }

    @Override
    public void initialize(String path) {
        try {
            // reset returns the MediaPlayer to Idle, the only state that accepts setDataSource, so
            // the source can be changed from any state. If setDataSource throws, the exception is
            // only printed and listeners are left at state 0 instead of 1.
            mediaPlayer.reset();
            mPlayerState = 0;
            notifyStateChange(0);
            mediaPlayer.setDataSource(path);
            mPlayerState = 1;
            notifyStateChange(1);
        } catch (IllegalArgumentException |
                SecurityException |
                IllegalStateException |
                IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initialize(Context context, Uri uri) {
        try {
            mediaPlayer.reset();
            mPlayerState = 0;
            notifyStateChange(0);
            mediaPlayer.setDataSource(context, uri);
            mPlayerState = 1;
            notifyStateChange(1);
        } catch (IllegalArgumentException |
                SecurityException |
                IllegalStateException |
                IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initialize(Context context, Uri uri, Map<String, String> headers) {
        try {
            mediaPlayer.reset();
            mPlayerState = 0;
            notifyStateChange(0);
            // The headers map is handed to the MediaPlayer along with the uri.
            mediaPlayer.setDataSource(context, uri, headers);
            mPlayerState = 1;
            notifyStateChange(1);
        } catch (IllegalArgumentException |
                SecurityException |
                IllegalStateException |
                IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * State 2 is set at once unless preparation cannot start, which is reported through onError.
     * onPrepared later moves it to 3, and starts playback only if mInstantPlay is set.
     */
    @Override
    public void prepareAndPlay() {
        try {
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // A prepareAsync that cannot start goes through the same onError path as an
            // asynchronous failure, so the state becomes -1 and the error listener is asked; the
            // return keeps state 2 from overwriting it.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
        mPlayerState = 2;
        notifyStateChange(2);
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
        // State 5 is set without checking whether the MediaPlayer accepted the pause.
        mPlayerState = 5;
        notifyStateChange(5);
    }

    @Override
    public void restart() {
        mediaPlayer.start();
        mPlayerState = 4;
        // Speed is reapplied after start because changePlayerSpeed reads mPlaySpeed, which
        // setPlaySpeed may have changed while not playing. On failure the speed is reset and
        // reported through onStaticChangeFail before state 4 is announced.
        try {
            changePlayerSpeed();
        } catch (ChangeSpeedFailException e) {
            resetPlaySpeed();
            if (mChangeSpeedListener != null) {
                mChangeSpeedListener.onStaticChangeFail(getPlaySpeed());
            }
        }
        notifyStateChange(4);
    }

    @Override
    public void start() {
        mediaPlayer.start();
        mPlayerState = 4;
        try {
            changePlayerSpeed();
        } catch (ChangeSpeedFailException e) {
            resetPlaySpeed();
            if (mChangeSpeedListener != null) {
                mChangeSpeedListener.onStaticChangeFail(getPlaySpeed());
            }
        }
        notifyStateChange(4);
    }

    @Override
    public void stopPlay() {
        // Pauses and rewinds instead of calling MediaPlayer.stop, which would require another
        // prepare; the player stays prepared, so start plays again from 0.
        mediaPlayer.pause();
        mediaPlayer.seekTo(0);
        mPlayerState = 6;
        notifyStateChange(6);
    }

    @Override
    public void seekTo(int timeMs) {
        // Seeks made after release or before preparation are dropped silently, not queued.
        if (mediaPlayer == null) {
            return;
        }
        if (!isAlreadyGetPrepared()) {
            return;
        }
        mediaPlayer.seekTo(timeMs);
    }

    @Override
    public void reset() {
        mediaPlayer.reset();
        mPlayerState = 0;
        notifyStateChange(0);
    }

    @Override
    public void stopAndRelease() {
        if (mediaPlayer != null) {
            // stop is called only when isAlreadyGetPrepared allows it, but release runs either
            // way; nulling the field turns a second call into a no-op.
            if (isAlreadyGetPrepared()) {
                mediaPlayer.stop();
                mPlayerState = 8;
                notifyStateChange(8);
            }
            mediaPlayer.release();
            mPlayerState = 9;
            notifyStateChange(9);
            mediaPlayer = null;
            Timber.i("the mediaplayer is released now.");
        }
    }

    @Override
    public void setPlaySpeed(float speed) {
        // The speed is stored in every case. When isInPlayingBackState is false,
        // setPlaySpeed(1.5f) only reports onStaticChange, and the next start, restart or
        // instant-play onPrepared applies 1.5 through changePlayerSpeed.
        mPlaySpeed = speed;
        if (isInPlayingBackState()) {
            try {
                changePlayerSpeed();
                if (mChangeSpeedListener != null) {
                    mChangeSpeedListener.onPlayingChangeSuccess(getPlaySpeed());
                }
            } catch (ChangeSpeedFailException e) {
                // resetPlaySpeed runs before getPlaySpeed is read, so the failure callback gets
                // the speed after the reset, not the rejected one.
                resetPlaySpeed();
                if (mChangeSpeedListener != null) {
                    mChangeSpeedListener.onPlayingChangeFail(getPlaySpeed());
                }
            }
        } else {
            if (mChangeSpeedListener != null) {
                mChangeSpeedListener.onStaticChange(getPlaySpeed());
            }
        }
    }

    @Override
    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public Object getPlayerInstance() {
        // The same MediaPlayer as getMediaPlayer returns, typed as Object; null after
        // stopAndRelease.
        return mediaPlayer;
    }

    public void setPlaybackParams(PlaybackParams params) {
        // Ignored before preparation; unlike changePlayerSpeed, exceptions from the MediaPlayer
        // are not caught here.
        if (isAlreadyGetPrepared()) {
            mediaPlayer.setPlaybackParams(params);
        }
    }

    @Override
    public int getDuration() {
        // Before preparation the inherited duration and curTime fields are returned instead of
        // querying the MediaPlayer.
        if (isAlreadyGetPrepared()) {
            return mediaPlayer.getDuration();
        } else {
            return duration;
        }
    }

    @Override
    public int getCurrentPosition() {
        if (isAlreadyGetPrepared()) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return curTime;
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (mBufferingUpdateListener != null) {
            mBufferingUpdateListener.onBufferingUpdate(mp, percent);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mPlayerState = 7;
        notifyStateChange(7);
        if (mCompletionListener != null) {
            mCompletionListener.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mPlayerState = -1;
        notifyStateChange(-1);
        if (mErrorListener != null) {
            // The listener's answer decides: false makes MediaPlayer call onCompletion next, which
            // sets state 7 over -1.
            return mErrorListener.onError(mp, what, extra);
        } else {
            // Returning true tells MediaPlayer the error is handled, so it does not go on to call
            // onCompletion.
            return true;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // State 3 is announced before the prepared listener runs, and that listener runs before
        // instant play starts.
        mPlayerState = 3;
        notifyStateChange(3);
        if (mPreparedListener != null) {
            mPreparedListener.onPrepared(mp);
        }
        // Without mInstantPlay, preparation stops at state 3 and the caller must call start; the
        // speed handling below matches start.
        if (mInstantPlay) {
            mp.start();
            mPlayerState = 4;
            try {
                changePlayerSpeed();
            } catch (ChangeSpeedFailException e) {
                resetPlaySpeed();
                if (mChangeSpeedListener != null) {
                    mChangeSpeedListener.onStaticChangeFail(getPlaySpeed());
                }
            }
            notifyStateChange(4);
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener mPreparedListener) {
        this.mPreparedListener = mPreparedListener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener) {
        this.mBufferingUpdateListener = mBufferingUpdateListener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener mCompletionListener) {
        this.mCompletionListener = mCompletionListener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener mErrorListener) {
        this.mErrorListener = mErrorListener;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    private void changePlayerSpeed() throws ChangeSpeedFailException {
        // 处理多倍速
        PlaybackParams params = new PlaybackParams();
        params.setSpeed(mPlaySpeed);
        try {
            // Any exception from setPlaybackParams, such as a rejected speed or a wrong player
            // state, becomes ChangeSpeedFailException, which every caller here answers with
            // resetPlaySpeed.
            mediaPlayer.setPlaybackParams(params);
        } catch (Exception e) {
            throw new ChangeSpeedFailException();
        }
    }

}
