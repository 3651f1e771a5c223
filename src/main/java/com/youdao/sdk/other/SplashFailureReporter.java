/*
 * Reports splash load failures to a brand ad tracker endpoint as a comma-joined list of failure
 * types. While the device is offline, each new type is appended to a list kept in preferences.
 * Once it is online, the whole list goes out in one request and the stored list is cleared.
 */
package com.youdao.sdk.other;

import android.os.Handler;
import android.os.Looper;

import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.nativeads.NativeUrlGenerator;
import com.youdao.sdk.nativeads.RequestParameters;

import java.net.URL;

public final class SplashFailureReporter {

    private static String buildFailType(int failType) {
        // Appends to whatever is stored: with ",2" stored, failure type 1 gives ",2,1".
        return AdPreferences.getReportCacheData() + "," + failType;
    }

    private static void saveFailType(String failType) {
        AdPreferences.setReportCacheData(failType);
    }

    public static void reportSplashFailure(final String adUnitId, int failType) {
        String failTypeNew = buildFailType(failType);
        boolean isAvailable = NetworkUtils.isNetworkAvailable(YoudaoSDK.getApplicationContext());
        if (!isAvailable) {
            saveFailType(failTypeNew);
            return;
        } else {
            // The stored list is cleared as soon as the network is up, before the request below is
            // issued.
            saveFailType("");
        }

        final NativeUrlGenerator generator = new NativeUrlGenerator(YoudaoSDK.getApplicationContext());
        generator.withAdUnitId(adUnitId);
        generator.withRequest(RequestParameters.builder().extraParam("failType", failTypeNew).build());

        // URL generation and the request are posted to the main thread; exceptions there are only
        // logged, and the response is ignored.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                try {
                    String uri = generator.generateOriginalUrlString("dsp-impr2.adsdk.example", "/brandAdTracker.s");
                    YouDaoLog.w("Splash report url = " + uri);
                    String baseUrl = AdUrlBuilder.stripQuery(uri);
                    String query = AdUrlBuilder.extractQuery(uri);
                    HttpRequest request = new HttpRequest(new HttpRequest.PreloadCallback() {
                        @Override
                        public void onResponse(String url, HttpResponse response) {

                        }
                    });

                    AsyncTaskRunner.executeTask(request, new URL(baseUrl), query);
                } catch (Exception e) {
                    YouDaoLog.w("Splash report exception = ", e);
                }
            }
        });
    }
}
