package com.youdao.sdk.other;

import android.media.MediaPlayer;

/**
 * Events of a VideoPlayer.
 */
public interface VideoPlayerListener {
    void onCompletion(MediaPlayer mediaPlayer);

    /**
     * what and extra are as MediaPlayer gives them. The player is already in STATE_ERROR by then.
     */
    void onError(MediaPlayer mediaPlayer, int what, int extra);

    void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height);

    void onPrepared(MediaPlayer mediaPlayer);

    /**
     * percent: how much of the stream is buffered, from 0 to 100.
     */
    void onBufferingUpdate(MediaPlayer mediaPlayer, int percent);

    /**
     * isShow: whether a loading indicator should show (true while preparing or buffering).
     */
    void onLoadingChanged(boolean isShow);

    /**
     * curState: one of the VideoPlayer.STATE_ values.
     */
    void onStateChanged(int curState);
}
