/*
 * Declares the template ad adapter for this network; as shown, load leaves the registry untouched,
 * and handle, biddingResult and disposeError have empty bodies, so no request is made.
 */
package com.yd.saas.adhub;

import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewTemplateAdapter;
import com.yd.saas.config.exception.YdError;

public class AdhubTemplateAdapter extends AdViewTemplateAdapter {

    public static void load(AdViewAdRegistry registry) {

    }

    @Override
    public void handle() {


    }

    @Override
    public void biddingResult(boolean isWin, int newPrice, int adnID, int secondPrice) {

    }

    @Override
    protected void disposeError(YdError ydError) {

    }
}
