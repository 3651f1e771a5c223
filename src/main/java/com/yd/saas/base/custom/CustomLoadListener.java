package com.yd.saas.base.custom;

/**
 * How a custom adapter's network load ends: data loaded, or an error code and message.
 */
public interface CustomLoadListener {
    void onAdDataLoaded();

    /**
     * The code arrives as text here, unlike the int code YdError carries.
     */
    void onAdLoadError(String code, String msg);
}
