// Stand-in for the Tencent GDT ad SDK (not served by any registry): only the members the ad adapters call.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    private static boolean agreePrivacy = true;
    private static int personalizedState;

    public static void setAgreePrivacyStrategy(boolean agree) {
        agreePrivacy = agree;
    }

    public static void setPersonalizedState(int state) {
        personalizedState = state;
    }
}
