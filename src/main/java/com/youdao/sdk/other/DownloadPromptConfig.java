/*
 * Holds download-related settings: the SDK files directory, the notification channel id and name,
 * and the text of the download confirmation prompt.
 */
package com.youdao.sdk.other;

import android.content.Context;

import com.youdao.sdk.common.YoudaoSDK;

public class DownloadPromptConfig {
    /**
     * Computed once when the class loads, which requires the SDK application context to be
     * available by then.
     */
    public static final String sdkFilesPath =
            YoudaoSDK.getApplicationContext().getExternalFilesDir("yd_sdk_path") + "/";
    public static String notifyChannelId = "ad_notify_channel_id_default";
    public static String notifyChannelName = "ad_notify_channel_name_default";

    /**
     * The Chinese prompt names the current network as wifi or non-wifi, then asks whether to start
     * downloading appName.
     */
    public static String buildCellularPrompt(String appName, Context context) {
        return "当前为"
                + (ClientMetadata.NetworkType.WIFI == ClientMetadata.getInstance(context).getNetworkType() ? "wifi" : "非wifi")
                + "网络，开始下载'"
                + appName + "'应用？";
    }
}
