/*
 * Holds the options of one native ad request in final fields, filled once by
 * RequestParametersBuilder.build() from whatever the builder collected: keywords, location, wanted
 * assets, extra query parameters and three flags. Nothing is validated, and a field never set
 * stays null or false, except two: the extra-parameter map starts empty and media caching starts
 * on.
 */
package com.youdao.sdk.nativeads;

import android.location.Location;
import android.text.TextUtils;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * What an ad request asks for: the assets wanted, keywords, a location and extra parameters.
 * BaseAdRequest turns it into query parameters.
 */
public class RequestParameters {

    /**
     * Each constant carries the name that toString returns, and getDesiredAssets joins these
     * names, so they are the strings the request carries.
     */
    public enum NativeAdAsset {
        TITLE("title"),
        TEXT("text"),
        ICON_IMAGE("iconimage"),
        MAIN_IMAGE("mainimage"),
        CALL_TO_ACTION_TEXT("ctatext"),
        STAR_RATING("starrating");

        private final String mAssetName;

        NativeAdAsset(String assetName) {
            mAssetName = assetName;
        }

        /**
         * Returning the short name instead of the constant name matters because TextUtils.join
         * calls toString on each element.
         */
        @Override
        public String toString() {
            return mAssetName;
        }
    }

    private final String mKeywords;
    private final Location mLocation;
    private final EnumSet<NativeAdAsset> mDesiredAssets;
    private final Map<String, String> mExtraParams;
    private final boolean mNotSupportTargetedAd;
    private final boolean mUploadLastCreativeIds;
    private final boolean mCacheMedia;

    private RequestParameters(RequestParametersBuilder builder) {
        mKeywords = builder.keywords;
        mLocation = builder.location;
        mDesiredAssets = builder.desiredAssets;
        mExtraParams = builder.extraParams;
        mNotSupportTargetedAd = builder.notSupportTargetedAd;
        mUploadLastCreativeIds = builder.uploadLastCreativeIds;
        mCacheMedia = builder.cacheMedia;
    }

    public static RequestParametersBuilder builder() {
        return new RequestParametersBuilder();
    }

    public final String getKeywords() {
        return mKeywords;
    }

    public final Location getLocation() {
        return mLocation;
    }

    /**
     * The asset names joined by commas, e.g. "title,mainimage"; "" when none were asked for.
     */
    public final String getDesiredAssets() {
        // Null when the builder never got desiredAssets or got null; an empty set also ends as ""
        // through the join below.
        if (mDesiredAssets == null) {
            return "";
        }
        // An EnumSet iterates in declaration order, so a set built as {MAIN_IMAGE, TITLE} still
        // yields "title,mainimage".
        return TextUtils.join(",", mDesiredAssets.toArray());
    }

    public final Map<String, String> getExtraParams() {
        return mExtraParams;
    }

    public final boolean isNotSupportTargetedAd() {
        return mNotSupportTargetedAd;
    }

    public final boolean isUploadLastCreativeIds() {
        return mUploadLastCreativeIds;
    }

    public final boolean isCacheMedia() {
        return mCacheMedia;
    }

    public static final class RequestParametersBuilder {
        private String keywords;
        private Location location;
        private EnumSet<NativeAdAsset> desiredAssets;
        /**
         * Starts non-null so extraParam can put pairs without an earlier extraParams call.
         */
        private Map<String, String> extraParams = new HashMap<>();
        private boolean notSupportTargetedAd;
        private boolean uploadLastCreativeIds;
        /**
         * Defaults to true, so media caching stays on unless isCacheMedia(false) is called.
         */
        private boolean cacheMedia = true;

        public final RequestParametersBuilder keywords(String keywords) {
            this.keywords = keywords;
            return this;
        }

        public final RequestParametersBuilder location(Location location) {
            this.location = location;
            return this;
        }

        public final RequestParametersBuilder desiredAssets(EnumSet<NativeAdAsset> desiredAssets) {
            // Copies the set so later changes to the caller's set do not reach this request;
            // copyOf of an EnumSet works even when the set is empty.
            this.desiredAssets = desiredAssets == null ? null : EnumSet.copyOf(desiredAssets);
            return this;
        }

        public final RequestParametersBuilder extraParams(Map<String, String> extraParams) {
            // Replaces the whole map, so pairs added earlier through extraParam are lost; null
            // becomes a fresh empty map so extraParam keeps working afterwards.
            this.extraParams = extraParams == null ? new HashMap<String, String>() : extraParams;
            return this;
        }

        /**
         * A pair with an empty key or value is accepted here but later skipped when the request
         * URL is built.
         */
        public final RequestParametersBuilder extraParam(String key, String value) {
            extraParams.put(key, value);
            return this;
        }

        public final RequestParametersBuilder notSupportTargetedAd(boolean notSupportTargetedAd) {
            this.notSupportTargetedAd = notSupportTargetedAd;
            return this;
        }

        public final RequestParametersBuilder uploadLastCreativeIds(boolean upload) {
            this.uploadLastCreativeIds = upload;
            return this;
        }

        public final RequestParametersBuilder isCacheMedia(boolean cacheMedia) {
            this.cacheMedia = cacheMedia;
            return this;
        }

        /**
         * May be called more than once; each call makes a new instance from the builder's values
         * at that moment.
         */
        public final RequestParameters build() {
            return new RequestParameters(this);
        }
    }
}
