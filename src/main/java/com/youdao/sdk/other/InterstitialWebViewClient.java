/*
 * Intercepts every URL an interstitial WebView tries to load and logs it. The image-click URL is
 * turned into a click flag on the activity plus a click broadcast. Because the method always
 * returns true, the WebView itself never navigates.
 */
package com.youdao.sdk.other;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.nativeads.InterstitialForwardingBroadcastReceiver;
import com.youdao.sdk.nativeads.YouDaoInterstitialActivity;

public class InterstitialWebViewClient extends WebViewClient {
    public final Context context;

    public InterstitialWebViewClient(InterstitialHost host) {
        context = host.getContext();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        YouDaoLog.d("Ad event URL: " + url);

        // The host's context must be a YouDaoInterstitialActivity, since it is cast here when this
        // URL arrives.
        if ("youdao://imageClick".equals(url)) {
            ((YouDaoInterstitialActivity) context).setClicked(true);
            InterstitialForwardingBroadcastReceiver.broadcastAction(context, "com.youdao.action.interstitial.click");
        }

        return true;
    }
}
