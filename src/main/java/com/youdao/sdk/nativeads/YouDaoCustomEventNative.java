/*
 * Turns the ad JSON found in localExtras under "response_body_key" into a YouDaoNativeAd, then
 * caches its images, and only after that reports the ad to the listener. A parsing error ends the
 * load with INVALID_JSON before any image work, while an image caching failure passes on its own
 * error code.
 */
package com.youdao.sdk.nativeads;

import android.content.Context;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The built-in custom event: parses the ad JSON of the server's answer and caches its images
 * before reporting it loaded.
 */
public class YouDaoCustomEventNative extends CustomEventNative {

    @Override
    public void loadNativeAd(Context context, final CustomEventNativeListener listener,
                             Map<String, Object> localExtras, Map<String, String> serverExtras) {
        // This key matches the one YouDaoNative uses when it puts the response body into
        // localExtras; serverExtras is not read.
        Object body = localExtras.get("response_body_key");
        final YouDaoNativeAd ad = new YouDaoNativeAd();
        try {
            // A missing body becomes an IllegalArgumentException in parse, so it is reported the
            // same way as bad JSON.
            ad.parse(body == null ? null : body.toString());
        } catch (IllegalArgumentException | JSONException e) {
            listener.onNativeAdFailed(NativeErrorCode.INVALID_JSON);
            return;
        }
        // On success the listener is called only from this callback, after caching, never directly
        // from loadNativeAd.
        ad.preCacheImages(context, ad.getAllImageUrls(), new ImageListener() {
            @Override
            public void onImagesCached() {
                listener.onNativeAdLoaded(ad);
            }

            @Override
            public void onImagesFailedToCache(NativeErrorCode errorCode) {
                listener.onNativeAdFailed(errorCode);
            }
        });
    }

    static class YouDaoNativeAd extends BaseNativeAd {
        void parse(String json) throws JSONException {
            if (json == null) {
                throw new IllegalArgumentException("Json String cannot be null");
            }
            JSONObject jsonObject = new JSONObject(json);
            // Checked before any field is set, so an object lacking the keys leaves the ad
            // untouched.
            if (!containsRequiredKeys(jsonObject)) {
                throw new IllegalArgumentException("JSONObject did not contain required keys.");
            }
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Known keys become typed fields, while unknown keys are kept as extras, so new
                // server fields do not break parsing.
                NativeResponse.Parameter parameter = NativeResponse.Parameter.from(key);
                if (parameter != null) {
                    try {
                        addInstanceVariable(parameter, jsonObject.opt(key));
                    } catch (ClassCastException e) {
                        // A value of the wrong type surfaces as ClassCastException; rethrowing it
                        // as IllegalArgumentException lets loadNativeAd's catch turn it into
                        // INVALID_JSON.
                        throw new IllegalArgumentException("JSONObject key (" + key + ") contained unexpected value.");
                    }
                } else {
                    addExtra(key, jsonObject.opt(key));
                }
            }
        }
    }
}
