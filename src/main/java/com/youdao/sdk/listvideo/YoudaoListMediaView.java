/*
 * Shows a list ad's cover image until visible() is called, then hides the cover and asks the ad's
 * strategy to load the video into the play view. invisible() stops playback and shows the cover
 * again. The playing flag keeps repeated visible or invisible calls from reloading or stopping
 * twice. setVideoAd ends the old ad's playback before switching to the new ad.
 */
package com.youdao.sdk.listvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youdao.sdk.nativeads.ImageViewService;
import com.youdao.sdk.video.VideoPlayView;

/**
 * The video of a list ad: its cover shows until the row is on screen, then the video plays
 * (through the ad's strategy); it stops when the row leaves the screen.
 */
public class YoudaoListMediaView extends FrameLayout {
    private final VideoPlayView playView;
    private final ImageView coverView;
    private ListVideoAd videoAd;
    private boolean playing;

    public YoudaoListMediaView(Context context) {
        this(context, null);
    }

    public YoudaoListMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playView = new VideoPlayView(context);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(playView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The cover is added after the play view, so it is drawn over the video until it is
        // hidden.
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoAd(ListVideoAd ad) {
        // Binding the same ad again keeps its playback and cover as they are.
        if (ad == videoAd) {
            return;
        }
        // Stops the old ad's video while videoAd still points to it.
        invisible();
        videoAd = ad;
        // Clears the previous ad's image, so it does not show while the new cover loads.
        coverView.setImageDrawable(null);
        coverView.setVisibility(View.VISIBLE);
        ImageViewService.loadImageView(ad.getCoverImageUrl(), coverView,
                ad.getNativeResponse().getAdUnitId(), ad.getAdId());
    }

    public void visible() {
        // With no ad bound, or while the video is already playing, this call would reload the
        // video, so it returns.
        if (videoAd == null || playing) {
            return;
        }
        playing = true;
        coverView.setVisibility(View.GONE);
        videoAd.getStrategy().loadVideo(videoAd, playView, getContext());
    }

    public void invisible() {
        // Stopping is done only after visible() has started playback.
        if (!playing) {
            return;
        }
        playing = false;
        playView.stop();
        coverView.setVisibility(View.VISIBLE);
    }
}
