/*
 * Turns a JSON ad description into a native ad and reports it loaded only once its media is cached
 * locally. loadAd parses the JSON, stores known parameters as instance variables and the rest as
 * extras, then picks a caching path. Video ads whose file is already cached report at once,
 * uncached video ads fetch the cover image and the video in parallel, and all others pre-cache
 * their images. Three flags shared by the async callbacks decide which single outcome reaches the
 * listener.
 */
package com.youdao.sdk.nativeads;

import android.content.Context;
import android.text.TextUtils;

import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.other.VideoPreloader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SplashNativeAd extends BaseNativeAd {

    public interface SplashNativeListener {
        void onNativeAdLoaded(NativeAdInterface nativeAdInterface);
        void onNativeAdFailed(int errorCode);
    }

    /**
     * Set when the cover image or the video download fails; the ad is reported failed only once
     * both are true.
     */
    private boolean mIsVideoCoverCacheFailed;
    private boolean mIsVideoUrlCacheFailed;
    /**
     * Guards against a second loaded callback when both the cover and the video succeed.
     */
    private boolean mIsVideoCacheSuccess;
    private final Context mContext;
    private final String mJsonString;
    private final SplashNativeListener mNativeListener;

    public SplashNativeAd(final Context context, final String jsonString, final SplashNativeListener listener) {
        mContext = context;
        mJsonString = jsonString;
        mNativeListener = listener;
    }

    private void cacheVideoCoverUrl(final String videoCoverUrl) {
        List<String> coverUrls = new ArrayList<>();
        coverUrls.add(videoCoverUrl);
        preCacheImages(mContext, coverUrls, new CustomEventNative.ImageListener() {
            @Override
            public void onImagesCached() {
                YouDaoLog.d("cacheVideoCover success");
                // Cover success alone is enough to report the ad loaded, even while the video is
                // still downloading.
                callbackVideoCacheSuccess();
            }

            @Override
            public void onImagesFailedToCache(NativeErrorCode errorCode) {
                YouDaoLog.d("cacheVideoCover fail");
                mIsVideoCoverCacheFailed = true;
                callbackVideoCacheFailed();
            }
        });
    }

    private void cacheVideoUrl(final String videoUrl) {
        VideoPreloader.fetchVideo(videoUrl, new VideoPreloader.DownloadListener2() {
            @Override
            public void onSuccess(String videoUrl, String tag) {
                YouDaoLog.d("cacheVideo success");
                callbackVideoCacheSuccess();
            }

            @Override
            public void onFailure(String error, String tag) {
                YouDaoLog.d("cacheVideo fail error = " + error);
                mIsVideoUrlCacheFailed = true;
                callbackVideoCacheFailed();
            }
        });
    }

    /**
     * Example: the cover fails first, so only its flag is set and nothing is reported; when the
     * video then fails too, both flags hold and the listener gets code 1006. Had the video
     * succeeded instead, the ad would have been reported loaded.
     */
    private void callbackVideoCacheFailed() {
        if (mIsVideoCoverCacheFailed && mIsVideoUrlCacheFailed) {
            mNativeListener.onNativeAdFailed(1006);
        }
    }

    private void callbackVideoCacheSuccess() {
        if (!mIsVideoCacheSuccess) {
            mIsVideoCacheSuccess = true;
            mNativeListener.onNativeAdLoaded(this);
        }
    }

    private String getStringExtra(String parameter) {
        Object extra = getExtra(parameter);
        // Any non-null extra is turned into text with String.valueOf, so numeric values come back
        // in string form; absent keys give null.
        return extra == null ? null : String.valueOf(extra);
    }

    private void preCacheAdInfo() {
        String videoUrl = this.getStringExtra("videourl");
        String adCat = this.getStringExtra("adCat");
        String videoCoverUrl = this.getStringExtra("coverimage");

        // Only an adCat of exactly NATIVE_VIDEO with a non-empty video URL takes the video path;
        // everything else is treated as an image ad.
        if ("NATIVE_VIDEO".equals(adCat) && !TextUtils.isEmpty(videoUrl)) {
            // An already cached video file skips all downloads and reports success at once.
            if (VideoPreloader.isVideoFileExists(videoUrl)) {
                mNativeListener.onNativeAdLoaded(this);
            } else {
                // With no cover URL the cover counts as failed up front, so a video failure alone
                // is enough to report the ad failed.
                if (TextUtils.isEmpty(videoCoverUrl)) {
                    mIsVideoCoverCacheFailed = true;
                }
                cacheVideoCoverUrl(videoCoverUrl);
                cacheVideoUrl(videoUrl);
            }
        } else {
            preCacheImageAdInfo();
        }
    }

    private void preCacheImageAdInfo() {
        // Pre-cache all image urls; report loaded on success and failed otherwise
        List<String> imgUrls = getAllImageUrls();
        preCacheImages(mContext, imgUrls, new CustomEventNative.ImageListener() {
            @Override
            public void onImagesCached() {
                YouDaoLog.d("cacheImage success");
                mNativeListener.onNativeAdLoaded(SplashNativeAd.this);
            }

            @Override
            public void onImagesFailedToCache(NativeErrorCode errorCode) {
                YouDaoLog.d("cacheImage fail error = " + errorCode.toString());
                mNativeListener.onNativeAdFailed(1006);
            }
        });
    }

    /**
     * The flags are cleared first so a repeated call starts from a clean state. A null string or
     * JSON missing required keys throws IllegalArgumentException, and malformed JSON throws
     * JSONException, all before any caching starts.
     */
    public void loadAd() throws JSONException {
        mIsVideoCoverCacheFailed = false;
        mIsVideoUrlCacheFailed = false;
        mIsVideoCacheSuccess = false;
        if (mJsonString == null) {
            throw new IllegalArgumentException("Json String cannot be null");
        }
        final JSONTokener jsonTokener = new JSONTokener(mJsonString);
        final JSONObject jsonObject = new JSONObject(jsonTokener);
        if (!containsRequiredKeys(jsonObject)) {
            throw new IllegalArgumentException("JSONObject did not contain required keys.");
        }
        Iterator<String> keys = jsonObject.keys();
        while(keys.hasNext()){
            String key = keys.next();
            NativeResponse.Parameter from = NativeResponse.Parameter.from(key);
            // Keys naming a known parameter become typed instance variables, and a value of the
            // wrong type is rethrown as IllegalArgumentException naming the key; unknown keys are
            // stored as extras.
            if (from != null) {
                try {
                    addInstanceVariable(from, jsonObject.opt(key));
                } catch (final ClassCastException exception) {
                    throw new IllegalArgumentException("JSONObject key (" + key + ") contained unexpected value.");
                }
            } else {
                addExtra(key, jsonObject.opt(key));
            }
        }

        preCacheAdInfo();
    }
}
