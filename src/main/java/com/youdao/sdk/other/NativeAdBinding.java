/*
 * Groups the placement id, renderer and response for one native ad as final fields set once in the
 * constructor; placementId has no getter and is read through the field.
 */
package com.youdao.sdk.other;

import com.youdao.sdk.nativeads.NativeResponse;
import com.youdao.sdk.nativeads.YouDaoAdRenderer;

public class NativeAdBinding {
    public final String placementId;
    public final YouDaoAdRenderer renderer;
    public final NativeResponse response;

    public NativeAdBinding(String placementId, YouDaoAdRenderer renderer, NativeResponse response) {
        this.placementId = placementId;
        this.renderer = renderer;
        this.response = response;
    }

    public NativeResponse getResponse() {
        return response;
    }

    public YouDaoAdRenderer getRenderer() {
        return renderer;
    }
}
