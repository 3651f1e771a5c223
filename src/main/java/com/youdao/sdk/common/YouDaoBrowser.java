package com.youdao.sdk.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zaldenix.ad.browser.AdWebBrowser;

/**
 * The SDK's landing page browser: the ad web browser under the SDK's name.
 */
public class YouDaoBrowser extends AdWebBrowser {

    /**
     * Opens url in the ad browser; an empty url or a null context does nothing.
     */
    public static void open(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        // setClass sends the intent to this subclass.
        Intent intent = AdWebBrowser.buildIntent(context, url).setClass(context, YouDaoBrowser.class);
        // Starting an activity from a context that is not an Activity requires a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
