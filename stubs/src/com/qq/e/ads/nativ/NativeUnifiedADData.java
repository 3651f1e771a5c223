// Stand-in for the Tencent GDT ad SDK (not served by any registry): only the members the ad adapters call.
package com.qq.e.ads.nativ;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.BiddingAd;
import com.qq.e.comm.StandIn;

import java.util.ArrayList;
import java.util.List;

/**
 * One native ad's material. Binding it to a container reports the exposure; a click on any of
 * the given views reports a click.
 */
public class NativeUnifiedADData extends BiddingAd {
    private final String posId;
    private final int index;
    private NativeADEventListener eventListener;

    NativeUnifiedADData(String posId, int index) {
        this.posId = posId;
        this.index = index;
    }

    public String getTitle() {
        return "GDT ad " + posId + " #" + (index + 1);
    }

    public String getDesc() {
        return "Native ad from placement " + posId;
    }

    public String getButtonText() {
        return "Open";
    }

    public String getIconUrl() {
        return "";
    }

    /** The picture, on the stand-in's image host (adcdn.example, served by the replacement server). */
    public String getImgUrl() {
        return "http://adcdn.example/img/gdt-" + posId + ".png";
    }

    public List<String> getImgList() {
        List<String> list = new ArrayList<>();
        list.add(getImgUrl());
        return list;
    }

    public int getPictureWidth() {
        return 1280;
    }

    public int getPictureHeight() {
        return 720;
    }

    /** 1 image, 2 video. */
    public int getAdPatternType() {
        // This is fixed here. GDT reports 2 for a video ad.
        return 1;
    }

    public int getVideoDuration() {
        return 0;
    }

    public boolean isAppAd() {
        return false;
    }

    public int getAppStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.eventListener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews) {
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(x -> {
                    if (eventListener != null) {
                        eventListener.onADClicked();
                    }
                });
            }
        }
        // Exposure follows the binding (once the caller has set its listener and shown the container).
        StandIn.post(() -> {
            if (eventListener != null) {
                eventListener.onADExposed();
            }
        });
    }

    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
        // Only onVideoInit fires here. GDT goes on to report loading, readiness and playback.
        listener.onVideoInit();
    }

    public void startVideo() {
    }

    public void pauseVideo() {
    }

    public void resumeVideo() {
    }

    public void stopVideo() {
    }

    public void setVideoMute(boolean mute) {
    }

    public void resume() {
    }

    public void destroy() {
        eventListener = null;
    }
}
