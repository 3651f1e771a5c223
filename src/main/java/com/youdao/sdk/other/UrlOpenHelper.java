/*
 * Decides how an ad click URL is opened on Android. Market links and non-http schemes may be
 * handed to another app through an ACTION_VIEW intent, while http and https links are left to the
 * caller. handleAdClick drives the flow through openExternal, which checks isNonWebUrl and the SDK
 * option for opening other apps before openUrl starts the activity. Each non-web attempt is
 * reported through DataTracker, and the other helpers classify URLs or launch an installed
 * package.
 */
package com.youdao.sdk.other;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.youdao.sdk.common.YouDaoAd;
import com.youdao.sdk.nativeads.NativeResponse;

import java.net.URI;
import java.util.List;

public class UrlOpenHelper {
    /**
     * 打开应用
     *
     * @param packageName 被打开的应用的包名
     * @return 是否成功调起
     */
    public static boolean launchPackage(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
        if (launchIntent == null) {
            return false;
        }
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(launchIntent);
        } catch (ActivityNotFoundException anfe) {
            return false;
        }
        return true;
    }

    public static boolean openUrl(Context context, String url, String packageName) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // 指定处理该Intent的应用
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        // Both failures are returned as false instead of being thrown, so callers only need to
        // check the return value.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            return false;
        } catch (SecurityException se) {
            // 接收app拒接的异常
            return false;
        }
        return true;
    }

    public static boolean isTypeThree(String openType){
        return "3".equals(openType);
    }

    public static boolean isApkUrl(String url) {
        return isApkDownload(url, "0");
    }

    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equals(scheme) || "https".equals(scheme);
    }

    /**
     * 是否有Activity可以处理该Intent
     *
     * @param context 上下文
     * @param intent  要打开的Intent
     * @return 是否可以处理
     */
    public static boolean canHandleIntent(Context context, Intent intent) {
        try {
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
            return !list.isEmpty();
        } catch (NullPointerException npe) {
            return false;
        }
    }

    public static boolean openExternal(Context context, String url, String packageName) {
        if (!isNonWebUrl(url)) {
            return false;
        }
        if (!YouDaoAd.getYouDaoOptions().isSdkOpenOtherApkEnabled()) {
            return false;
        }
        return openUrl(context, url, packageName);
    }

    public static boolean isNonWebUrl(String url) {
        return isMarketUrl(url) || !isHttpUrl(url);
    }

    public static boolean isMarketUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        return "play.google.com".equals(host) || "market.android.com".equals(host) ||
                "market".equals(scheme);
    }

    public static boolean isApkDownload(String url, String sp39) {
        try {
            // "1" forces a download result without parsing the URL; any other value, such as
            // isApkUrl's "0", falls through to the path check.
            if ("1".equals(sp39)) {
                return true;
            }
            URI uri = new URI(url);
            String path = uri.getPath();
            return !TextUtils.isEmpty(path) && path.endsWith(".apk");
        } catch (Exception e) {

        }
        return false;
    }


    public static boolean handleAdClick(Context context, String url, NativeResponse response) {
        // A null response gives an empty package name, which leaves the intent without a target
        // package.
        String adPackageName = response == null ? "" : response.getAdPackageName();
        if (openExternal(context, url, adPackageName)) {
            DataTracker.reportSchemeOpenResult(response, true, url);
            return true;
        }
        // A non-web URL that could not be opened still returns true after its failure is reported,
        // so the click counts as handled; only http and https links return false for the caller to
        // handle.
        if (!isHttpUrl(url)) {
            DataTracker.reportSchemeOpenResult(response, false, url);
            return true;
        }
        return false;
    }
}
