package com.yd.saas.base.custom.nativead;

import com.yd.saas.common.pojo.YdNativePojo;

/**
 * One native ad of a custom network, as its CustomNativeAdapter lists it.
 */
public abstract class CustomNativeData extends YdNativePojo {

    /**
     * Events a custom native ad fires, by the ad's position in the loaded list.
     */
    public interface CustomNativeEventListener {
        /**
         * Both events name the ad by the same position in the adapter's loaded list.
         */
        void onNativeAdClicked(int index);

        void onNativeAdShow(int index);
    }
}
