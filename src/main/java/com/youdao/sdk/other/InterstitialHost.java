package com.youdao.sdk.other;

import android.content.Context;

/**
 * What shows an interstitial ad page: its context receives the page's events.
 */
public interface InterstitialHost {
    Context getContext();
}
