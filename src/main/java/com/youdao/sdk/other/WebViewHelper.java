/*
 * Static helpers for showing a page in the SDK's web view. configureWebSettings enables scripts,
 * storage and zoom. loadPage installs clients that report errors and loading progress to the host
 * Activity and views, then loads the URL. initCookieSync starts cookie syncing, and
 * configureWebSettings should run before loadPage so the page loads with these settings.
 */
package com.youdao.sdk.other;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.youdao.sdk.common.YouDaoWebChromeClient;
import com.youdao.sdk.common.YouDaoWebView;
import com.youdao.sdk.common.YouDaoWebViewClient;

public class WebViewHelper {

    public static void configureWebSettings(YouDaoWebView webView) {
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setBlockNetworkImage(false);
        // Compatibility mode lets an HTTPS page load some HTTP content instead of blocking all of
        // it.
        s.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        s.setDomStorageEnabled(true);
        s.setDatabaseEnabled(true);
        s.setSupportZoom(true);
        s.setBuiltInZoomControls(true);
        s.setUseWideViewPort(true);
    }

    public static void loadPage(YouDaoWebView webView, final String url,
                                final Activity activity, final View loadingView, final View errorView) {
        webView.setWebViewClient(new YouDaoWebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                // On a failed load the web view and loading view are hidden and the error view is
                // shown; any view passed as null is skipped.
                Toast.makeText(activity, "Browser error: " + description, Toast.LENGTH_SHORT).show();
                if (view != null) {
                    view.setVisibility(View.INVISIBLE);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.INVISIBLE);
                }
                if (errorView != null) {
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Activities and WebViews measure progress with different scales.
        // The progress meter will automatically disappear when we reach 100%
        webView.setWebChromeClient(new YouDaoWebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Example: a WebView progress of 50 becomes 5,000 on the Activity's 0 to 10,000
                // scale.
                try {
                    if (activity != null) {
                        activity.setTitle("Loading...");
                    }
                    if (activity != null) {
                        activity.setProgress(progress * 100);
                    }
                    // Every update below 100 resets the title to Loading...; at 100 the title
                    // becomes the page URL, and the loading view is hidden only when an activity
                    // was given.
                    if (progress >= 100) {
                        if (activity != null) {
                            activity.setTitle(view.getUrl());
                            if (loadingView != null) {
                                loadingView.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    super.onProgressChanged(view, progress);
                } catch (Exception e) {
                    // ignore
                }
            }

        });

        webView.loadUrl(url);
    }

    public static void initCookieSync(Context context) {
        // createInstance must run before getInstance, which fails if no instance has been created.
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();
    }
}
