// Stand-in for the Tencent GDT ad SDK (not served by any registry): only the members the ad adapters call.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    private static final GDTAdManager MANAGER = new GDTAdManager();
    private static String appId;

    public static void init(Context context, String id) {
        appId = id;
    }

    public static GDTAdManager getGDTAdManger() {
        return MANAGER;
    }

    /** Bidding tokens for the server-side auction. */
    public static class GDTAdManager {
        public String getBuyerId(java.util.Map<String, Object> extra) {
            return "gdt-buyer-" + appId;
        }

        public String getSDKInfo(String posId) {
            return "gdt-sdk-info-" + posId;
        }
    }
}
