package com.zaldenix.sdk.data.iyu;

/**
 * Posted on the default EventBus when an ad of the app's own server is clicked.
 */
public class IyuAdClickEvent {
    /**
     * The clicked ad as parsed from the server's JSON.
     */
    public final IyuNativeAdInfo info;

    public IyuAdClickEvent(IyuNativeAdInfo info) {
        this.info = info;
    }
}
