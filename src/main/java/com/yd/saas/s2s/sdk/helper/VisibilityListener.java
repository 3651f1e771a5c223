package com.yd.saas.s2s.sdk.helper;

/**
 * Told by ViewVisibleHelper when the watched view is seen on screen.
 */
public interface VisibilityListener {
    /**
     * Called when the watched view is seen; ViewVisibleHelper decides what counts as seen.
     */
    void exposure();
}
