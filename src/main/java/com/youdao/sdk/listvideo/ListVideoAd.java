package com.youdao.sdk.listvideo;

import com.youdao.sdk.nativeads.NativeResponse;
import com.youdao.sdk.video.NativeVideoAd;

/**
 * The video ad of a native ad shown in a list or on the splash screen.
 */
public class ListVideoAd extends NativeVideoAd {
    public ListVideoAd(NativeResponse nativeResponse) {
        // Only hands the response on to NativeVideoAd.
        super(nativeResponse);
    }
}
