package com.youdao.sdk.video;

import com.youdao.sdk.nativeads.NativeResponse;

/**
 * The video part of a native ad: its video and cover urls come from the ad's "videourl" and
 * "coverimage" extras.
 */
public class NativeVideoAd {
    private final NativeResponse mNativeResponse;

    public NativeVideoAd(NativeResponse nativeResponse) {
        mNativeResponse = nativeResponse;
    }

    public NativeResponse getNativeResponse() {
        return mNativeResponse;
    }

    public String getVideoUrl() {
        return mNativeResponse.getStringExtra("videourl");
    }

    public String getCoverImageUrl() {
        return mNativeResponse.getStringExtra("coverimage");
    }

    public String getAdId() {
        return mNativeResponse.getCreativeId();
    }
}
