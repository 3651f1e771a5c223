/*
 * Initializes the GDT ad SDK behind the DeviceUtil.isInitializeGDT switch. It also offers two
 * lookups, getBuyerId and getSDKInfo, which return an empty string whenever the SDK call throws.
 */
package com.yd.saas.base.bidding;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.yd.saas.config.utils.DeviceUtil;

import timber.log.Timber;

/**
 * 广点通初始化管理类
 */
public class GDTManagerHolder {
    public static boolean isInit;

    /**
     * 初始化广点通sdk
     */
    public static boolean init(Context context1, String appId) {
        try {
            //允许初始化时，初始化广点通联盟sdk
            if (DeviceUtil.isInitializeGDT) {
                // 任一设备信息不可使用时，不同意隐私策略
                if (!(DeviceUtil.isCanUseAndroid && DeviceUtil.isCanUseIMEI && DeviceUtil.isCanUseIMSI)) {
                    GlobalSetting.setAgreePrivacyStrategy(false);
                }
                // The privacy setting is applied before GDTAdSdk.init. When all three device flags
                // are true, setAgreePrivacyStrategy is not called at all, leaving whatever setting
                // the SDK already has.
                GDTAdSdk.init(context1, appId);
                isInit = true;
            } else {
                isInit = true;
                Timber.d("isInitializeGDT: %s", DeviceUtil.isInitializeGDT);
            }
        } catch (Throwable ignored) {
        }
        // A throw during init is swallowed and isInit keeps its prior value; with the switch off
        // it is set true without calling init.
        return isInit;
    }

    /**
     * 获取广点通联盟sdk的buyerId
     */
    public static String getBuyerId() {
        String buyerId = "";
        try {
            buyerId = GDTAdSdk.getGDTAdManger().getBuyerId(null);
        } catch (Throwable ignored) {
        }
        return buyerId;
    }

    /**
     * 获取广点通联盟sdk信息
     */
    public static String getSDKInfo(String key) {
        String sdkInfo = "";
        try {
            sdkInfo = GDTAdSdk.getGDTAdManger().getSDKInfo(key);
        } catch (Throwable ignored) {
        }
        return sdkInfo;
    }

}
