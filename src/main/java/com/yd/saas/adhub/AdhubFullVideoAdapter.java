/*
 * Declares the full-screen video adapter for this network; as shown, load registers nothing, and
 * handle, biddingResult and disposeError each do no work.
 */
package com.yd.saas.adhub;

import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewFullVideoAdapter;
import com.yd.saas.config.exception.YdError;

public class AdhubFullVideoAdapter extends AdViewFullVideoAdapter {

    public static void load(AdViewAdRegistry registry) {

    }

	@Override
	public void handle() {

    }

    @Override
    public void biddingResult(boolean isWin, int newPrice, int adnID, int secondPrice) {

    }

    @Override
    protected void disposeError(YdError error) {

    }
}
