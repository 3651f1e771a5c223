/*
 * Exposes two native ad sources as one IAdSource. Listeners, the renderer, the stream flag and
 * destroy all go to both sources. Each load goes only to the source that sourceOf picks from the
 * request index. Until setStreamSource supplies types, or when it is given null or an empty array,
 * every load goes to mIyuNative.
 */
package com.zaldenix.headlinelibrary.ui.common.ss;

import com.zaldenix.sdk.data.iyu.IyuNative;
import com.zaldenix.sdk.data.youdao.YDNative;
import com.zaldenix.sdk.nativeads.IAdSource;
import com.zaldenix.sdk.nativeads.NativeEventListener;
import com.zaldenix.sdk.nativeads.NativeMultiAdRenderer;
import com.zaldenix.sdk.nativeads.NativeNetworkListener;

/**
 * One ad source over two: the stream types say, level by level, which one fills the n-th request
 * (3 is YouDao, as for the banner; any other level is the own ad server). Requests past the last
 * level keep the last level's source.
 */
class MixNative implements IAdSource {
    private static final int TYPE_YOUDAO = 3;

    private final YDNative mYDNative;
    private final IyuNative mIyuNative;
    /**
     * Stays empty until setStreamSource runs, which makes sourceOf fall back to mIyuNative.
     */
    private int[] mStreamTypes = new int[0];

    MixNative(YDNative ydNative, IyuNative iyuNative) {
        mYDNative = ydNative;
        mIyuNative = iyuNative;
    }

    void setStreamSource(int[] streamTypes) {
        // null is turned into an empty array, so sourceOf never has to check for it.
        mStreamTypes = streamTypes == null ? new int[0] : streamTypes;
    }

    IAdSource sourceOf(int requestIndex) {
        if (mStreamTypes.length == 0) {
            return mIyuNative;
        }
        // Clamps the index into range. With types {3, 1, 1}, request 0 picks YouDao and request 1
        // picks the own server; indexes 7 and -2 clamp to positions 2 and 0.
        int level = mStreamTypes[Math.min(Math.max(requestIndex, 0), mStreamTypes.length - 1)];
        return level == TYPE_YOUDAO ? mYDNative : mIyuNative;
    }

    @Override
    public void setNativeEventListener(NativeEventListener eventListener) {
        // Both sources get the same listener, so events from either reach the caller.
        mYDNative.setNativeEventListener(eventListener);
        mIyuNative.setNativeEventListener(eventListener);
    }

    @Override
    public void setNativeNetworkListener(NativeNetworkListener networkListener) {
        mYDNative.setNativeNetworkListener(networkListener);
        mIyuNative.setNativeNetworkListener(networkListener);
    }

    @Override
    public void destroy() {
        mYDNative.destroy();
        mIyuNative.destroy();
    }

    @Override
    public void doLoadWork(Object... extras) {
        // The request index comes from the first extra when that is an Integer, and is 0
        // otherwise; all extras, the index included, are passed on to the chosen source.
        int index = extras.length > 0 && extras[0] instanceof Integer ? (Integer) extras[0] : 0;
        sourceOf(index).doLoadWork(extras);
    }

    @Override
    public int getLastBrandRequest() {
        // Returns the larger value of the two sources, since either may have served the last
        // request.
        return Math.max(mYDNative.getLastBrandRequest(), mIyuNative.getLastBrandRequest());
    }

    @Override
    public void setStreamAd(boolean streamAd) {
        mYDNative.setStreamAd(streamAd);
        mIyuNative.setStreamAd(streamAd);
    }

    @Override
    public void setMultiAdRenderer(NativeMultiAdRenderer renderer) {
        mYDNative.setMultiAdRenderer(renderer);
        mIyuNative.setMultiAdRenderer(renderer);
    }
}
