/*
 * Holds ad request settings and forwards each request to the shared S2sRequestHelper instance. The
 * nested Builder collects context, size, ad count and listener through chained setters, and
 * build() passes them to the constructor. requestAd then supplies the slot and ad source for each
 * call, reusing the same settings and listener every time.
 */
package com.yd.saas.s2s.sdk.helper;

import android.content.Context;

import com.yd.saas.common.saas.bean.AdSource;

import java.lang.ref.WeakReference;

public class S2SSDK {

    private String key;
    private String uuid;
    private int width;
    private int height;
    private int adCount;
    private OnYqAdListener listener;
    /**
     * A weak reference, so holding this object does not keep the Context from being garbage
     * collected; the helper receives the reference rather than the context.
     */
    private WeakReference<Context> contextRef;

    public S2SSDK(WeakReference<Context> contextRef, String key, String uuid, int width, int height, int adCount, OnYqAdListener listener) {
        this.contextRef = contextRef;
        this.key = key;
        this.uuid = uuid;
        this.width = width;
        this.height = height;
        this.adCount = adCount;
        this.listener = listener;
    }

    public void requestAd(int slot, AdSource adSource) {
        S2sRequestHelper.getInstance().requestAd(contextRef, slot, width, height, adCount, listener, adSource);
    }

    public static class Builder {

        private String key;
        private String uuid;
        private int width;
        private int height;
        private int adCount;
        private OnYqAdListener listener;
        private WeakReference<Context> contextRef;

        public Builder(Context context) {
            contextRef = new WeakReference<>(context);
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setUuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setOnAdListener(OnYqAdListener listener) {
            this.listener = listener;
            return this;
        }

        public S2SSDK build() {
            // Zero or negative counts become 1, so build() never passes a non-positive count:
            // setAdCount(0) yields 1, and an unset count defaults to 0 and is also raised to 1.
            if (adCount < 1) {
                adCount = 1;
            }
            return new S2SSDK(contextRef,key, uuid, width, height, adCount, listener);
        }
    }


}
