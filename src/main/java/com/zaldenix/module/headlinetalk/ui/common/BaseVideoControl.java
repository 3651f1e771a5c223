/*
 * Lays controls over an exomedia VideoView from a subclass layout and wires its two buttons:
 * play/pause defers to an optional VideoControlsButtonListener before toggling the parent video,
 * and back calls a BackCallback. The layout's first child is what is shown or hidden, through show
 * and a delayed hide that share one Runnable so each call cancels the pending one.
 */
package com.zaldenix.module.headlinetalk.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.devbrackets.android.exomedia.listener.VideoControlsButtonListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.zaldenix.module.headlinetalk.R;

/**
 * Controls laid over a video: a play/pause button and a back button. Subclasses give the layout;
 * it holds the ids video_control_play_pause and video_control_back.
 */
public abstract class BaseVideoControl extends FrameLayout {
    public interface BackCallback {
        void onBack();
    }

    protected View playPauseButton;
    private VideoControlsButtonListener mButtonListener;
    private BackCallback mBackCallback;
    private int mMode;
    /**
     * Kept as one instance so removeCallbacks in show and hideDelayed can cancel a hide already
     * posted.
     */
    private final Runnable mHide = () -> setControlVisibility(GONE);

    public BaseVideoControl(Context context) {
        this(context, null);
    }

    public BaseVideoControl(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoControl(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BaseVideoControl(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // getLayoutResource runs inside the super constructor chain, before subclass fields are
        // set, so it must return a constant; the layout must hold both button ids or the lookups
        // below get null.
        LayoutInflater.from(context).inflate(getLayoutResource(), this, true);
        playPauseButton = findViewById(R.id.video_control_play_pause);
        // The listener gets first say; only when there is none or it returns false does the
        // control toggle the video itself, and only if its parent is a VideoView.
        playPauseButton.setOnClickListener(v -> {
            if (mButtonListener == null || !mButtonListener.onPlayPauseClicked()) {
                if (getParent() instanceof VideoView) {
                    VideoView video = (VideoView) getParent();
                    if (video.isPlaying()) video.pause(); else video.start();
                }
            }
        });
        findViewById(R.id.video_control_back).setOnClickListener(v -> {
            if (mBackCallback != null) mBackCallback.onBack();
        });
    }

    protected abstract int getLayoutResource();

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setButtonListener(VideoControlsButtonListener listener) {
        mButtonListener = listener;
    }

    public void setBackCallback(BackCallback callback) {
        mBackCallback = callback;
    }

    public int getControlVisibility() {
        // Child 0 is the first view the inflated layout added, so the layout's root decides what
        // is shown and hidden.
        return getChildAt(0).getVisibility();
    }

    private void setControlVisibility(int visibility) {
        getChildAt(0).setVisibility(visibility);
    }

    public void show() {
        // Cancelling first keeps a hide posted earlier from hiding the controls just shown.
        removeCallbacks(mHide);
        setControlVisibility(VISIBLE);
    }

    public void hideDelayed(long delay) {
        // Restarts the timer: hideDelayed(3000) followed by hideDelayed(3000) two seconds later
        // hides at five seconds, not three.
        removeCallbacks(mHide);
        postDelayed(mHide, delay);
    }
}
