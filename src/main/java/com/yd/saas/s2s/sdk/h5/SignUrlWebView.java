package com.yd.saas.s2s.sdk.h5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The landing page's web view: scripts and DOM storage on, links open inside it.
 */
public class SignUrlWebView extends WebView {
    @SuppressLint("SetJavaScriptEnabled")
    public SignUrlWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to a
        // browser.
        setWebViewClient(new WebViewClient());
    }
}
