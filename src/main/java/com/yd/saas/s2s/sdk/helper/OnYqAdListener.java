/*
 * Callbacks for ad outcomes: failure with an error, a native ad list, a ready ad view, a click,
 * close or exposure.
 */
package com.yd.saas.s2s.sdk.helper;

import android.view.View;

import com.yd.saas.config.exception.YdError;

import java.util.List;

public interface OnYqAdListener {


    void onAdFailed(YdError error);

    void onNativeAdReceived(List<AdInfoPoJo> adList);

    void onAdViewReceived(View adView);

    void onAdClick(String token);

    void onAdClose(View adView);

    void onADExposure();

}
