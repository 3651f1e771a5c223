package com.zaldenix.sdk.nativeads;

/**
 * A source of native ads: doLoadWork asks it for one ad, which it hands to the network listener.
 */
public interface IAdSource {
    void setNativeEventListener(NativeEventListener eventListener);

    void setNativeNetworkListener(NativeNetworkListener networkListener);

    void destroy();

    /**
     * extras[0] is the request index when the stream asks.
     */
    void doLoadWork(Object... extras);

    /**
     * The last request index that may still bring a brand ad; an empty answer past it ends the
     * stream.
     */
    int getLastBrandRequest();

    /**
     * True when the source serves a list stream, where extras[0] of doLoadWork carries the request
     * index.
     */
    void setStreamAd(boolean streamAd);

    void setMultiAdRenderer(NativeMultiAdRenderer renderer);
}
