/*
 * Splash load callback handing over a SpreadAd, which can render into a container and report its
 * eCPM.
 */
package com.yd.saas.base.interfaces;

import android.view.ViewGroup;

public interface SpreadLoadListener {
    public interface SpreadAd {
        /**
         * 数据渲染
         * 类似显示
         */
        void show(ViewGroup adContain);

        int getEcpm();
    }

    void onADLoaded(SpreadAd spreadAd);
}
