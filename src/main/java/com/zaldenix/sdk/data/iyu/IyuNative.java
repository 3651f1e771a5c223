/*
 * Fetches one native ad over HTTP with OkHttp and hands it to a NativeNetworkListener as a
 * NativeResponse. doLoadWork builds a query URL from the base endpoint, the app id and the current
 * user id. It then cancels any call still running and enqueues a new one. The OkHttp callback
 * parses the JSON, wraps the first entry's data in an IyuNativeAd, and posts success or failure to
 * the main thread. destroy cancels the call held in mCall, while the event-listener, stream and
 * renderer setters do nothing here.
 */
package com.zaldenix.sdk.data.iyu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.toolbox.GsonUtils;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.sdk.nativeads.IAdSource;
import com.zaldenix.sdk.nativeads.NativeErrorCode;
import com.zaldenix.sdk.nativeads.NativeEventListener;
import com.zaldenix.sdk.nativeads.NativeMultiAdRenderer;
import com.zaldenix.sdk.nativeads.NativeNetworkListener;
import com.zaldenix.sdk.nativeads.NativeResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import timber.log.Timber;

public class IyuNative implements IAdSource {

    /**
     * Empty means unset: getBase then falls back to a dev endpoint built on CommonVars.domain, and
     * setBase with null or empty restores that fallback.
     */
    private String mBaseEndpoint = "";
    /**
     * Follows the same empty-means-default rule as mBaseEndpoint and is read through
     * getImageUrlPrefix each time an ad is built.
     */
    private String mImageUrlPrefix = "";
    private Context mContext;
    private String mAppId;
    /**
     * Bound to the main looper so listener callbacks run on the UI thread rather than the OkHttp
     * worker thread that finishes the call.
     */
    private Handler mDelivery;
    private OkHttpClient mHttpClient;

    private NativeNetworkListener mListener;
    /**
     * Holds the single in-flight request, which each load replaces and which destroy or the next
     * load cancels.
     */
    private Call mCall;

    public IyuNative(Context context, String appId) {
        // Builds a fresh OkHttpClient with default settings; the three-argument constructor takes
        // a configured client instead.
        this(context, appId, new OkHttpClient.Builder().build());
    }

    public IyuNative(Context context, String appId, OkHttpClient client) {
        mContext = context;
        mAppId = appId;
        mHttpClient = client;
        mDelivery = new Handler(Looper.getMainLooper());
    }

    public void setBase(String base) {
        this.mBaseEndpoint =  base;
    }

    public void setImageUrlPrefix(String imageUrlPrefix) {
        this.mImageUrlPrefix = imageUrlPrefix;
    }

    public String getBase() {
        return !TextUtils.isEmpty(mBaseEndpoint) ? mBaseEndpoint : "http://dev." + CommonVars.domain + "/getAdEntryAll.jsp";
    }

    public String getImageUrlPrefix() {
        return !TextUtils.isEmpty(mImageUrlPrefix) ? mImageUrlPrefix : "http://static3." + CommonVars.domain + "/dev/";
    }

    @Override
    public void setNativeEventListener(NativeEventListener eventListener) {

    }

    @Override
    public void setNativeNetworkListener(NativeNetworkListener networkListener) {
        mListener = networkListener;
    }

    @Override
    public void destroy() {
        if (mCall != null && !mCall.isCanceled()) {
            mCall.cancel();
        }
    }

    @Override
    public void doLoadWork(Object... extras) {
        // The extras are not read. The endpoint is resolved at call time, so a setBase made after
        // construction still takes effect.
        String url = getBase();

        int userId = IyuUserManager.getInstance().getUserId();
        // Parameters are appended after '?', so the base must not already carry a query string;
        // for example, appId "a1" and user id 42 give base + "?appId=a1&flag=5&uid=42".
        url = url + "?appId=" + mAppId + "&flag=5" + "&uid=" + userId;
        Request request = new Request.Builder().url(url).build();

        // Only one request stays live. OkHttp reports a cancelled call through onFailure, so the
        // older request still produces a failure callback.
        if (mCall != null && !mCall.isCanceled()) {
            mCall.cancel();
        }

        mCall = mHttpClient.newCall(request);
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Any IOException, cancellation included, maps to UNSPECIFIED, while every problem
                // on the parsing side below maps to INVALID_JSON.
                callNativeFailed(NativeErrorCode.UNSPECIFIED);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        // string() reads and closes the whole body. The expected shape is a JSON
                        // array whose first element is an object holding a "data" object, and any
                        // later elements are ignored.
                        String json = body.string();
                        JsonArray element = GsonUtils.toJsonArray(json);
                        if (element.size() > 0) {
                            // If the first element or "data" is not a JSON object, getAsJsonObject
                            // throws, and the catch below turns that into INVALID_JSON.
                            JsonObject jsonObject = element.get(0).getAsJsonObject();
                            if (jsonObject.has("data")) {
                                IyuNativeAdInfo adInfoData = GsonUtils.toObject(jsonObject.get("data").getAsJsonObject().toString(), IyuNativeAdInfo.class);
                                // The image prefix is captured as a string now, so a later
                                // setImageUrlPrefix does not alter ads already built.
                                final IyuNativeAd iyuNativeAd = new IyuNativeAd(adInfoData, getImageUrlPrefix());
                                final NativeResponse nativeResponse = new NativeResponse(mContext, iyuNativeAd, EMPTY_EVENT_LISTENER);
                                mDelivery.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // mListener is read when the runnable runs, not when the
                                        // response arrives, so a listener set or cleared in
                                        // between is the one that decides.
                                        if (mListener != null) {
                                            mListener.onNativeLoad(nativeResponse);
                                        }
                                    }
                                });
                            } else {
                                callNativeFailed(NativeErrorCode.INVALID_JSON);
                            }
                        } else {
                            callNativeFailed(NativeErrorCode.INVALID_JSON);
                        }
                    } catch (Exception ex) {
                        Timber.e(ex);
                        callNativeFailed(NativeErrorCode.INVALID_JSON);
                    }
                } else {
                    callNativeFailed(NativeErrorCode.INVALID_JSON);
                }
            }

            // Every failure path goes through here so failures, like successes, reach the listener
            // on the main thread; with a null listener they are dropped.
            private void callNativeFailed(final NativeErrorCode nativeErrorCode) {
                mDelivery.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onNativeFail(nativeErrorCode);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void setStreamAd(boolean isStreamAd) {

    }

    @Override
    public void setMultiAdRenderer(NativeMultiAdRenderer nativeMultiAdRenderer) {

    }

    @Override
    public int getLastBrandRequest() {
        return 0;
    }

    /**
     * This shared no-op listener is handed to every NativeResponse built above, so impression and
     * click events reported through it are ignored.
     */
    private static final NativeEventListener EMPTY_EVENT_LISTENER = new NativeEventListener() {
        @Override
        public void onNativeImpression(View view, NativeResponse nativeResponse) {

        }

        @Override
        public void onNativeClick(View view, NativeResponse nativeResponse) {

        }
    };

}
