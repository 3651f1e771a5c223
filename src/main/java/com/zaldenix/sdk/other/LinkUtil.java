/*
 * Sorts ad click links and link-type codes so a caller can decide how to handle a click: whether
 * an activity can take an intent, and whether a URL is a web page, an app-store link or a direct
 * APK. Every method is static and keeps no state. Link types are compared as strings, so a null
 * type matches nothing.
 */
package com.zaldenix.sdk.other;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.youdao.sdk.common.YouDaoAd;

import java.net.URI;

/**
 * 广告链接判断工具类
 */
public class LinkUtil {
    /**
     * 此函数用来判断能否响应跳转
     * 只有当 isSdkOpenOtherApkEnabled() 返回true且可以响应跳转时函数才返回true
     *
     * @return 能否响应跳转
     */
    public static boolean canOpenIntent(Context context, Intent intent) {
        // A null context, package manager or options object throws NullPointerException, which the
        // catch below turns into false instead of breaking the click path.
        try {
            if (!YouDaoAd.getYouDaoOptions().isSdkOpenOtherApkEnabled()) {
                return false;
            }

            PackageManager packageManager = context.getPackageManager();
            // Flags of 0 apply no extra match filter, so any activity that resolves the intent
            // counts.
            return !packageManager.queryIntentActivities(intent, 0).isEmpty();
        } catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * 判断点击链接是否为http或https
     */
    public static boolean isHttpOrHttps(String url) {
        if (url == null) {
            return false;
        }

        String scheme = Uri.parse(url).getScheme();
        return "http".equals(scheme) || "https".equals(scheme);
    }

    private static boolean isMarket(String url) {
        if (url == null) {
            return false;
        }

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();

        return "play.google.com".equals(host) || "market.android.com".equals(host)
            || "market".equals(scheme);
    }

    public static boolean isNonWebOrMarket(String clickUrl) {
        // True for store links and for anything that is not http or https, including null, so only
        // plain web pages return false.
        return isMarket(clickUrl) || !isHttpOrHttps(clickUrl);
    }

    public static boolean isTypeThree(String linkType) {
        return "3".equals(linkType);
    }

    /**
     * 当广告为直接下载apk链接时，返回true
     * 分为linkType为1与url接尾为".apk"两种情况
     *
     * @param url 广告点击链接
     * @param linkType 广告点击链接类型
     * @return 是否为直接下载apk链接
     */
    public static boolean isDirectApk(String url, String linkType) {
        boolean isApk = false;

        try {
            // Link type 1 is checked before the URL is parsed, so it returns true even for a null
            // or malformed URL.
            if ("1".equals(linkType)) {
                return true;
            }

            // A null URL throws NullPointerException and a malformed one URISyntaxException; both
            // fall to the catch and give false.
            URI uri = new URI(url);

            String path = uri.getPath();

            if (!TextUtils.isEmpty(path)) {
                // Only the path is tested, so /dl/app.apk matches but ?file=a.apk in the query
                // does not; an empty path falls through to false.
                return path.endsWith(".apk");
            }
        } catch (Exception e) {
            isApk = false;
        }

        return isApk;
    }

    /**
     * linktype=2
     */
    public static boolean isTypeTwo(String clickUrl, String linkType) {
        return "2".equals(linkType);
    }
}
