/*
 * Loads a batch of Kuaishou native ads through KsAdSDK and turns each into a YdNativePojo for the
 * base native adapter. handle() picks a context, initialises the SDK and requests adCount ads. In
 * onNativeAdLoad it records timing and price, then passes the converted list to onADLoadedCb
 * unless the request has already timed out. For client-side bids the raw ads are kept in
 * adDataList, so biddingResult can push the settled price to each of them. reportClick and
 * reportDisplay are public entry points that forward per-position events to the listener and the
 * reporting backend.
 */
package com.yd.saas.ks;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewNativeAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.common.pojo.YdNativePojo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.ks.config.KSAdManagerHolder;
import com.yd.saas.ks.config.KSPojoTransfer;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 快手原生
 *
 */
public class KSNativeAdapter extends AdViewNativeAdapter {

    public Context mContext = null;
    private long reqTime;
    /**
     * Holds the SDK ads only for client-side bids with a non-empty result; otherwise it stays null
     * and biddingResult does nothing.
     */
    private List<KsNativeAd> adDataList;

    /**
     * Registers under "快手_3" when KsNativeAd can be loaded; a missing class is only logged.
     */
    public static void load(AdViewAdRegistry adViewAdRegistry) {
        try {
            Class.forName("com.kwad.sdk.api.KsNativeAd");
            adViewAdRegistry.registerClass("快手_" + networkType(), KSNativeAdapter.class);
        } catch (ClassNotFoundException e) {
            Timber.d(e,"注册失败：%s", e.getMessage());
        }
    }

    @Override
    public void biddingResult(boolean isWin, int secondPrice, int win_price, int bidFailedReason) {
        if (isWin&&adSource!=null&&adSource.isC2SBidAd){
            if (null!=adDataList&&adDataList.size()>0){
                for (KsNativeAd ksNativeAd:adDataList){
                    // Every ad in the batch gets the same price: win_price when it is positive,
                    // else secondPrice.
                    if (win_price>0){
                        ksNativeAd.setBidEcpm(win_price);
                    }else{
                        ksNativeAd.setBidEcpm(secondPrice);
                    }
                }
            }
        }
    }

    @Override
    public void handle() {
        if (!isConfigDataReady()) return;

        // Uses the activity while one is still referenced and falls back to contextReference
        // otherwise.
        if (null == activityRef || activityRef.get() == null) {
            mContext = contextReference;
        } else {
            mContext = activityRef.get();
        }
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, adCount);
        reqTime = DeviceUtil.getBootTime();
        KSAdManagerHolder.init(mContext, adSource.app_id);
        long posId;
        try {
            posId = Long.parseLong(adSource.tagid);
        } catch (NumberFormatException e) {
            posId = 0;
            Timber.e(e,"广告位ID解析异常：%s", adSource.tagid);
        }
        // The slot id is 0 when tagid is not numeric; adNum asks for adCount ads, the same count
        // reported above.
        KsScene scene = new KsScene.Builder(posId).adNum(adCount).build();
        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                disposeError(new YdError(code, "loadNativeAd，onError，code: " + code + ", msg: " + msg));
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> list) {
                Timber.d("onNativeAdLoad: %s", list == null ? "null" : list.size());
                if (adSource != null && adSource.isC2SBidAd && list != null && list.size() >0){
                    adDataList = list;
                    // The first ad's eCPM stands for the whole batch.
                    adSource.price = list.get(0).getECPM();
                }
                // Timing and the response report are recorded on every callback, including an
                // empty list or one that arrives after the timeout.
                adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                // After a timeout the ads are dropped silently, with no error and no onADLoadedCb.
                if (!isTimeout) {
                    if (list == null || list.isEmpty()) {
                        disposeError(new YdError(110, "未能获取到广告信息"));
                        return;
                    }
                    Context context = getContext();
                    if (context == null) {
                        return;
                    }
                    int index = 0;
                    // Each pojo gets the bid eCPM when it is positive, else the floor: with price
                    // 0 and bidfloor 50, each pojo gets 50.
                    int price = adSource.price > 0 ? adSource.price : adSource.bidfloor;
                    List<YdNativePojo> nativePojos = new ArrayList<>();
                    for (KsNativeAd nativeAd : list) {
                        // index is the ad's position in the returned list and goes to the
                        // converter together with this adapter.
                        index = list.indexOf(nativeAd);
                        YdNativePojo nativePojo = new KSPojoTransfer().ksToYd(context, index, nativeAd, KSNativeAdapter.this, price);
                        nativePojo.adOriginName = adSource.advName;
                        nativePojo.uuid = uuid;
                        nativePojos.add(nativePojo);
                    }
                    onADLoadedCb(nativePojos);
                }
            }
        });
        Timber.d("load");


    }

    @Override
    protected void disposeError(YdError ydError) {
        Timber.d("disposeError: %s", new YdError(ydError.getCode(), ydError.getMsg()));
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.adv_id = adSource.adv_id + "";
        errorInfo.tagid = adSource.tagid;
        errorInfo.code = ydError.getCode() + "";
        errorInfo.msg = ydError.getMsg();
        onFailed(errorInfo);
    }

    /**
     * The listener call and the click report both happen only when a listener is set.
     */
    public void reportClick(int viewPosition) {
        if (null != listener) {
            listener.onAdClick(viewPosition);
            ReportHelper.getInstance().reportClick(key, uuid, adSource);
        }
    }

    /**
     * Unlike reportClick, the display is reported even when there is no listener.
     */
    public void reportDisplay(int viewPosition) {
        ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
        if (null != listener) {
            listener.onAdShow(viewPosition);
        }
    }

    @Override
    public void soundControl(boolean b) {

    }

    @Override
    public void resume() {

    }


    @Override
    public void destroy() {
        super.destroy();
    }

    private static int networkType() {
        return 3;
    }

}
