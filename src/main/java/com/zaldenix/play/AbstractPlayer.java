package com.zaldenix.play;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Map;

/**
 * a abstract class to build player.
 *
 * player states: -1 error, 0 idle, 1 initialized, 2 preparing, 3 prepared, 4 playing,
 * 5 paused, 6 interrupted, 7 completed, 8 stopped, 9 released.
 */
public abstract class AbstractPlayer {

    private static final float DEFAULT_SPEED = 1.0f;

    /**
     * Holds the codes listed in the class comment, -1 to 9. An int field starts at 0, so a new
     * player reads as idle until a subclass changes it.
     */
    protected int mPlayerState;

    protected float mPlaySpeed = DEFAULT_SPEED;

    protected boolean mInstantPlay = true;

    /**
     * Nothing in this class writes these, so they stay 0 unless a subclass sets them.
     */
    protected int duration = 0, curTime = 0;

    protected OnStateChangeListener mStateChangeListener;

    protected OnChangeSpeedListener mChangeSpeedListener;

    public abstract void setPlayerListener(PlayerListener mPlayerListener);

    public abstract void setBufferListener(PlayerBufferListener mPlayerBufferListener);

    public abstract void setSeekCompleteListener(PlayerSeekCompleteListener mPlayerSeekCompleteListener);

    protected void resetPlaySpeed() {
        mPlaySpeed = DEFAULT_SPEED;
    }

    public void setOnChangeSpeedListener(OnChangeSpeedListener mChangeSpeedListener) {
        this.mChangeSpeedListener = mChangeSpeedListener;
    }

    /**
     * state changed between preparing and released.
     * you can deal with the state,e.g. playing or pausing.
     *
     * @param playerState state of player.
     */
    protected void notifyStateChange(int playerState) {
        // Setting the listener is optional; with none set, state changes are dropped silently.
        if (mStateChangeListener != null) {
            mStateChangeListener.onStateChange(playerState);
        }
    }

    public void setOnStateChangeListener(OnStateChangeListener mStateChangeListener) {
        this.mStateChangeListener = mStateChangeListener;
    }

    /**
     * @param isPlay automatically play when prepared or not.
     */
    public void setInstantPlay(boolean isPlay) {
        mInstantPlay = isPlay;
    }

    public boolean isInstantPlay() {
        return mInstantPlay;
    }

    /**
     * initialize must run before prepareAndPlay, because preparing needs the media source that
     * initialize sets.
     */
    public void startToPlay(String url) {
        initialize(url);
        prepareAndPlay();
    }

    public void startToPlay(Context context, Uri uri) {
        initialize(context, uri);
        prepareAndPlay();
    }

    public void startToPlay(Context context, Uri uri, Map<String, String> headers) {
        initialize(context, uri, headers);
        prepareAndPlay();
    }

    /**
     * @param url url address to play.
     */
    public abstract void initialize(String url);

    /**
     * @param context usually context.getApplicationContext()
     */
    public abstract void initialize(Context context, Uri uri);

    /**
     * @param headers header for media source.
     */
    public abstract void initialize(Context context, Uri uri, Map<String, String> headers);

    public abstract void prepareAndPlay();

    public abstract void pause();

    public abstract void restart();

    public abstract void start();

    /**
     * this will not call reset(), which is used for inner clear video resource.
     */
    public abstract void stopPlay();

    public abstract void seekTo(int mesc);

    public abstract void reset();

    public abstract void stopAndRelease();

    public abstract void setPlaySpeed(float speed);

    /**
     * set surface to the player.
     * this can not be used with setSurfaceHolder().
     *
     * @param surface e.g. display wave and so on.
     */
    public abstract void setSurface(Surface surface);

    /**
     * set holder to the player.
     * this can not be used with setSurface().
     *
     * @param surfaceHolder e.g. display video and so on.
     */
    public abstract void setSurfaceHolder(SurfaceHolder surfaceHolder);

    public abstract void setAudioStreamType(int streamType);

    /**
     * The checks run in this order: paused resumes through restart, while prepared, interrupted or
     * completed starts. Only actual playback (4) pauses. Idle, preparing, stopped, error and
     * released do nothing.
     */
    public void toggle() {
        if (isPausing()) {
            restart();
        } else if (isPrepared() || isInterrupted() || isCompleted()) {
            start();
        } else if (isInPlayingBackState()) {
            pause();
        }

    }

    public abstract Object getPlayerInstance();

    public abstract int getDuration();

    public abstract int getCurrentPosition();

    public float getPlaySpeed() {
        return mPlaySpeed;
    }

    public boolean isError() {
        return mPlayerState == -1;
    }

    public boolean isIdle() {
        return mPlayerState == 0;
    }

    public boolean isInitialized() {
        return mPlayerState == 1;
    }

    public boolean isPreparing() {
        return mPlayerState == 2;
    }

    public boolean isPrepared() {
        return mPlayerState == 3;
    }

    /**
     * This counts preparing (2) and prepared (3) as playing too. Use isInPlayingBackState to test
     * for real playback, which is 4 only.
     */
    public boolean isPlaying() {
        return mPlayerState == 4
                || mPlayerState == 2
                || mPlayerState == 3;
    }

    public boolean isPausing() {
        return mPlayerState == 5;
    }

    public synchronized boolean isInPlayingBackState() {
        return mPlayerState == 4;
    }

    public boolean isInterrupted() {
        return mPlayerState == 6;
    }

    public boolean isCompleted() {
        return mPlayerState == 7;
    }

    public boolean isReleased() {
        return mPlayerState == 9;
    }

    /**
     * Covers 3 to 7: prepared, playing, paused, interrupted, completed. Stopped (8), released (9)
     * and error (-1) are outside it, so the media is treated as no longer loaded.
     */
    public boolean isAlreadyGetPrepared() {
        return mPlayerState >= 3
                && mPlayerState <= 7;
    }

    public int getCurrentState() {
        return mPlayerState;
    }

    /**
     * player all state, including IDLE, INITIALIZED, PREPARING, PREPARED,PLAYING, PAUSING,
     * STOPPED, INTERRUPTED, COMPLETED, ERROR, RELEASED
     */
    public String getPlayerState() {
        String state;
        // Unknown codes produce the text "null", not a null reference.
        switch (mPlayerState) {
            case 0:
                state = "idle";
                break;
            case 1:
                state = "initialized";
                break;
            case 2:
                state = "preparing";
                break;
            case 3:
                state = "prepared";
                break;
            case 4:
                state = "playing";
                break;
            case 5:
                state = "paused";
                break;
            case 8:
                state = "stopped";
                break;
            case 6:
                state = "interrupted";
                break;
            case 7:
                state = "completed";
                break;
            case 9:
                state = "released";
                break;
            case -1:
                state = "error";
                break;
            default:
                state = "null";
        }
        return state;
    }

}
