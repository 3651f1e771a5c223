/*
 * Adapts the YouDao native ad SDK to the IAdSource interface so callers can load YouDao ads
 * through the common native-ad API. The constructor only stores the context, ad unit id and
 * request parameters. doLoadWork creates the YouDaoNative on first use and sends a request. An
 * inner listener turns each YouDao result into this SDK's NativeResponse or NativeErrorCode and
 * passes it to the network listener. Set that listener before loading, because results that arrive
 * while it is null are dropped.
 */
package com.zaldenix.sdk.data.youdao;

import android.content.Context;
import android.view.View;

import com.zaldenix.sdk.nativeads.IAdSource;
import com.zaldenix.sdk.nativeads.NativeEventListener;
import com.zaldenix.sdk.nativeads.NativeMultiAdRenderer;
import com.zaldenix.sdk.nativeads.NativeNetworkListener;
import com.zaldenix.sdk.nativeads.NativeResponse;
import com.youdao.sdk.nativeads.NativeErrorCode;
import com.youdao.sdk.nativeads.RequestParameters;
import com.youdao.sdk.nativeads.YouDaoNative;

import timber.log.Timber;

public class YDNative implements IAdSource {

    private YouDaoNative mYouDaoNative;
    private RequestParameters mRequestParameters;

    private Context mContext;
    private String mAdUnitId;
    private NativeNetworkListener mListener;

    public YDNative(Context context, String adUnitId, RequestParameters requestParameters) {
        mContext = context;
        mAdUnitId = adUnitId;
        mRequestParameters = requestParameters;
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
        // If no load ever ran, there is no YouDaoNative yet, so destroy does nothing.
        if (mYouDaoNative != null) {
            mYouDaoNative.destroy();
        }
    }

    @Override
    public void doLoadWork(Object... extras) {
        // Only the first call creates the YouDaoNative; every later call sends a new request on
        // that same instance, with the same stored parameters.
        if (mYouDaoNative == null) {
            mYouDaoNative = new YouDaoNative(mContext, mAdUnitId, mYDNNListener);
        }

        mYouDaoNative.makeRequest(mRequestParameters);
    }

    @Override
    public int getLastBrandRequest() {
        // Always returns 0.
        return 0;
    }

    @Override
    public void setStreamAd(boolean streamAd) {

    }

    @Override
    public void setMultiAdRenderer(NativeMultiAdRenderer renderer) {

    }

    /**
     * Reads mListener when each callback runs, not when the listener is created, so a network
     * listener set after construction is still used.
     */
    private YouDaoNative.YouDaoNativeNetworkListener mYDNNListener = new YouDaoNative.YouDaoNativeNetworkListener() {
        @Override
        public void onNativeLoad(com.youdao.sdk.nativeads.NativeResponse nativeResponse) {
            Timber.i("onNativeLoad");

            final YDNativeAd ydNativeAd = new YDNativeAd(nativeResponse);
            // Impression and click events go to a listener that ignores them.
            final NativeResponse response = new NativeResponse(mContext, ydNativeAd, EMPTY_EVENT_LISTENER);

            if (mListener != null) {
                mListener.onNativeLoad(response);
            }
        }

        @Override
        public void onNativeFail(NativeErrorCode nativeErrorCode) {
            Timber.i("onNativeFail! message : %s", nativeErrorCode.toString());
            if (mListener != null) {
                com.zaldenix.sdk.nativeads.NativeErrorCode errorCode;
                try {
                    // Codes are matched by constant name; a YouDao name with no match here throws
                    // IllegalArgumentException and is reported as UNSPECIFIED.
                    errorCode = com.zaldenix.sdk.nativeads.NativeErrorCode.valueOf(nativeErrorCode.name());
                } catch (IllegalArgumentException e) {
                    errorCode = com.zaldenix.sdk.nativeads.NativeErrorCode.UNSPECIFIED;
                }
                mListener.onNativeFail(errorCode);
            }
        }
    };

    private static final NativeEventListener EMPTY_EVENT_LISTENER = new NativeEventListener() {
        @Override
        public void onNativeImpression(View view, NativeResponse nativeResponse) {

        }

        @Override
        public void onNativeClick(View view, NativeResponse nativeResponse) {

        }
    };
}
