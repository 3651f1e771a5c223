/*
 * Pre-downloads splash ad assets and records in the database which ads have them. cacheSplashAd
 * reads the asset URLs from the ad's raw JSON and calls cacheAssets. cacheAssets fetches the video
 * when there is one and otherwise the main image, and a failed video falls back to its cover
 * image. Only a success leads markCached to flag the ad on the database executor, and failed
 * downloads are reported through DataTracker.recordAbnormalBehavior.
 */
package com.youdao.sdk.other;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.nativeads.AbnormalBehaviorType;
import com.youdao.sdk.nativeads.ImageService;
import com.youdao.sdk.nativeads.NativeResponse;
import com.youdao.sdk.splash.data.YoudaoAdSdkDatabase;

import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SplashCacheHelper {

    public static void cacheSplashAd(final String slotId, final NativeAdData nativeAdData) {
        String imageUrl = nativeAdData.mainImage;
        String videoUrl = "";
        String videoCoverUrl = "";

        String creativeId = "";
        // If the JSON cannot be parsed, the video, cover and creative id stay empty, so only the
        // main image is cached; optString also gives an empty string for absent keys.
        try {
            final JSONObject jsonObject = new JSONObject(nativeAdData.rawJson);
            videoUrl = jsonObject.optString("videourl");
            videoCoverUrl = jsonObject.optString("coverimage");
            creativeId = jsonObject.optString(NativeResponse.Parameter.CREATIVE_ID.name);
        } catch (JSONException ignored) {
        }

        cacheAssets(slotId, creativeId, imageUrl, videoUrl, videoCoverUrl, success -> {
            if (success) {
                markCached(nativeAdData.adId);
            }
        });
    }

    public static void cacheAssets(String slotId, final String creativeId, final String imageUrl, final String videoUrl, final String videoCoverUrl, final ResultCallback resultCallback) {
        ImageService.ImageServiceListener listener = new ImageService.ImageServiceListener() {
            @Override
            public void onSuccess(Map<String, Bitmap> imagesMap) {
                ResultCallback callback = resultCallback;
                if (callback != null) {
                    callback.onResult(true);
                }
            }

            @Override
            public void onFail() {
                if (resultCallback != null) {
                    resultCallback.onResult(false);
                }
                // The URL reported is the one that failed: the main image, or the cover when a
                // video was involved.
                if (TextUtils.isEmpty(videoUrl)) {
                    DataTracker.recordAbnormalBehavior(AbnormalBehaviorType.LOAD, imageUrl, slotId, creativeId);
                } else {
                    DataTracker.recordAbnormalBehavior(AbnormalBehaviorType.LOAD, videoCoverUrl, slotId, creativeId);
                }
            }
        };

        if (!TextUtils.isEmpty(videoUrl)) {
            cacheVideo(videoUrl, new VideoPreloader.DownloadListener2() {
                @Override
                public void onSuccess(String video, String downloadedPath) {
                    ResultCallback callback = resultCallback;
                    if (callback != null) {
                        callback.onResult(true);
                    }
                }

                @Override
                public void onFailure(String video, String reason) {
                    // On video failure the callback is not called here; the cover image result
                    // decides it, and a failed cover adds a second abnormal report. An empty cover
                    // URL makes cacheImage fail at once, and recordAbnormalBehavior then drops
                    // that report because its url is empty.
                    cacheImage(videoCoverUrl, listener);
                    DataTracker.recordAbnormalBehavior(AbnormalBehaviorType.LOAD, videoUrl, slotId, creativeId);
                }
            });
        } else {
            cacheImage(imageUrl, listener);
        }
    }

    public static void cacheVideo(final String url, final VideoPreloader.DownloadListener2 resultCallback) {
        YouDaoLog.d("Splash cacheVideoAd " + url);
        // A video already on disk reports success synchronously on the calling thread; otherwise
        // the fetch is posted to the main thread and completes later.
        if (VideoPreloader.isVideoFileExists(url)) {
            resultCallback.onSuccess(VideoPreloader.getVideoFilePath(url), url);
        } else {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> VideoPreloader.fetchVideo(url, resultCallback));
        }
    }

    public static void cacheImage(final String url, final ImageService.ImageServiceListener listener) {
        // An empty URL fails through the listener immediately instead of reaching ImageService.
        if (TextUtils.isEmpty(url)) {
            listener.onFail();
            return;
        }
        YouDaoLog.d("Splash cacheImage " + url);
        ImageService.get(YoudaoSDK.getApplicationContext(), Collections.singletonList(url), listener);
    }

    public static void markCached(final String adId) {
        // The database write runs on the database executor, so callers on the main thread are not
        // blocked.
        YoudaoAdSdkDatabase.executor.execute(new Runnable() {
            @Override
            public void run() {
                YoudaoAdSdkDatabase.getInstance().getAdDao().reportResult(true, adId);
            }
        });
    }

    public interface ResultCallback {
        void onResult(boolean result);
    }
}
