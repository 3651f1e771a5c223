/*
 * Carries the layout resource for an ad and the ids of the views inside it. Builder collects them
 * and build() fixes them in public final fields. Only the layout id is required, through the
 * Builder constructor; any view id never set stays 0, and extras maps further keys to view ids.
 */
package com.youdao.sdk.nativeads;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad row layout and the ids of its views that YouDaoNativeAdRenderer fills.
 */
public class ViewBinder {
    /**
     * Public final fields, so a renderer reads the ids directly without getters.
     */
    public final int layoutId;
    public final int titleId;
    public final int textId;
    public final int callToActionId;
    public final int mainImageId;
    public final int iconImageId;
    public final int videoId;
    public final Map<String, Integer> extras;

    private ViewBinder(Builder builder) {
        layoutId = builder.layoutId;
        titleId = builder.titleId;
        textId = builder.textId;
        callToActionId = builder.callToActionId;
        mainImageId = builder.mainImageId;
        iconImageId = builder.iconImageId;
        videoId = builder.videoId;
        extras = builder.extras;
    }

    public static final class Builder {
        private final int layoutId;
        private int titleId;
        private int textId;
        private int callToActionId;
        private int mainImageId;
        private int iconImageId;
        private int videoId;
        private final Map<String, Integer> extras = new HashMap<>();

        /**
         * The layout id can only be given here; there is no setter for it.
         */
        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public final Builder titleId(int id) {
            titleId = id;
            return this;
        }

        public final Builder textId(int id) {
            textId = id;
            return this;
        }

        public final Builder callToActionId(int id) {
            callToActionId = id;
            return this;
        }

        public final Builder mainImageId(int id) {
            mainImageId = id;
            return this;
        }

        public final Builder iconImageId(int id) {
            iconImageId = id;
            return this;
        }

        public final Builder videoId(int id) {
            videoId = id;
            return this;
        }

        /**
         * Adding the same key again replaces the id stored for it earlier.
         */
        public final Builder addExtra(String key, int id) {
            extras.put(key, id);
            return this;
        }

        /**
         * No check is made that the ids are non-zero or distinct.
         */
        public final ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
