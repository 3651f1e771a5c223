package com.youdao.sdk.common;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view the SDK shows landing pages and ad pages in.
 */
public class YouDaoWebView extends WebView {

    public YouDaoWebView(Context context) {
        super(context);
    }

    /**
     * Lets layouts inflate the view from XML.
     */
    public YouDaoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
