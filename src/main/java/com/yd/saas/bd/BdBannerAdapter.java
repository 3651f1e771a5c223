/*
 * Baidu banner adapter for the AdViewBannerAdapter framework. load registers the class under a key
 * built from networkName and networkType, but only if the Baidu AdView class is on the classpath.
 * handle reports the request, records the boot time and initialises the Baidu SDK with the app id.
 * It then creates an AdView whose listener turns SDK callbacks into report calls and into
 * base-class success, click, failure and close notifications. destroy releases the AdView after
 * the base cleanup.
 */
package com.yd.saas.bd;

import com.baidu.mobads.sdk.api.AdView;
import com.baidu.mobads.sdk.api.AdViewListener;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewBannerAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.bd.config.BdAdManagerHolder;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import org.json.JSONObject;

import timber.log.Timber;

public class BdBannerAdapter extends AdViewBannerAdapter {

    private AdView banner;
    private long reqTime;

    /**
     * Registers under the key 百度_1. If the Baidu SDK is absent, ClassNotFoundException is logged
     * and the adapter stays unregistered.
     */
    public static void load(AdViewAdRegistry registry) {
        try {
            Class<?> bdBannerClass = Class.forName("com.baidu.mobads.sdk.api.AdView");
            if (bdBannerClass != null) {
                registry.registerClass(networkName() + "_" + networkType(), BdBannerAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    /**
     * Builds an ErrorInfo carrying this source's advertiser and tag ids plus the error's code and
     * message, then hands it to onFailed.
     */
    @Override
    protected void disposeError(YdError error) {
        Timber.d(error.toString());
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.adv_id = adSource.adv_id + "";
        errorInfo.tagid = adSource.tagid;
        errorInfo.code = error.getCode() + "";
        errorInfo.msg = error.getMsg();
        onFailed(errorInfo);
    }

    @Override
    public void handle() {
        // Nothing is requested or reported until the base class says its configuration is ready.
        if (!isConfigDataReady()) {
            return;
        }
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
        // onAdReady subtracts this boot-time stamp from the current boot time to get responseTime.
        reqTime = DeviceUtil.getBootTime();
        BdAdManagerHolder.init(getContext(), adSource.app_id);
        banner = new AdView(getContext(), adSource.tagid);
        banner.setListener(new AdViewListener() {
            @Override
            public void onAdReady(AdView adView) {
                Timber.d("onADReceive");
                // responseTime is stored even after a timeout; only the response report and the
                // success notification are skipped, so a late ad is dropped.
                adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                if (isTimeout) {
                    return;
                }
                ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                if (adView != null) {
                    onYdAdSuccess(adView);
                }
            }

            @Override
            public void onAdShow(JSONObject jsonObject) {
                Timber.d("onADExposure");
                ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
            }

            @Override
            public void onAdClick(JSONObject jsonObject) {
                Timber.d("onADClicked");
                ReportHelper.getInstance().reportClick(key, uuid, adSource);
                // The click is reported first, then passed to the base handling with an empty
                // string.
                onYdAdClick("");
            }

            @Override
            public void onAdSwitch() {
                Timber.d("onAdSwitch");
            }

            @Override
            public void onAdFailed(String s) {
                // The SDK supplies only a message string, so the YdError is built from it alone.
                disposeError(new YdError(s));
            }

            @Override
            public void onAdClose(JSONObject jsonObject) {
                Timber.d("onADClosed");
                // The inherited listener may be unset, so closing is forwarded only when one
                // exists.
                if (null != listener) {
                    listener.onClosed();
                }
            }
        });
    }


    @Override
    public void resume() {

    }

    @Override
    public void biddingResult(boolean isWin, int hbPrice, int hbExclusion, int hbWinFloor) {

    }

    /**
     * Base cleanup runs first; banner stays null if handle never reached AdView creation.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (null != banner) {
            banner.destroy();
        }
    }

    /**
     * networkName and networkType are joined with an underscore to form the registry key used by
     * load.
     */
    private static String networkName() {
        return "百度";
    }

    private static int networkType() {
        return 1;
    }
}
