/*
 * A VideoStrategy that stores a video flag value and hands video loading to its own VideoLoader.
 */
package com.youdao.sdk.other;

import android.content.Context;

import com.youdao.sdk.video.NativeVideoAd;
import com.youdao.sdk.video.VideoPlayView;
import com.youdao.sdk.video.VideoStrategy;

public class DefaultVideoStrategy extends VideoStrategy {

    /**
     * Read by the no-argument constructor at construction time, so changing it affects only
     * strategies created afterwards.
     */
    public static int defaultVideoFlag = 161;
    public VideoLoader videoLoader;

    public DefaultVideoStrategy() {
        videoLoader = new VideoLoader();
        videoFlag = defaultVideoFlag;
    }

    public DefaultVideoStrategy(int videoFlags) {
        videoLoader = new VideoLoader();
        videoFlag = videoFlags;
    }

    /**
     * Loading is delegated unchanged to the VideoLoader made in the constructor.
     */
    @Override
    public void loadVideo(NativeVideoAd nativeVideoAd, VideoPlayView pvEnhancedVideoPlayer, Context context) {
        videoLoader.loadVideo(nativeVideoAd, pvEnhancedVideoPlayer, context);
    }
}
