/*
 * Draw-video callbacks that deliver the loaded ads, then show and click events by list index.
 */
package com.yd.saas.base.interfaces;

import com.yd.saas.common.pojo.YdNativePojo;

import java.util.List;

public interface AdViewDrawVideoListener extends AdViewListener {
    void onAdViewLoaded(List<YdNativePojo> ads);

    void onAdShow(int index);

   void onAdClick(int index);
}
