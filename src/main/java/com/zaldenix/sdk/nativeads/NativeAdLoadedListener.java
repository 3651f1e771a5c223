package com.zaldenix.sdk.nativeads;

/**
 * Told when an ad is placed at or removed from a position of the list, or when loading failed.
 */
public interface NativeAdLoadedListener {
    /**
     * Before forwarding, the adapter refreshes the whole list.
     */
    void onAdLoaded(int position);

    void onAdRemoved(int position);

    void onAdFailed(NativeErrorCode errorCode);
}
