package com.yd.saas.s2s.sdk.util;

/**
 * Playback events of an S2SVideoView.
 */
public interface S2SVideoPlayListener {
    void onVideoPlayStart();

    void onVideoPlayComplete();

    /**
     * what and extra are the two codes describing the failure.
     */
    void onVideoPlayError(int what, int extra);
}
