/*
 * Told when an ad's view makes an impression and when it is clicked.
 */
package com.zaldenix.sdk.nativeads;

import android.view.View;

public interface NativeEventListener {
    void onNativeImpression(View view, NativeResponse nativeResponse);

    void onNativeClick(View view, NativeResponse nativeResponse);
}
