/*
 * Subclasses must handle impressions and clicks; the download-dialog confirm and cancel hooks
 * default to doing nothing.
 */
package com.youdao.sdk.nativeads;

import android.view.View;

public abstract class YoudaoSplashAdEventListener {
    public abstract void onAdImpression(View view, NativeResponse nativeResponse);
    public abstract void onAdClicked(View view, NativeResponse nativeResponse);

    public void onDownloadDialogConfirmed(){};

    public void onDownloadDialogCanceled(){};
}
