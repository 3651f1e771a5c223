/*
 * Holds a row layout id and the ids of the views to fill in it. They are set once through the
 * nested Builder and then read as public final fields. Only the layout id is required; any view id
 * left unset keeps int's default of 0.
 */
package com.zaldenix.sdk.nativeads;

/**
 * The ad row layout and the ids of the views NativeAdRenderer fills; 0 means the layout has none.
 */
public class NativeViewBinder {
    public final int layoutId;
    public final int titleId;
    public final int textId;
    public final int callToActionId;
    public final int mainImageId;
    public final int iconImageId;

    private NativeViewBinder(Builder builder) {
        layoutId = builder.layoutId;
        titleId = builder.titleId;
        textId = builder.textId;
        callToActionId = builder.callToActionId;
        mainImageId = builder.mainImageId;
        iconImageId = builder.iconImageId;
    }

    /**
     * Each chained setter returns the same builder. build copies the current ints, so one builder
     * can produce several binders, and later changes don't touch binders already built.
     */
    public static final class Builder {
        /**
         * Final because it is given to the constructor; the view ids are optional.
         */
        private final int layoutId;
        private int titleId;
        private int textId;
        private int callToActionId;
        private int mainImageId;
        private int iconImageId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder titleId(int id) {
            titleId = id;
            return this;
        }

        public Builder textId(int id) {
            textId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            callToActionId = id;
            return this;
        }

        public Builder mainImageId(int id) {
            mainImageId = id;
            return this;
        }

        public Builder iconImageId(int id) {
            iconImageId = id;
            return this;
        }

        public NativeViewBinder build() {
            return new NativeViewBinder(this);
        }
    }
}
