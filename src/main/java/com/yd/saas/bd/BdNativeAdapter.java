/*
 * Adapts Baidu feed ads to the mediation layer's native adapter. handle() picks a context (the
 * live activity, otherwise contextReference), reports the request and initialises the SDK. It then
 * either reuses a pre-bid manager with the token or builds a manager and loads feed ads; both
 * paths deliver to the shared mListener. On load, the listener records response time, keeps the
 * responses, sets a C2S price, wraps each response with a new BdPojoTransfer, and passes the list
 * to onADLoadedCb unless the request has timed out. The pojos call back into reportExposure and
 * reportClick, and add their video views to videoViews for soundControl.
 */
package com.yd.saas.bd;

import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XNativeView;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewNativeAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.bd.config.BdAdManagerHolder;
import com.yd.saas.common.pojo.YdNativePojo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/*
 *  百度联盟外层adapter处理
 */

public class BdNativeAdapter extends AdViewNativeAdapter {

    private BaiduNativeManager mAdManager;
    /**
     * Kept so biddingResult can notify each response of the load; handle() resets it to a new
     * empty list.
     */
    private List<NativeResponse> adDataList;
    /**
     * Video views added by BdPojoTransfer during conversion. It is rebuilt on each successful
     * load, before conversion, because the transfer adds to it directly.
     */
    public List<XNativeView> videoViews;
    private long reqTime;
    /**
     * Context used for SDK init and manager creation.
     */
    public Context mContext = null;

    /**
     * Registers under the prefix plus 3 only when the native manager class resolves; a missing
     * class is ignored without logging.
     */
    public static void load(AdViewAdRegistry registry) {
        Timber.d("load");
        try {
            Object obj = Class.forName("com.baidu.mobads.sdk.api.BaiduNativeManager");
            if (obj != null) {
                registry.registerClass("百度_" + networkType(), BdNativeAdapter.class);
            }
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    public void biddingResult(boolean isWin, int secondPrice, int winnerPrice, int lossReason) {
        // Every response of the load gets the outcome, not just one. Only C2S sources with at
        // least one stored response are notified, and a loss always sends "203".
        if (adSource != null && adSource.isC2SBidAd && (adDataList != null) && (adDataList.size() > 0)) {
            if (isWin) {
                for (NativeResponse adData : adDataList) {
                    adData.biddingSuccess(winnerPrice + "");
                }
            } else {
                for (NativeResponse adData : adDataList) {
                    adData.biddingFail("203");
                }
            }
        }
    }

    @Override
    public void handle() {
        Timber.d("handle");
        if (!isConfigDataReady()) {
            return;
        }
        // Falls back to contextReference when no live activity is held, so a load can run without
        // an activity.
        if (activityRef == null || activityRef.get() == null) {
            mContext = contextReference;
        } else {
            mContext = activityRef.get();
        }
        // Passes adCount as the request count, where the interstitial adapter passes 1.
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, adCount);
        reqTime = DeviceUtil.getBootTime();
        adDataList = new ArrayList<>();
        if (adSource != null) {
            BdAdManagerHolder.init(mContext, adSource.app_id);
            if (adSource.isSDKBidAd) {
                isSdkBidAd = true;//启用sdk竞价校验
                if (sdkBidTimeHandler != null) {
                    sdkBidTimeHandler.sendEmptyMessageDelayed(0, adSource.timeout);
                }
                // The bid path loads only when adSource already holds a BaiduNativeManager;
                // otherwise nothing is requested and only the timeout message remains pending.
                if (adSource.baiduAdManager != null && adSource.baiduAdManager instanceof BaiduNativeManager) {
                    mAdManager = (BaiduNativeManager) adSource.baiduAdManager;
                    mAdManager.loadBidAdForFeed(adSource.token, mListener);
                }
            } else {
                RequestParameters requestParameters = new RequestParameters.Builder()
                        .downloadAppConfirmPolicy(1)
                        .build();//指定二次确认下载弹窗。
                mAdManager = new BaiduNativeManager(mContext, adSource.tagid);
                mAdManager.loadFeedAd(requestParameters, mListener);
            }
        }
    }

    /**
     * A single listener serves both load paths, so bid and non-bid results are handled the same
     * way.
     */
    BaiduNativeManager.FeedAdListener mListener = new BaiduNativeManager.FeedAdListener() {
        @Override
        public void onNativeLoad(List<NativeResponse> list) {
            Timber.d("onADLoaded");
            // Response time and the response report come before the empty check, so an empty
            // result is still reported as a response.
            adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
            ReportHelper.getInstance().reportResponse(key, uuid, adSource);
            if (list == null || list.size() == 0) {
                disposeError(new YdError(110, "未能获取到广告信息"));
            } else {
                // Copies into the existing list instead of replacing it; after destroy has nulled
                // it, the responses are not kept for bidding.
                if (adDataList != null) {
                    adDataList.clear();
                    adDataList.addAll(list);
                }
                if (adSource.isC2SBidAd) {
                    try {
                        // The first response's eCPM level sets the C2S price; a non-numeric value
                        // keeps the old price.
                        adSource.price = Integer.parseInt(list.get(0).getECPMLevel());//ecpm报价
                    } catch (NumberFormatException e) {
                    }
                }
                videoViews = new ArrayList<XNativeView>();
                List<YdNativePojo> ydNativePojos = new ArrayList<>();
                Context context = getContext();
                // Without a context, no pojos are built and neither success nor failure is
                // signalled.
                if (context != null) {
                    // Each pojo carries the price when positive, else the floor: price 0 and
                    // bidfloor 120 gives 120.
                    int ecpm = adSource.price > 0 ? adSource.price : adSource.bidfloor;
                    for (NativeResponse nativeResponsePojo : list) {
                        // The position is the index in the SDK list; it is reported back on
                        // exposure and click.
                        final int pos = list.indexOf(nativeResponsePojo);
                        YdNativePojo ydNativePojo = new BdPojoTransfer().bdToYd(context, pos, nativeResponsePojo, showLogo, BdNativeAdapter.this, ecpm);
                        ydNativePojo.adOriginName = adSource.advName;
                        ydNativePojo.uuid = uuid;
                        ydNativePojos.add(ydNativePojo);
                    }
                    // A load that arrives after the timeout gets no callback.
                    if (!isTimeout) {
                        // 成功回调，进入通用处理
                        onADLoadedCb(ydNativePojos);
                    }
                }
            }
        }

        @Override
        public void onLpClosed() {
        }

        @Override
        public void onNativeFail(int i, String s) {
            Timber.d("onNativeFail");
            disposeError(new YdError(i, s));
        }

        @Override
        public void onNoAd(int i, String s) {
            Timber.d("onNoAD");
            disposeError(new YdError(i, s));
        }

        @Override
        public void onVideoDownloadSuccess() {
        }

        @Override
        public void onVideoDownloadFailed() {
        }
    };

    /**
     * Called from a pojo's first exposure; reports the display, then tells the listener which
     * position showed.
     */
    void reportExposure(String uuid, int pos) {
        ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
        if (listener != null) {
            listener.onAdShow(pos);
        }
    }

    @Override
    public void destroy() {
        super.destroy();

        if (adDataList != null) {
            adDataList.clear();
            adDataList = null;
        }

        if (videoViews != null) {
            videoViews.clear();
            videoViews = null;
        }
    }

    void reportClick(final int pos, final String uuid, String msg) {
        // Both the listener callback and the click report happen only when a listener is attached.
        if (listener != null) {
            listener.onAdClick(pos);
            ReportHelper.getInstance().reportClick(key, uuid, adSource);
        }
    }

    @Override
    public void soundControl(boolean enable) {
        // Sound enabled means unmuted, so each stored video view gets mute set to the opposite of
        // enable.
        if (videoViews != null && videoViews.size() > 0) {
            for (XNativeView nativeVideoView : videoViews) {
                nativeVideoView.setVideoMute(!enable);
            }
        }
    }

    @Override
    public void resume() {

    }

    @Override
    protected void disposeError(YdError error) {
        Timber.d("disposeError，" + new YdError(error.getCode(), error.getMsg()));
        // Builds ErrorInfo from the source's advertiser and tag ids with the code as a string,
        // then hands it to onFailed.
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.adv_id = adSource.adv_id + "";
        errorInfo.tagid = adSource.tagid;
        errorInfo.code = error.getCode() + "";
        errorInfo.msg = error.getMsg();
        onFailed(errorInfo);
    }

    private static int networkType() {
        return 3;
    }
}
