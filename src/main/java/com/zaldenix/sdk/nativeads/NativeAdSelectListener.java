package com.zaldenix.sdk.nativeads;

/**
 * Lets the app reject ads: a non-zero answer rejects the ad when it loads or when it is about to
 * be shown.
 */
public interface NativeAdSelectListener {
    /**
     * 0 accepts the ad. skipCount is the number of rejections in a row so far.
     */
    int onLoadAdSelect(NativeResponse nativeResponse, int requestIndex, int skipCount);

    int onShowAdSelect(NativeResponse nativeResponse, int requestIndex, int skipCount);

    /**
     * True stops loading after skipCount rejections in a row.
     */
    boolean retrySelectStop(int skipCount);
}
