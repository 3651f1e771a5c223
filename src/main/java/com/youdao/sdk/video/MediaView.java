package com.youdao.sdk.video;

/**
 * The size factor of the video ad views' own controls (close button, tap areas): 1 at their
 * normal size.
 */
public final class MediaView {
    /**
     * Static: one value for all video ad views in the process.
     */
    public static float scale = 1f;

    private MediaView() {
    }
}
