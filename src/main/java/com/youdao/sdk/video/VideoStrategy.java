package com.youdao.sdk.video;

import android.content.Context;

/**
 * How a video ad is loaded into its view; videoFlag holds the strategy's option bits.
 */
public abstract class VideoStrategy {
    /**
     * A bit mask: any new flag needs a bit of its own, such as 2 or 4.
     */
    public static final int FLAG_LOAD_CACHE = 1;

    public int videoFlag;

    /**
     * Whether the video is downloaded ahead of playing.
     */
    public boolean isLoadCache() {
        // True when bit 1 is set: videoFlag 3 gives true, 2 gives false.
        return (videoFlag & FLAG_LOAD_CACHE) != 0;
    }

    public abstract void loadVideo(NativeVideoAd nativeVideoAd, VideoPlayView videoPlayView, Context context);
}
