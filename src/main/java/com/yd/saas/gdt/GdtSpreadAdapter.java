/*
 * Wraps the SDK's splash ad in the host's spread-ad adapter contract. The static load registers
 * the class only when the SDK's SplashAD class can be loaded. handle reports the request,
 * initialises the SDK and fetches an ad without showing it. The inner listener then records
 * response time and price, reports the response, and shows the ad in the container that setAdView
 * supplies, but only if the expiry time has not passed. SDK failures and the request timeout both
 * go through disposeError to onFailed, and biddingResult sends the host's auction outcome back to
 * the loaded splashAD.
 */
package com.yd.saas.gdt;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewSpreadAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.common.util.SplashJumpViewUtils;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.gdt.config.GDTManagerHolder;

import timber.log.Timber;

public class GdtSpreadAdapter extends AdViewSpreadAdapter {
    /**
     * Set in handle and cleared in destroy; biddingResult and the listener check it for null
     * because they can run after destroy.
     */
    private SplashAD splashAD;
    /**
     * Boot-time stamp taken just before the fetch; onADLoaded subtracts it, so a request at 1000
     * that loads at 1350 gives a responseTime of 350.
     */
    private long reqTime;

    /**
     * Registers under the prefix plus networkType(), giving a key ending in "_7"; a missing SDK
     * class is only logged, and nothing is registered.
     */
    public static void load(AdViewAdRegistry registry) {
        Timber.d("load");
        try {
            Class<?> adSpreadClass = Class.forName("com.qq.e.ads.splash.SplashAD");
            if (adSpreadClass != null) {
                registry.registerClass("广点通_" + networkType(), GdtSpreadAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }


    @Override
    public void biddingResult(boolean isWinBidPrice, int bidPrice, int winBidPrice, int rejectReason) {
        // Only client-side bid ads get notifications, and only once splashAD exists. A win sends
        // bidPrice. A loss maps the reason: 5 or anything from 900 up sends "3", 2 sends "1", and
        // any other value, e.g. 3, sends "2".
        if (adSource != null && adSource.isC2SBidAd) {
            {
                if (splashAD != null) {
                    if (isWinBidPrice) {
                        splashAD.sendWinNotification(bidPrice);
                    } else {
                        if (rejectReason == 5 || rejectReason >= 900) {
                            splashAD.sendLossNotification(bidPrice, 1, "3");
                        } else if (rejectReason == 2) {
                            splashAD.sendLossNotification(bidPrice, 1, "1");
                        } else {
                            splashAD.sendLossNotification(bidPrice, 1, "2");
                        }
                    }
                }
            }

        }
    }

    @Override
    protected void disposeError(YdError ydError) {
        // Copies the code and message into an ErrorInfo along with adv_id (as text) and tagid, so
        // adSource must already be set.
        Timber.d("disposeError: %s", new YdError(ydError.getCode(), ydError.getMsg()));
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.adv_id = adSource.adv_id + "";
        errorInfo.tagid = adSource.tagid;
        errorInfo.code = ydError.getCode() + "";
        errorInfo.msg = ydError.getMsg();
        onFailed(errorInfo);
    }

    @Override
    public void resume() {

    }

    @Override
    public void handle() {
        Timber.d("handle");
        // The request is reported before the context and activity checks, so a request is counted
        // even when handle then returns without fetching.
        if (isConfigDataReady()) {
            ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
            Context context = getContext();
            Activity activity = getActivity();
            if (context == null || activity == null) {
                return;
            }
            //广点通开屏
            GDTManagerHolder.init(context, adSource.app_id);
            reqTime = DeviceUtil.getBootTime();
            // On the SDK-bid path, isSdkBidAd makes onADLoaded send the bid floor later, and
            // message 0 is scheduled after adSource.timeout. The ad is built with 5000 and the
            // source's token.
            if (adSource.isSDKBidAd) {
                isSdkBidAd = true;
                if (sdkBidTimeHandler != null) {
                    sdkBidTimeHandler.sendEmptyMessageDelayed(0, adSource.timeout);
                }
                splashAD = new SplashAD(activity, adSource.tagid, new GdtSplashADListener(), 5000, adSource.token);
            } else {
                splashAD = new SplashAD(activity, adSource.tagid, new GdtSplashADListener());
            }
            // Only loads; display waits for onADLoaded and the container from setAdView.
            splashAD.fetchAdOnly();
        }

    }

    class GdtSplashADListener implements SplashADListener {

        @Override
        public void onADDismissed() {
            Timber.d("onADDismissed");
            if (listener != null) {
                listener.onAdClose();
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            Timber.d("onNoAD: %s_%s", adError.getErrorCode(), adError.getErrorMsg());
            // A no-fill is turned into a YdError and goes down the same failure path as a timeout.
            disposeError(new YdError(adError.getErrorCode(), adError.getErrorMsg()));
        }

        @Override
        public void onADPresent() {
            Timber.d("onADPresent");
            if (listener != null) {
                listener.onAdDisplay(adSource);
            }
            // ② (选接)广告展示上报
            ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
        }

        @Override
        public void onADClicked() {
            Timber.d("onADClicked");
            // ③广告点击上报
            ReportHelper.getInstance().reportClick(key, uuid, adSource);
            // The click is reported to the server before the host is told through onYdAdClick.
            onYdAdClick("");
        }

        @Override
        public void onADTick(long millisUntilFinished) {
            Timber.d("onADTick: %s", millisUntilFinished);

        }

        @Override
        public void onADExposure() {
            Timber.d("onADExposure");

        }

        @Override
        public void onADLoaded(long l) {
            // Elapsed boot time since reqTime, used by reportResponse below.
            adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
            Timber.d("onADLoaded:%s", l);
            if (adSource != null && splashAD != null) {
                //sdk竞价请求成功，通知价格
                if (isSdkBidAd) {
                    splashAD.setBidECPM(adSource.bidfloor);
                }
                //c2s 竞价
                if (adSource.isC2SBidAd) {
                    adSource.price = splashAD.getECPM();
                }
            }
            ReportHelper.getInstance().reportResponse(key, uuid, adSource);
            // Passes no view of its own; the host supplies the container later through the
            // callback.
            setAdView(null, new AdViewLoadListener() {
                @Override
                public void AdViewLoad(final ViewGroup contentView) {
                    //未过期时才显示
                    boolean isTime = SystemClock.elapsedRealtime() < l;
                    // l from onADLoaded is compared with elapsedRealtime. If l is 60000 and the
                    // container arrives at 61000, nothing is shown and no error is raised.
                    if (isTime && splashAD != null && contentView != null) {
                        splashAD.showAd(contentView);
                        // skip为A时隐藏跳过按钮
                        if (adSource.skip.equals("A")) {
                            // Calls equals on adSource.skip, so skip must be non-null here.
                            SplashJumpViewUtils.hideJumpView(contentView);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Nulling the field makes late callbacks and biddingResult skip the SDK calls.
        splashAD = null;
    }

    @Override
    public void requestTimeout() {
        super.requestTimeout();
        // After the base timeout handling, the timeout is reported as a normal failure through
        // disposeError.
        disposeError(new YdError("拉取广告时间超时"));
    }

    /**
     * Numeric suffix for the registry key built in load.
     */
    private static int networkType() {
        return 7;
    }
}
