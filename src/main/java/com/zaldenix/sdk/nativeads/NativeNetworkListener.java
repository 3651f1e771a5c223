/*
 * Receives a source's loaded ad, or the error code when loading failed.
 */
package com.zaldenix.sdk.nativeads;

public interface NativeNetworkListener {
    void onNativeLoad(NativeResponse nativeResponse);

    void onNativeFail(NativeErrorCode errorCode);
}
