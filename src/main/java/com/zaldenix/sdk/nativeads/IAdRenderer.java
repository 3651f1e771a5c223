/*
 * Builds an ad's view under a parent, then fills that view from a NativeResponse.
 */
package com.zaldenix.sdk.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface IAdRenderer {
    View createAdView(Context context, ViewGroup parent);

    void renderAdView(View view, NativeResponse nativeResponse);
}
