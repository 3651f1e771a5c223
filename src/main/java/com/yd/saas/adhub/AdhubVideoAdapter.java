/*
 * Declares the video adapter for this network; as shown, load leaves the registry untouched, and
 * handle, disposeError, getVideoReady and biddingResult have empty bodies, so no request is made.
 */
package com.yd.saas.adhub;

import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewVideoAdapter;
import com.yd.saas.config.exception.YdError;

public class AdhubVideoAdapter extends AdViewVideoAdapter {

    public static void load(AdViewAdRegistry registry) {

    }

    @Override
    public void handle() {

    }

    @Override
    protected void disposeError(YdError error) {

    }


    @Override
    public void getVideoReady() {

    }

    @Override
    public void biddingResult(boolean isWin, int newPrice, int adnID, int secondPrice) {

    }
}
