package com.youdao.sdk.common;

import android.webkit.WebViewClient;

/**
 * The SDK's WebViewClient; callers override what they handle.
 */
public class YouDaoWebViewClient extends WebViewClient {
}
