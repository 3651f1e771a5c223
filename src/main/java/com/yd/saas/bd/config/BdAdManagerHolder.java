/*
 * Initializes the Baidu ad SDK with an app id and a dialog setup, then applies privacy settings
 * from DeviceUtil. The whole step is skipped while DeviceUtil.isInitializeBD is false. Any
 * exception is logged, so the caller goes on even if init failed.
 */
package com.yd.saas.bd.config;

import android.content.Context;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.yd.saas.config.utils.DeviceUtil;

import timber.log.Timber;

public class BdAdManagerHolder {


    public static void init(Context context, String appId) {
        try {
                // No record of earlier success is kept here, so each call runs the full init again
                // while the flag stays true.
                if (!DeviceUtil.isInitializeBD) {
                    Timber.d("isInitializeBD:%s", DeviceUtil.isInitializeBD);
                    return;
                }
            BDAdConfig config =
                    new BDAdConfig.Builder()
                            .setAppsid(appId)
                            .setDialogParams(
                                    new BDDialogParams.Builder()
                                            .setDlDialogType(0)
                                            .setDlDialogAnimStyle(0)
                                            .build())
                            .build(context);
            // The SDK is initialized before the permission settings below are applied.
            config.init();
                // 主动声明自己的隐私权限(可选）
                MobadsPermissionSettings.setLimitPersonalAds(DeviceUtil.personalizedState);
                MobadsPermissionSettings.setPermissionReadDeviceID(DeviceUtil.isCanUseIMEI);
                MobadsPermissionSettings.setPermissionLocation(DeviceUtil.isCanUseLocation);
                // Storage and app-list access are always allowed, while device ID, location and ad
                // personalization follow the DeviceUtil flags.
                MobadsPermissionSettings.setPermissionStorage(true);
                MobadsPermissionSettings.setPermissionAppList(true);
                Timber.d("init finish");
        } catch (Exception e) {
            Timber.e(e);
        }
    }
}
