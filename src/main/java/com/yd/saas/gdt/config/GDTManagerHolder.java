/*
 * Initializes the ad SDK on demand, first applying privacy and personalization settings taken from
 * DeviceUtil flags.
 */
package com.yd.saas.gdt.config;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.yd.saas.config.utils.DeviceUtil;

import timber.log.Timber;

public class GDTManagerHolder {

    public static boolean isInit = false;

    public static boolean init(Context context, String appid) {
        // When DeviceUtil.isInitializeGDT is false, the SDK is not initialized at all, yet isInit
        // is set and true is returned.
        if (!DeviceUtil.isInitializeGDT) {
            isInit = true;
            Timber.d("isInitializeGDT: %s", DeviceUtil.isInitializeGDT);
            return isInit;
        }
        // The privacy agreement is switched off if any one of the three device-access flags is
        // false; all settings are applied before GDTAdSdk.init runs.
        if ((!DeviceUtil.isCanUseAndroid) || (!DeviceUtil.isCanUseIMEI) || (!DeviceUtil.isCanUseIMSI)) {
            GlobalSetting.setAgreePrivacyStrategy(false);
        }
        if (!DeviceUtil.personalizedState) {
            GlobalSetting.setPersonalizedState(1);
        }
        GDTAdSdk.init(context, appid);
        isInit = true;
        return true;
    }
}
