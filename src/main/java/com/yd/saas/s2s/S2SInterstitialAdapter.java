/*
 * Connects the s2s InterstitialView to the AdView interstitial adapter. initAdapter has to run
 * before handle: it caches the Activity, key, uuid, result flag and the interstitial listener, and
 * handle returns early when the listener or the Activity is missing. handle arms a timeout for
 * API-bid sources and creates the InterstitialView. That view's callbacks report to ReportHelper,
 * set isIntersReady and forward events to the listener. Either showInterstitialAd overload then
 * presents the loaded view and clears isIntersReady, while the first bid entry from
 * onNativeAdReceived feeds the exposure and bidding-result reports.
 */
package com.yd.saas.s2s;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewInterstitialAdapter;
import com.yd.saas.base.interfaces.AdViewInterstitialListener;
import com.yd.saas.base.manager.AdViewManager;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.s2s.sdk.ad.InterstitialView;
import com.yd.saas.s2s.sdk.helper.AdInfoPoJo;
import com.yd.saas.s2s.sdk.helper.CommReportHelper;
import com.yd.saas.s2s.sdk.helper.OnYqAdListener;

import java.util.List;

import timber.log.Timber;

public class S2SInterstitialAdapter extends AdViewInterstitialAdapter {
    /**
     * Created in handle; both show methods do nothing while it is null.
     */
    private InterstitialView interstitialView;
    /**
     * Looked up from the AdViewManager under the key with the "_interstitial" suffix; when it is
     * null, handle stops after logging.
     */
    private AdViewInterstitialListener interstitialListener;
    private int timeoutWhat = 0;
    /**
     * The context given to initAdapter, cast to Activity; it is the display target of the
     * no-argument show.
     */
    private Activity activity;
    private long loadStartTime;
    /**
     * First entry of the bid list; it stays null unless onNativeAdReceived got a non-empty list.
     */
    private AdInfoPoJo apiBidAd;

    /**
     * Registers under "s2s_" plus networkType, here "s2s_2", only when InterstitialView can be
     * loaded.
     */
    public static void load(AdViewAdRegistry registry) {
        try {
            Class<?> adapterClass = Class.forName("com.yd.saas.s2s.sdk.ad.InterstitialView");
            if (adapterClass != null) {
                registry.registerClass("s2s_" + networkType(), S2SInterstitialAdapter.class);
            }
        } catch (ClassNotFoundException ignored) {
            Timber.e(ignored);
        }
    }

    @Override
    public void initAdapter(Context context, AdViewManager adViewManager, AdSource adSource) {
        // The base call comes first; key, uuid and isResultReturn are then read through
        // adViewManagerReference.
        super.initAdapter(context, adViewManager, adSource);
        activity = (Activity) context;
        this.adSource = adSource;
        this.key = adViewManagerReference.get().key;
        this.uuid = adViewManagerReference.get().uuid;
        this.isResultReturn = adViewManagerReference.get().isResultReturn;
        this.interstitialListener = (AdViewInterstitialListener) adViewManager.getAdInterface(key, "_interstitial");
    }

    @Override
    public void biddingResult(boolean biddingResult, int secondPrice, int supplierPrice, int sort) {
        // Only the single captured ad is reported, with its price overwritten by secondPrice.
        if (apiBidAd != null) {
            apiBidAd.price = secondPrice;
            if (biddingResult) {
                CommReportHelper.getInstance().reportApiBidSuccess(apiBidAd);
            } else {
                CommReportHelper.getInstance().reportApiBidFail(apiBidAd);
            }
        }
    }

    @Override
    public void showInterstitialAd() {
        // Uses the Activity cached by initAdapter and skips a destroyed one; isIntersReady is
        // cleared once the view is shown.
        super.showInterstitialAd();
        if (activity != null){
            if (activity.isDestroyed()) return;
            if (interstitialView != null) {
                interstitialView.show(activity);
                isIntersReady = false;
            }
        }
    }

    @Override
    public void showInterstitialAd(Activity activity) {
        if (activity != null){
            if (activity.isDestroyed()) return;
            if (interstitialView != null) {
                interstitialView.show(activity);
                isIntersReady = false;
            }
        }
    }

    @Override
    public void handle() {
        if (interstitialListener == null) {
            Timber.d("回调监听未初始化");
            return;
        }
        if (activity == null) {
            interstitialListener.onAdFailed(new YdError("未能获取到上下文"));
            return;
        }

        // API-bid sources get a timeout, e.g. adSource.timeout of 2000 posts a message due 2000 ms
        // later unless a load callback removes it.
        if (adSource.isApiBidAd) {
            isApiBidAd = true;
            if (timeoutHandler != null) {
                timeoutHandler.sendEmptyMessageDelayed(timeoutWhat, adSource.timeout);
            }
        }

        ReportHelper.getInstance().reportRequest(key,uuid,adSource,1);

        loadStartTime = DeviceUtil.getBootTime();
        interstitialView = new InterstitialView(adSource, activity, width, height, key, uuid, new OnYqAdListener() {
            @Override
            public void onAdViewReceived(View view) {

                if (timeoutHandler != null) {
                    timeoutHandler.removeMessages(timeoutWhat);
                }

                // Response time is the boot-time difference, e.g. 5000 at start and 5400 now gives
                // 400.
                adSource.responseTime=DeviceUtil.getBootTime()-loadStartTime;
                ReportHelper.getInstance().reportResponse(key,uuid,adSource);

                // The ready flag is set before success is signalled, so the view is marked ready
                // by the time onYdAdSuccess runs.
                isIntersReady = true;
                onYdAdSuccess();
            }

            @Override
            public void onADExposure() {
                // The bid-side display report runs only when a bid ad was captured; the regular
                // display report always follows.
                if (apiBidAd != null) {
                    CommReportHelper.getInstance().reportDisplay(apiBidAd);
                }

                ReportHelper.getInstance().reportDisplay(key,uuid,adSource);

                if (interstitialListener != null) {
                    interstitialListener.onAdDisplay();
                }
            }

            @Override
            public void onAdFailed(YdError error) {

                if (timeoutHandler != null) {
                    timeoutHandler.removeMessages(timeoutWhat);
                }

                // Rebuilds the error from its code and message before disposeError turns it into
                // an ErrorInfo.
                disposeError(new YdError(error.getCode(),error.getMsg()));
            }

            @Override
            public void onAdClose(View arg0) {

                if (interstitialListener != null) {
                    interstitialListener.onAdClosed();
                }
            }

            @Override
            public void onAdClick(String arg0) {

                ReportHelper.getInstance().reportClick(key,uuid,adSource);

                if (interstitialListener != null) {
                    interstitialListener.onAdClick(arg0);
                }
            }

            @Override
            public void onNativeAdReceived(List<AdInfoPoJo> adsBean) {
                // Keeps only the first entry; a null or empty list leaves apiBidAd unchanged, and
                // creative_id changes only for a non-empty cid.
                if (adsBean != null && adsBean.size() > 0) {
                    apiBidAd = adsBean.get(0);
                    if (adsBean.get(0).creative != null && !TextUtils.isEmpty(adsBean.get(0).creative.cid)) {
                        adSource.creative_id = adsBean.get(0).creative.cid;
                    }
                }
            }
        });
    }

    @Override
    protected void disposeError(YdError error) {
        Timber.e("interstitial-error-s2s ==== %s",error.toString());
        ErrorInfo errorInfo=new ErrorInfo();
        errorInfo.adv_id= ""+adSource.adv_id;
        errorInfo.tagid=adSource.tagid;
        errorInfo.code=  error.getCode()+"";
        errorInfo.msg=error.getMsg();
        onFailed(errorInfo);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * Fixed suffix for the registry key built in load.
     */
    private static int networkType() {
        return 2;
    }

    @SuppressLint("handlerLeak")
    Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (timeoutWhat == msg.what) {
                disposeError(new YdError("api bid ad timeout"));
            }
        }
    };


}
