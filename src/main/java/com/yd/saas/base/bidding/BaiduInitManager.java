/*
 * Initializes the Baidu SDK with an app id, guarded by the DeviceUtil.isInitializeBD switch, and
 * records the outcome in a static flag.
 */
package com.yd.saas.base.bidding;

import android.content.Context;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.yd.saas.config.utils.DeviceUtil;

import timber.log.Timber;

/**
 * 百度初始化管理类，不放初始化回调
 */
public class BaiduInitManager {
    public static boolean isInit;

    /**
     * 初始化百度sdk
     */
    public static boolean init(Context context1, String appId) {
        try {
            //允许初始化时，初始化百度sdk
            if (DeviceUtil.isInitializeBD) {
                //初始化百度sdk
                BDAdConfig idAdConfig = new BDAdConfig.Builder()
                        .setAppsid(appId)
                        .build(context1);
                idAdConfig.init();
                isInit = true;
            } else {
                // When initialization is switched off, isInit is still set true and only a debug
                // log is written.
                isInit = true;
                Timber.d("isInitializeBD: %s", DeviceUtil.isInitializeBD);
            }
        } catch (Throwable ignored) {
        }
        // If the builder or init throws, the error is swallowed and isInit keeps its earlier
        // value, false on a first call.
        return isInit;
    }

}
