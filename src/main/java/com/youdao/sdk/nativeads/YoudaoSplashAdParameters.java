/*
 * Holds the settings for one splash-ad request and turns them into RequestParameters. Instances
 * come from the nested builder, which collects extra parameters as parallel key and value lists
 * and freezes them into a read-only map in build(). Each request call merges those extras with the
 * two heights into a fresh map, so the stored map is not written to. destroy() drops the context,
 * after which getContext returns null.
 */
package com.youdao.sdk.nativeads;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class YoudaoSplashAdParameters {
    private Context context;
    private String placementId;
    private int logoHeight;
    private int navHeight;
    private final boolean notSupportTargetedAd;
    /**
     * Read-only when it comes from the builder (empty, singleton or unmodifiable map), which is
     * why the request builder copies it before adding keys.
     */
    private Map<String, String> extraParams;

    public YoudaoSplashAdParameters(Context context, String placementId, int logoHeight,
                                    int navHeight, boolean notSupportTargetedAd,
                                    Map<String, String> extraParams) {
        this.context = context;
        this.placementId = placementId;
        this.logoHeight = logoHeight;
        this.navHeight = navHeight;
        this.notSupportTargetedAd = notSupportTargetedAd;
        this.extraParams = extraParams;
    }

    public static YoudaoSplashAdParametersBuilder builder() {
        return new YoudaoSplashAdParametersBuilder();
    }

    /**
     * Copies the extras into a new HashMap, then adds logo_height and nav_height only when
     * positive, so a height of 0 or less is left out and a positive height replaces a same-named
     * extra. Example: logoHeight 120, navHeight 0 and extras {logo_height=1, k=v} give
     * {logo_height=120, k=v}.
     */
    private RequestParameters.RequestParametersBuilder getRequestParametersBuilder() {
        Map<String, String> extraParams = new HashMap<String, String>();
        if (this.extraParams != null) {
            extraParams.putAll(this.extraParams);
        }
        if (logoHeight > 0) {
            extraParams.put("logo_height", String.valueOf(logoHeight));
        }
        if (navHeight > 0) {
            extraParams.put("nav_height", String.valueOf(navHeight));
        }
        return RequestParameters.builder().extraParams(extraParams)
                .notSupportTargetedAd(notSupportTargetedAd);
    }

    /**
     * Only clears the context; placement id, heights and extras stay, so requests can still be
     * built afterwards.
     */
    public void destroy() {
        context = null;
    }

    public Context getContext() {
        return context;
    }

    public String getPlacementId() {
        return placementId;
    }

    /**
     * Same request as getRequestParameters but with media caching explicitly off; the other method
     * leaves that flag at the RequestParameters builder's default.
     */
    public RequestParameters getRealAdRequestParameters() {
        return getRequestParametersBuilder().isCacheMedia(false).build();
    }

    public RequestParameters getRequestParameters() {
        return getRequestParametersBuilder().build();
    }

    public static class YoudaoSplashAdParametersBuilder {
        private Context context;
        private String placementId;
        private int logoHeight;
        private int navHeight;
        private boolean notSupportTargetedAd;
        /**
         * Index i of the key list pairs with index i of the value list; both lists stay null until
         * the first extra is added.
         */
        private ArrayList<String> extraParams$key;
        private ArrayList<String> extraParams$value;

        public YoudaoSplashAdParameters build() {
            Map<String, String> extraParams;
            switch (this.extraParams$key == null ? 0 : this.extraParams$key.size()) {
                case 0:
                    extraParams = java.util.Collections.emptyMap();
                    break;
                case 1:
                    extraParams = java.util.Collections.singletonMap(this.extraParams$key.get(0), this.extraParams$value.get(0));
                    break;
                default:
                    // Used only for two or more pairs. Initial capacity is size + 1 + (size - 3) /
                    // 3 with integer division: 6 pairs give 1 + 6 + 1 = 8, 2 pairs give 1 + 2 + 0
                    // = 3; from 2^30 pairs up it is Integer.MAX_VALUE.
                    extraParams = new LinkedHashMap<String, String>(extraParams$key.size() < 1073741824 ? 1 + extraParams$key.size() + (extraParams$key.size() - 3) / 3 : Integer.MAX_VALUE);
                    // Duplicate keys collapse here: the later value wins while the key keeps its
                    // first position.
                    for (int $i = 0; $i < this.extraParams$key.size(); $i++)
                        extraParams.put(this.extraParams$key.get($i), (String) this.extraParams$value.get($i));
                    extraParams = java.util.Collections.unmodifiableMap(extraParams);
            }

            return new YoudaoSplashAdParameters(context, placementId, logoHeight, navHeight, notSupportTargetedAd, extraParams);
        }

        public YoudaoSplashAdParametersBuilder clearExtraParams() {
            if (extraParams$key != null) {
                extraParams$key.clear();
                extraParams$value.clear();
            }

            return this;
        }

        public YoudaoSplashAdParametersBuilder context(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Appends rather than replaces, so adding a key twice keeps both pairs until build() keeps
         * the last value.
         */
        public YoudaoSplashAdParametersBuilder extraParam(String key, String value) {
            if (this.extraParams$key == null) {
                this.extraParams$key = new ArrayList<String>();
                this.extraParams$value = new ArrayList<String>();
            }

            this.extraParams$key.add(key);
            this.extraParams$value.add(value);
            return this;
        }

        /**
         * Rejects a null map but adds to any pairs already collected, in the given map's iteration
         * order, which sets their positions in the built map.
         */
        public YoudaoSplashAdParametersBuilder extraParams(Map<? extends String, ? extends String> extraParams) {
            if (extraParams == null) throw new NullPointerException("extraParams cannot be null");
            if (this.extraParams$key == null) {
                this.extraParams$key = new ArrayList<String>();
                this.extraParams$value = new ArrayList<String>();
            }

            for (Map.Entry<? extends String, ? extends String> $lombokEntry : extraParams.entrySet()) {
                this.extraParams$key.add($lombokEntry.getKey());
                this.extraParams$value.add($lombokEntry.getValue());
            }

            return this;
        }

        public YoudaoSplashAdParametersBuilder logoHeight(int logoHeight) {
            this.logoHeight = logoHeight;
            return this;
        }

        public YoudaoSplashAdParametersBuilder navHeight(int navHeight) {
            this.navHeight = navHeight;
            return this;
        }

        public YoudaoSplashAdParametersBuilder notSupportTargetedAd(boolean notSupportTargetedAd) {
            this.notSupportTargetedAd = notSupportTargetedAd;
            return this;
        }

        public YoudaoSplashAdParametersBuilder placementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        @Override
        public String toString() {
            return "YoudaoSplashAdParameters.YoudaoSplashAdParametersBuilder(context=" + this.context + ", placementId=" + this.placementId + ", logoHeight=" + this.logoHeight + ", navHeight=" + this.navHeight + ", notSupportTargetedAd=" + this.notSupportTargetedAd + ", extraParams$key=" + this.extraParams$key + ", extraParams$value=" + this.extraParams$value + ")";
        }
    }
}
