/*
 * Defines a store of native ad data: fetch one ad by id, add one or many, clear all, and report an
 * ad's success.
 */
package com.youdao.sdk.other;

import java.util.List;

public interface AdStore {

    public abstract NativeAdData getAd(String adId);

    public abstract void putAd(NativeAdData nativeAdData);

    public abstract void putAll(List<NativeAdData> adDataList);

    public abstract void clearAll();

    public abstract void reportResult(boolean success, String adId);
}
