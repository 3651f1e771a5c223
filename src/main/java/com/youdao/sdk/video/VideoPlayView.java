package com.youdao.sdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Shows and plays one video ad.
 */
public class VideoPlayView extends FrameLayout {
    private final VideoView videoView;

    public VideoPlayView(Context context) {
        this(context, null);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        // The VideoView fills this frame, so the frame's size is the video area.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Plays the video at path (a file or a url).
     */
    public void play(String path) {
        videoView.setVideoPath(path);
        // Called right after setVideoPath. VideoView begins playing once the video is prepared.
        videoView.start();
    }

    public void stop() {
        // Releases the player. A later play sets the path again.
        videoView.stopPlayback();
    }
}
