/*
 * Hosts a full-screen WebView whose client receives this activity as its InterstitialHost, so the
 * client can reach the context and the clicked flag.
 */
package com.youdao.sdk.nativeads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.youdao.sdk.other.InterstitialHost;
import com.youdao.sdk.other.InterstitialWebViewClient;

/**
 * Shows an interstitial ad page (the intent's "URL") full screen; a tap on its image marks the ad
 * clicked.
 */
public class YouDaoInterstitialActivity extends Activity implements InterstitialHost {
    /**
     * Starts false; only setClicked changes it.
     */
    private boolean clicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new InterstitialWebViewClient(this));
        setContentView(webView);
        String url = getIntent().getStringExtra("URL");
        // Without a "URL" extra the activity still opens and shows an empty WebView instead of
        // failing.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public boolean isClicked() {
        return clicked;
    }
}
