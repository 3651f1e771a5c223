package com.youdao.sdk.nativeads;

import android.content.Context;

import java.util.Map;

/**
 * Turns an ad server's answer into a native ad. localExtras carries the answer's body under
 * "response_body_key".
 */
public abstract class CustomEventNative {

    /**
     * How a loader hands back its result: the loaded ad, or the code saying why loading failed.
     */
    public interface CustomEventNativeListener {
        void onNativeAdLoaded(NativeAdInterface nativeAd);

        void onNativeAdFailed(NativeErrorCode errorCode);
    }

    /**
     * Told whether an ad's images could be cached.
     */
    public interface ImageListener {
        void onImagesCached();

        void onImagesFailedToCache(NativeErrorCode errorCode);
    }

    public abstract void loadNativeAd(Context context, CustomEventNativeListener listener,
                                      Map<String, Object> localExtras, Map<String, String> serverExtras);
}
