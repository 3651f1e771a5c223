/*
 * Wraps one platform MediaPlayer in a small state machine and passes its callbacks on to one
 * optional VideoPlayerListener. The constructor wires the player's prepared, completion, error,
 * size and buffering callbacks once, and the first three also move the state. The public calls
 * follow the order setDataSource, prepare, then start, pause and stop. Each call checks the
 * current state and does nothing when the call does not fit it. Every state change goes through
 * setState, so the listener hears each one, even a change to the state already held.
 */
package com.youdao.sdk.other;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.youdao.sdk.common.logging.YouDaoLog;

/**
 * Plays one video with the platform MediaPlayer and reports its events and state changes to the
 * listener. prepare is asynchronous: the listener's onPrepared follows.
 */
public class VideoPlayer {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 5;
    public static final int STATE_STOPPED = 6;

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Null until setListener is called; each callback checks it, so events before then are dropped
     * while the state still moves.
     */
    private VideoPlayerListener listener;
    private int state = STATE_IDLE;

    public VideoPlayer() {
        mediaPlayer.setOnPreparedListener(mp -> {
            // The state is set before the listener hears onPrepared, so a listener that calls
            // start from there finds PREPARED and is obeyed.
            setState(STATE_PREPARED);
            if (listener != null) {
                listener.onLoadingChanged(false);
                listener.onPrepared(mp);
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            setState(STATE_COMPLETED);
            if (listener != null) {
                listener.onCompletion(mp);
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            setState(STATE_ERROR);
            if (listener != null) {
                listener.onError(mp, what, extra);
            }
            // Returning true marks the error as handled, so the platform player does not go on to
            // call the completion callback and the state stays ERROR.
            return true;
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (listener != null) {
                listener.onVideoSizeChanged(mp, width, height);
            }
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (listener != null) {
                listener.onBufferingUpdate(mp, percent);
            }
        });
    }

    public void setListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    private void setState(int newState) {
        state = newState;
        if (listener != null) {
            listener.onStateChanged(newState);
        }
    }

    public void setDataSource(String path) {
        try {
            // reset returns the platform player to its idle state from any earlier one, error
            // included, so a new path can be set at any time and the state restarts at IDLE.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            setState(STATE_IDLE);
        } catch (Exception e) {
            YouDaoLog.e("video data source failed: " + path, e);
            setState(STATE_ERROR);
        }
    }

    public void setDisplay(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    public void prepare() {
        // Prepare is accepted only from IDLE or STOPPED; STOPPED is allowed because the platform
        // player needs a new prepare after stop.
        if (state != STATE_IDLE && state != STATE_STOPPED) {
            return;
        }
        try {
            setState(STATE_PREPARING);
            if (listener != null) {
                listener.onLoadingChanged(true);
            }
            // Returns at once; the prepared callback later sets PREPARED and turns loading off.
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            YouDaoLog.e("video prepare failed", e);
            setState(STATE_ERROR);
        }
    }

    public void start() {
        // COMPLETED is accepted too: starting the platform player after completion plays the video
        // again from its beginning.
        if (state == STATE_PREPARED || state == STATE_PAUSED || state == STATE_COMPLETED) {
            mediaPlayer.start();
            setState(STATE_PLAYING);
        }
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            mediaPlayer.pause();
            setState(STATE_PAUSED);
        }
    }

    public void stop() {
        // Stop is refused from IDLE, PREPARING and ERROR; after it, start is refused until prepare
        // has run again.
        if (state == STATE_PREPARED || state == STATE_PLAYING || state == STATE_PAUSED || state == STATE_COMPLETED) {
            mediaPlayer.stop();
            setState(STATE_STOPPED);
        }
    }

    /**
     * Frees the platform player's codec and decoder; the player takes no further calls.
     */
    public void release() {
        mediaPlayer.release();
    }
}
