/*
 * Gives page JavaScript two calls: one reads a JSON argument and keeps its callback field, and the
 * other closes the hosting activity if it still exists and is not already finishing. The activity
 * is held weakly, so the bridge does not keep a destroyed screen alive.
 */
package com.yd.saas.s2s.sdk.h5;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import timber.log.Timber;

public class SpreadJSBridge {
    private WeakReference<Activity> activityRef;
    private WebView webView;
    private String mid;
    private String callbackUrl;

    public SpreadJSBridge(Activity activity, WebView webView, String mid) {
        activityRef = new WeakReference<>(activity);
        this.webView = webView;
        this.mid = mid;
    }

    @JavascriptInterface
    public void addBlackList(String params) {
        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject jsonObject = new JSONObject(params);
                // optString yields an empty string when the key is absent; invalid JSON is logged
                // and leaves the previous value in place.
                callbackUrl = jsonObject.optString("callback", "");
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    @JavascriptInterface
    public void cancel() {
        if (null != activityRef) {
            Activity activity = activityRef.get();
            if (null != activity && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

}
