package com.yd.saas.base.manager;

import com.yd.saas.config.utils.DeviceUtil;

/**
 * Holds the app's choice on personalized ads; the network holders read it when they set up.
 */
public class AdPersonalizedManager {
    /**
     * This only writes DeviceUtil.personalizedState. Nothing is pushed to networks already set up.
     */
    public static void updateAdPersonalizedConfig(boolean enabled) {
        DeviceUtil.personalizedState = enabled;
    }
}
