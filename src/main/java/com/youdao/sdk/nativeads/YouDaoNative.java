/*
 * makeRequest builds the request URL from the placement and optional RequestParameters, then runs
 * it through AsyncTaskRunner. onResponseLoaded checks the HTTP status and body and hands the body
 * to a custom event made by CustomEventNativeFactory. Each failure on the way ends in onFail with
 * a NativeErrorCode, while success wraps the ad in a NativeResponse carrying the event listener
 * and the request parameters. destroy clears the context and listeners, and later steps check
 * them, so a request still in flight ends without a callback.
 */
package com.youdao.sdk.nativeads;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.youdao.sdk.common.YouDaoAd;
import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.other.AsyncTaskRunner;
import com.youdao.sdk.other.CustomEventNativeFactory;
import com.youdao.sdk.other.HttpRequest;
import com.youdao.sdk.other.HttpResponse;
import com.youdao.sdk.other.ResponseStrings;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Requests one native ad for a placement from the ad server and hands the loaded NativeResponse
 * (or the reason it failed) to the network listener, on the main thread.
 */
public class YouDaoNative {
    /**
     * The ad server (from the options); stubs/hosts points it at the replacement server in tests.
     */
    public static final String AD_SERVER_HOST = YouDaoAd.getYouDaoOptions().getYoudaoAdServer().getKey();
    /**
     * Appended to AD_SERVER_HOST by buildUrl to form the request endpoint.
     */
    public static final String AD_REQUEST_PATH = "/gorgon/request.s";

    public interface YouDaoNativeNetworkListener {
        void onNativeLoad(NativeResponse nativeResponse);

        void onNativeFail(NativeErrorCode errorCode);
    }

    public interface YouDaoNativeEventListener {
        void onNativeImpression(View view, NativeResponse nativeResponse);

        void onNativeClick(View view, NativeResponse nativeResponse);
    }

    public interface YouDaoConfirmDialogClickListener {
        void onPositiveButtonClick(NativeResponse nativeResponse);

        void onNegativeButtonClick(NativeResponse nativeResponse);
    }

    /**
     * Not final because destroy sets it to null, and null is what the later checks read as
     * destroyed.
     */
    private Context mContext;
    private final String mAdUnitId;
    private YouDaoNativeNetworkListener mNetworkListener;
    private YouDaoNativeEventListener mEventListener;

    public YouDaoNative(Context context, String adUnitId, YouDaoNativeNetworkListener networkListener) {
        mContext = context;
        mAdUnitId = adUnitId;
        mNetworkListener = networkListener;
    }

    public void setNativeEventListener(YouDaoNativeEventListener eventListener) {
        mEventListener = eventListener;
    }

    public void makeRequest() {
        // Without parameters the URL carries only the id query parameter.
        makeRequest(null);
    }

    public void makeRequest(final RequestParameters requestParameters) {
        // After destroy nothing happens, and no failure is reported either.
        if (mContext == null) {
            return;
        }
        // A null or empty placement fails through the listener before any URL is built.
        if (TextUtils.isEmpty(mAdUnitId)) {
            onFail(NativeErrorCode.INVALID_REQUEST_URL);
            return;
        }
        String url = buildUrl(requestParameters);
        YouDaoLog.d("native ad request: " + url);
        try {
            // requestParameters is carried into the callback so the NativeResponse built on
            // success keeps them.
            AsyncTaskRunner.executeTask(new HttpRequest(new HttpRequest.PreloadCallback() {
                @Override
                public void onResponse(String url, HttpResponse response) {
                    onResponseLoaded(response, requestParameters);
                }
            }), new URL(url));
        } catch (Exception e) {
            onFail(NativeErrorCode.INVALID_REQUEST_URL);
        }
    }

    /**
     * id is the placement; assets, keywords and the extra parameters come from the request
     * parameters.
     */
    String buildUrl(RequestParameters requestParameters) {
        Uri.Builder builder = new Uri.Builder().scheme("http").authority(AD_SERVER_HOST)
                .path(AD_REQUEST_PATH).appendQueryParameter("id", mAdUnitId);
        if (requestParameters != null) {
            // getDesiredAssets never returns null, only "" when no assets were asked for.
            if (!TextUtils.isEmpty(requestParameters.getDesiredAssets())) {
                builder.appendQueryParameter("assets", requestParameters.getDesiredAssets());
            }
            if (!TextUtils.isEmpty(requestParameters.getKeywords())) {
                builder.appendQueryParameter("q", requestParameters.getKeywords());
            }
            if (requestParameters.getExtraParams() != null) {
                for (Map.Entry<String, String> param : requestParameters.getExtraParams().entrySet()) {
                    // Pairs with an empty key or value are skipped; the rest are appended in the
                    // map's iteration order, and a key such as "id" is added again, not replaced.
                    if (!TextUtils.isEmpty(param.getKey()) && !TextUtils.isEmpty(param.getValue())) {
                        builder.appendQueryParameter(param.getKey(), param.getValue());
                    }
                }
            }
        }
        return builder.build().toString();
    }

    private void onResponseLoaded(HttpResponse response, final RequestParameters requestParameters) {
        if (mContext == null) {
            return;
        }
        if (response == null) {
            onFail(NativeErrorCode.CONNECTION_ERROR);
            return;
        }
        // Checked before the 200 test so 5xx codes get their own error: 503 gives
        // SERVER_ERROR_RESPONSE_CODE, while 404 or a redirect gives UNEXPECTED_RESPONSE_CODE.
        if (response.getStatusCode() >= 500) {
            onFail(NativeErrorCode.SERVER_ERROR_RESPONSE_CODE);
            return;
        }
        if (response.getStatusCode() != 200) {
            onFail(NativeErrorCode.UNEXPECTED_RESPONSE_CODE);
            return;
        }
        String body = ResponseStrings.readBody(response);
        // A body of only whitespace counts as empty.
        if (TextUtils.isEmpty(body) || TextUtils.isEmpty(body.trim())) {
            onFail(NativeErrorCode.EMPTY_AD_RESPONSE);
            return;
        }
        CustomEventNative customEventNative;
        try {
            // Any exception from the factory ends the request as UNSPECIFIED.
            customEventNative = CustomEventNativeFactory.createCustomEventNative(null);
        } catch (Exception e) {
            onFail(NativeErrorCode.UNSPECIFIED);
            return;
        }
        Map<String, Object> localExtras = new HashMap<>();
        // This key must match the one YouDaoCustomEventNative reads the body from.
        localExtras.put("response_body_key", body);
        customEventNative.loadNativeAd(mContext, new CustomEventNative.CustomEventNativeListener() {
            @Override
            public void onNativeAdLoaded(NativeAdInterface nativeAd) {
                // If destroy ran while the ad was loading, the loaded ad is dropped here.
                if (mContext == null || mNetworkListener == null) {
                    return;
                }
                NativeResponse response = new NativeResponse(mContext, mAdUnitId, nativeAd,
                        mEventListener, requestParameters);
                // The creative id is stored under this placement before the app hears about the
                // response.
                CacheAdUtil.putAdCreativeId(mAdUnitId, response.getCreativeId());
                mNetworkListener.onNativeLoad(response);
            }

            @Override
            public void onNativeAdFailed(NativeErrorCode errorCode) {
                onFail(errorCode);
            }
        }, localExtras, new HashMap<String, String>());
    }

    private void onFail(NativeErrorCode errorCode) {
        YouDaoLog.w("native ad request failed: " + errorCode);
        // After destroy the listener is null, so a failure is only logged.
        if (mNetworkListener != null) {
            mNetworkListener.onNativeFail(errorCode);
        }
    }

    /**
     * No listener is called after this.
     */
    public void destroy() {
        // The HTTP request itself keeps running; its result is dropped by the mContext checks.
        mContext = null;
        mNetworkListener = null;
        mEventListener = null;
    }
}
