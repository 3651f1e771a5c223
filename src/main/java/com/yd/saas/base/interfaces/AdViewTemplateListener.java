/*
 * Template-ad callbacks for received views, show and click by index, and close.
 */
package com.yd.saas.base.interfaces;

import android.view.View;

import java.util.List;

/**
 * 模板广告回调(view和专属回调),继承父类接口和特有方法
 */
public interface AdViewTemplateListener extends AdViewListener {


    void onAdShow(int index);

    /**
     * @param expId 竞胜宣发id值
     */
    void onAdClick(int index, String expId);

    /**
     * Receives the views in a list; the indexes given to onAdShow and onAdClick refer to positions
     * in it.
     */
    void onReceived(List<View> ads);


    void onClosed(View adView);
}
