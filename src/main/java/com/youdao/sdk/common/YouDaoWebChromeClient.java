package com.youdao.sdk.common;

import android.webkit.WebChromeClient;

/**
 * The SDK's WebChromeClient; callers override what they handle.
 */
public class YouDaoWebChromeClient extends WebChromeClient {
}
