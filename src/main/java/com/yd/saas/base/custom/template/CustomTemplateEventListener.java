package com.yd.saas.base.custom.template;

import android.view.View;

/**
 * Events a custom template ad fires, by the ad's position in the loaded list.
 */
public interface CustomTemplateEventListener {
    void onTemplateAdShow(int position);

    void onTemplateAdClicked(int position);

    /**
     * Close passes the ad's view rather than its position in the list.
     */
    void onTemplateAdClose(View view);
}
