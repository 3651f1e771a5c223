/*
 * Loads feed or stream ads from the ad SDK and converts each one into a YdNativePojo for the base
 * native adapter. handle() checks the config, reports a request for adCount ads, initialises the
 * SDK with contextReference, and picks loadStream or loadFeedAd from isTTStreamAd. Both paths
 * share TTFeedAdListener, which records the response time, converts every ad with TtPojoTransfer
 * and delivers the list through onADLoadedCb. Each conversion is given this adapter, whose
 * reportDisplay and reportClick report with a caller-supplied sign and forward the ad index to the
 * listener.
 */
package com.yd.saas.tt;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewNativeAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.common.pojo.YdNativePojo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.tt.config.TTAdManagerHolder;
import com.yd.saas.tt.config.TtPojoTransfer;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class TtNativeAdapter extends AdViewNativeAdapter {

    /**
     * Boot time at the request, used by the listener to compute responseTime.
     */
    private long reqTime;


    /**
     * Registers only when the SDK class resolves; the key uses networkType() 3, which keeps it
     * apart from the interstitial adapter.
     */
    public static void load(AdViewAdRegistry registry) {
        Timber.d("load");
        try {
            Class<?> clazz = Class.forName("com.bytedance.sdk.openadsdk.TTAdNative");
            if (clazz != null) {
                registry.registerClass("\u5934\u6761_" + networkType(), TtNativeAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    /**
     * Reports the display with the given sign in place of uuid, then passes the ad's index to
     * listener.onAdShow.
     */
    public void reportDisplay(String sign, int index) {
        ReportHelper.getInstance().reportDisplay(key, sign, adSource);
        if (listener != null) {
            listener.onAdShow(index);
        }
    }

    /**
     * Reports the click with the given sign, then passes the index to listener.onAdClick.
     */
    public void reportClick(int index, String sign, String ext) {
        ReportHelper.getInstance().reportClick(key, sign, adSource);
        if (listener != null) {
            listener.onAdClick(index);
        }
    }

    @Override
    public void biddingResult(boolean isWin, int myPrice, int winnerPrice, int adnId) {

    }


    @Override
    public void handle() {
        Timber.d("handle");
        if (!isConfigDataReady()) return;
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, adCount);
        reqTime = DeviceUtil.getBootTime();
        // An init failure goes through disposeError, but a null manager bellow calls
        // listener.onAdFailed directly without onFailed.
        if (!TTAdManagerHolder.newInstance().init(contextReference, adSource.app_id, "")) {
            disposeError(new YdError("TtNativeAdapter not init."));
            return;
        }
        TTAdManager mTTAdManager = TTAdManagerHolder.get();
        if (mTTAdManager == null) {
            if (listener == null) return;
            listener.onAdFailed(new YdError("no ad fill"));
            return;
        }

        TTAdNative mTTAdNative = mTTAdManager.createAdNative(contextReference);

        // Asks for adCount ads with an accepted image size of 690 by 388.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adSource.tagid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(690, 388)
                .setAdCount(adCount).build();
        Timber.d("FeadAd");

        if (isTTStreamAd) {
            loadStreamAd(mTTAdNative, adSlot);
        } else {
            loadFeadAd(mTTAdNative, adSlot);
        }

    }

    private void loadStreamAd(TTAdNative mTTAdNative, AdSlot adSlot) {
        mTTAdNative.loadStream(adSlot, new TtNativeAdapter.TTFeedAdListener());
    }

    private void loadFeadAd(TTAdNative mTTAdNative, AdSlot adSlot) {
        mTTAdNative.loadFeedAd(adSlot, new TtNativeAdapter.TTFeedAdListener());
    }

    class TTFeedAdListener implements TTAdNative.FeedAdListener {
        @Override
        public void onError(int code, String message) {
            disposeError(new YdError(code, message));
        }

        @Override
        public void onFeedAdLoad(List<TTFeedAd> ads) {
            // Response time and the response report are recorded before the empty check, so empty
            // responses are still reported.
            adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
            ReportHelper.getInstance().reportResponse(key, uuid, adSource);
            if (ads == null || ads.isEmpty()) {
                // A null or empty list fails with code 0.
                disposeError(new YdError(0, "没有广告返回"));
                return;
            }
            Timber.d("onFeedAdLoad ads size: %s", ads.size());
            // Without a listener or a context the ads are dropped and no callback fires.
            if (listener != null) {
                List<YdNativePojo> dataList = new ArrayList<>();
                Context context = getContext();
                if (context == null) return;

                // Example: price 0 and bidfloor 50 give 50; price 80 gives 80.
                int realPrice = adSource.price > 0 ? adSource.price : adSource.bidfloor;
                for (TTFeedAd ad : ads) {
                    // indexOf returns the first match, so the same ad object appearing twice gets
                    // the same index.
                    int index = ads.indexOf(ad);
                    YdNativePojo pojo = new TtPojoTransfer().ttToYd(context, index, ad, TtNativeAdapter.this, realPrice);
                    // Each pojo is stamped with the source name and this request's uuid after
                    // conversion.
                    pojo.adOriginName = adSource.advName;
                    pojo.uuid = uuid;
                    dataList.add(pojo);
                }
                onADLoadedCb(dataList);
            }
        }
    }

    @Override
    protected void disposeError(YdError error) {
        // Logs a fresh YdError built from the same code and message.
        Timber.d("disposeError: %s", new YdError(error.getCode(), error.getMsg()));
        // 普通广告处理错误
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.adv_id = "" + adSource.adv_id;
        errorInfo.tagid = adSource.tagid;
        errorInfo.code = error.getCode() + "";
        errorInfo.msg = error.getMsg();
        onFailed(errorInfo);
    }


    private static int networkType() {
        return 3;
    }

    @Override
    public void resume() {
    }

    @Override
    public void soundControl(boolean open) {

    }

    @Override
    public void destroy() {
    }
}
