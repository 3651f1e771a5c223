/*
 * Fires tracking HTTP requests and supplies the user agent string. Each hit method builds a
 * callback that records the response and logs success only on status 200. It then posts a task to
 * the main looper, and that task starts an HttpRequest through
 * AsyncTaskRunner.executeOnMainThread. URL errors are caught and logged inside the task, so
 * callers never see them. The user agent is kept in AdPreferences and refreshed from WebSettings
 * once per process.
 */
package com.youdao.sdk.other;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebSettings;

import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.common.logging.YouDaoLog;

import java.net.URL;
import java.util.Collections;
import java.util.Map;

public class TrackingPinger {
    /**
     * Cleared by the first getUserAgent call, so the WebView lookup happens once per class load.
     */
    public static boolean firstRun = true;

    public static void hitTrackingUrls(final Iterable<String> trackingUrls) {
        if (trackingUrls == null) {
            return;
        }

        HttpRequest.PreloadCallback trackingEndpointCallback = new HttpRequest.PreloadCallback() {
            @Override
            public void onResponse(String url, HttpResponse response) {
                HttpRequest.recordResponse("", url, response);
                if (response != null && response.getStatusCode() == 200) {
                    YouDaoLog.d("Successfully hit tracking endpoint: " + url);
                } else {
                    YouDaoLog.d("Failed to hit tracking endpoint: " + url);
                }
            }
        };
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Each URL is tried on its own: a malformed one is logged and the loop moves on to
                // the rest.
                for (String url : trackingUrls) {
                    try {
                        AsyncTaskRunner.executeOnMainThread(new HttpRequest(trackingEndpointCallback), new URL(url));
                    } catch (Exception e) {
                        YouDaoLog.d("Failed to hit tracking endpoint: " + url);
                    }
                }
            }
        };
        // Posting to the main looper lets callers on any thread pass the main-thread check in
        // executeOnMainThread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(task);
    }

    public static void hitTrackingUrlWithParamsAsync(final String url, final Map<String, String> params) {
        if (url == null) {
            return;
        }

        HttpRequest.PreloadCallback trackingEndpointCallback = new HttpRequest.PreloadCallback() {
            @Override
            public void onResponse(String url, HttpResponse response) {
                HttpRequest.recordResponse("", url, response);
                if (response != null && response.getStatusCode() == 200) {
                    YouDaoLog.d("Successfully hit tracking endpoint: " + url);
                } else {
                    YouDaoLog.d("Failed to hit tracking endpoint: " + url);
                }
            }
        };
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    // The params become a query string that is passed as a second request
                    // parameter alongside the URL.
                    String urlString = AdUrlBuilder.buildQuery(params);
                    AsyncTaskRunner.executeOnMainThread(new HttpRequest(trackingEndpointCallback), new URL(url), urlString);
                } catch (Exception e) {
                    YouDaoLog.d("Failed to hit tracking endpoint: " + url);
                }
            }
        };
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(task);
    }

    public static String getDefaultUserAgent() {
        String result = "";
        try {
            // The default agent is stored only when the lookup succeeds; on any exception the
            // empty string is returned and nothing is saved.
            result = WebSettings.getDefaultUserAgent(YoudaoSDK.getApplicationContext());
            AdPreferences.setUserAgent(result);
        } catch (Exception exception) {
        }

        return result;
    }

    /**
     * A null URL still goes through; new URL(null) throws inside the task and is only logged.
     */
    public static void hitTrackingUrl(String trackingUrl) {
        TrackingPinger.hitTrackingUrls(Collections.singletonList(trackingUrl));
    }

    /**
     * Behaves the same as hitTrackingUrlWithParamsAsync: the request is always posted to the main
     * looper and runs asynchronously.
     */
    public static void hitTrackingUrlWithParams(final String url, final Map<String, String> params) {
        if (url == null) {
            return;
        }

        HttpRequest.PreloadCallback trackingEndpointCallback = new HttpRequest.PreloadCallback() {
            @Override
            public void onResponse(String url, HttpResponse response) {
                HttpRequest.recordResponse("", url, response);
                if (response != null && response.getStatusCode() == 200) {
                    YouDaoLog.d("Successfully hit tracking endpoint: " + url);
                } else {
                    YouDaoLog.d("Failed to hit tracking endpoint: " + url);
                }
            }
        };
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    String urlString = AdUrlBuilder.buildQuery(params);
                    AsyncTaskRunner.executeOnMainThread(new HttpRequest(trackingEndpointCallback), new URL(url), urlString);
                } catch (Exception e) {
                    YouDaoLog.d("Failed to hit tracking endpoint: " + url);
                }
            }
        };
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(task);

    }


    public static String getUserAgent() {
        String result = AdPreferences.getUserAgent();

        // Only the first call refreshes from the WebView default; later calls return the stored
        // value, which stays as it was before if that first lookup failed.
        if (firstRun) {
            firstRun = false;
            result = TrackingPinger.getDefaultUserAgent();
        }

        return result;
    }
}
