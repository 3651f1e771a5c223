/*
 * Declares what a splash view needs from an ad: layout flags, media sources, and impression and
 * click reporting.
 */
package com.youdao.sdk.nativeads;

import android.view.View;

public interface YoudaoBaseSplashAd {
    boolean isFullScreen();
    boolean isFullScreenClick();
    void recordImpression(final View view);
    boolean isVideoAd();
    String getVideoUrl();
    boolean isVideoCached();
    String getMainImageUrl();
    void handleClick(final View view);
}
