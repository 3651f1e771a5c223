// Stand-in for ExoMedia 4's VideoView (not served): a small working replacement over
// android.widget.VideoView / MediaPlayer with only the members this app's code calls.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.listener.OnSeekCompletionListener;

public class VideoView extends FrameLayout {
    private final android.widget.VideoView mVideo;
    private MediaPlayer mPlayer;
    private float mVolume = 1f;
    private OnSeekCompletionListener mSeekListener;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideo = new android.widget.VideoView(context);
        addView(mVideo, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Lays the controls over the video; they reach this view through getParent(). */
    public void setControls(View controls) {
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoURI(Uri uri) {
        mVideo.setVideoURI(uri);
    }

    /**
     * Seek-complete callbacks and a volume set before playback reach the MediaPlayer only through
     * this prepared hook, so neither takes effect if this method is never called; ExoMedia's
     * VideoView applies them without it.
     */
    public void setOnPreparedListener(OnPreparedListener listener) {
        mVideo.setOnPreparedListener(mp -> {
            mPlayer = mp;
            mp.setVolume(mVolume, mVolume);
            mp.setOnSeekCompleteListener(p -> {
                if (mSeekListener != null) mSeekListener.onSeekComplete();
            });
            if (listener != null) listener.onPrepared();
        });
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mVideo.setOnCompletionListener(mp -> {
            if (listener != null) listener.onCompletion();
        });
    }

    public void setOnSeekCompletionListener(OnSeekCompletionListener listener) {
        mSeekListener = listener;
    }

    public void setVolume(float volume) {
        mVolume = volume;
        if (mPlayer != null) mPlayer.setVolume(volume, volume);
    }

    public void start() {
        mVideo.start();
    }

    public void pause() {
        mVideo.pause();
    }

    public boolean isPlaying() {
        return mVideo.isPlaying();
    }

    public long getCurrentPosition() {
        return mVideo.getCurrentPosition();
    }

    public void seekTo(long milliSeconds) {
        mVideo.seekTo((int) milliSeconds);
    }

    public void stopPlayback() {
        mVideo.stopPlayback();
    }

    public void release() {
        mVideo.stopPlayback();
        mPlayer = null;
    }
}
