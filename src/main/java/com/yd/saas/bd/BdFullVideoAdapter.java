/*
 * Baidu full-screen video adapter with two load paths. In SDK bidding mode it reuses a
 * FullScreenVideoAd and a listener already stored on adSource. It attaches a proxy listener, arms
 * sdkBidTimeHandler with the source timeout and loads with the bid token. Otherwise it builds its
 * own FullScreenVideoAd and loads it, reading the eCPM level as the price for client-side bids.
 * Both paths turn SDK callbacks into report calls and base notifications; biddingResult tells the
 * ad whether it won, showRewardVideo plays it and destroy drops the reference.
 */
package com.yd.saas.bd;

import android.content.Context;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewFullVideoAdapter;
import com.yd.saas.base.bidding.BaiduFullScreenAdListener;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.bd.config.BdAdManagerHolder;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import timber.log.Timber;

public class BdFullVideoAdapter extends AdViewFullVideoAdapter {

    /**
     * Null until handle assigns it. On the bidding path it stays null when adSource.baiduAdManager
     * is not a FullScreenVideoAd, and showRewardVideo then reports error 400.
     */
    public FullScreenVideoAd mFullScreenVideoAd;

    /**
     * Set when the request is reported; both onAdLoaded callbacks subtract it from the current
     * boot time to get responseTime.
     */
    private long reqTime;

    /**
     * Registers under 百度_13 only if the Baidu FullScreenVideoAd class loads; otherwise the failure
     * is logged at debug level.
     */
    public static void load(AdViewAdRegistry registry) {
        try {
            Class.forName("com.baidu.mobads.sdk.api.FullScreenVideoAd");
            registry.registerClass(networkName() + "_" + networkType(), BdFullVideoAdapter.class);
        } catch (ClassNotFoundException e) {
            Timber.d("注册失败：%s", e.getMessage());
        }
    }

    /**
     * Logs a copy of the error built from the same code and message, then hands an ErrorInfo with
     * this source's ids to onFailed.
     */
    @Override
    protected void disposeError(YdError error) {
        Timber.d("disposeError: %s", new YdError(error.getCode(), error.getMsg()));
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.adv_id = adSource.adv_id + "";
        errorInfo.tagid = adSource.tagid;
        errorInfo.code = error.getCode() + "";
        errorInfo.msg = error.getMsg();
        onFailed(errorInfo);
    }

    /**
     * Only client-side bid sources with an assigned ad report an outcome. A win passes hbExclusion
     * as a string to biddingSuccess, and a loss sends code 203; hbPrice and hbWinFloor are not
     * read here.
     */
    @Override
    public void biddingResult(boolean isWin, int hbPrice, int hbExclusion, int hbWinFloor) {
        if (null != adSource && adSource.isC2SBidAd && null != mFullScreenVideoAd) {
            if (isWin) {
                //竞胜结果上报
                mFullScreenVideoAd.biddingSuccess(hbExclusion + "");
            } else {
                //竞败结果上报
                mFullScreenVideoAd.biddingFail("203");
            }
        }
    }

    @Override
    public void handle() {
        if (!isConfigDataReady()) {
            return;
        }

        // The application context is derived only to check that an activity exists; the SDK calls
        // below still receive activityRef.get().
        Context context = getActivity();

        if (context != null) {
            context = context.getApplicationContext();
        }

        // Without an activity the request fails at once with code -1, before anything is reported.
        if (null == context) {
            disposeError(new YdError(-1, "KsRewardVideoAd context is null"));
            return;
        }
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
        reqTime = DeviceUtil.getBootTime();
        BdAdManagerHolder.init(activityRef.get(), adSource.app_id);
        // Bidding path. The ad object and listener were prepared earlier and stored on adSource,
        // so this part only wires callbacks and starts the bidding load.
        if (adSource.isSDKBidAd) {
            isSdkBidAd = true;
            // Posts message 0 to sdkBidTimeHandler after adSource.timeout milliseconds, if a
            // handler exists.
            if (null != sdkBidTimeHandler)
                sdkBidTimeHandler.sendEmptyMessageDelayed(0, adSource.timeout);

            // If the stored listener is missing or of another type, no proxy is attached and no
            // load starts here.
            if (null != adSource.baiduAdListener && adSource.baiduAdListener instanceof BaiduFullScreenAdListener) {

                ((BaiduFullScreenAdListener) adSource.baiduAdListener).setProxyListener(new BaiduFullScreenAdListener.ProxyBaiduFullScreenListener() {

                    @Override
                    public void onAdLoaded() {
                        // Ignored when the source is gone or the ad reference is null, as it is
                        // after destroy.
                        if (null == adSource || null == mFullScreenVideoAd) {
                            return;
                        }
                        // Records latency, reports the response and signals success; on this path
                        // adSource.price is left as it already stands.
                        adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                        ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                        onYdAdSuccess();
                    }

                    @Override
                    public void onAdShow() {
                        Timber.d("onVideoPlayStart");
                        ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                        // Qualified with the outer class so that it reaches the adapter's listener
                        // field.
                        if (BdFullVideoAdapter.this.listener != null) {
                            BdFullVideoAdapter.this.listener.onVideoPlayStart();
                        }
                    }

                    @Override
                    public void onAdClick() {
                        Timber.d("onAdClicked");
                        ReportHelper.getInstance().reportClick(key, uuid, adSource);
                        onYdAdClick("");
                    }

                    // playScale is ignored; the base listener is told only that the page was
                    // dismissed.
                    @Override
                    public void onAdClose(float playScale) {
                        Timber.d("onPageDismiss");
                        if (listener != null) {
                            listener.onPageDismiss();
                        }
                    }

                    // Download, completion and skip events are accepted without any action.
                    @Override
                    public void onVideoDownloadSuccess() {

                    }

                    @Override
                    public void onVideoDownloadFailed() {

                    }

                    @Override
                    public void playCompletion() {

                    }

                    @Override
                    public void onAdSkip(float playScale) {

                    }

                    // The SDK gives only a reason string, so failures surface with code -1.
                    @Override
                    public void onAdFailed(String reason) {
                        disposeError(new YdError(-1, reason));
                    }
                });

                // The load starts only after the proxy is attached, so its callbacks are in place
                // before any result arrives.
                if (null != adSource.baiduAdManager && adSource.baiduAdManager instanceof FullScreenVideoAd) {
                    mFullScreenVideoAd = (FullScreenVideoAd) adSource.baiduAdManager;
                    mFullScreenVideoAd.loadBiddingAd(adSource.token);
                }
            }
        } else {
            // Direct path: the adapter owns the ad object, built from the tag id with an inline
            // listener.
            mFullScreenVideoAd = new FullScreenVideoAd(activityRef.get(), adSource.tagid, new FullScreenVideoAd.FullScreenVideoAdListener() {
                @Override
                public void onAdShow() {
                    Timber.d("onVideoPlayStart");
                    ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                    if (BdFullVideoAdapter.this.listener != null) {
                        BdFullVideoAdapter.this.listener.onVideoPlayStart();
                    }
                }

                @Override
                public void onAdClick() {
                    Timber.d("onAdClicked");
                    ReportHelper.getInstance().reportClick(key, uuid, adSource);
                    onYdAdClick("");
                }

                @Override
                public void onAdClose(float playScale) {
                    Timber.d("onPageDismiss");
                    if (listener != null) {
                        listener.onPageDismiss();
                    }
                }

                @Override
                public void onVideoDownloadSuccess() {

                }

                @Override
                public void onVideoDownloadFailed() {

                }

                @Override
                public void playCompletion() {
                }

                @Override
                public void onAdSkip(float playScale) {

                }

                @Override
                public void onAdFailed(String reason) {
                    disposeError(new YdError(-1, reason));
                }

                // Ignored once destroy has cleared the ad reference.
                @Override
                public void onAdLoaded() {
                    if (null == adSource || null == mFullScreenVideoAd) {
                        return;
                    }
                    adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                    ReportHelper.getInstance().reportResponse(key, uuid, adSource);

                    // For client-side bids the SDK's eCPM level replaces adSource.price, so "350"
                    // becomes 350; a value that does not parse as an integer leaves the earlier
                    // price.
                    if (adSource.isC2SBidAd) {
                        try {
                            adSource.price = Integer.parseInt(mFullScreenVideoAd.getECPMLevel());
                        } catch (NumberFormatException e) {
                            // 价格无法解析时保持原值
                        }
                    }
                    onYdAdSuccess();
                }
            }, false);
            // load runs after the field is assigned, so onAdLoaded finds a non-null ad.
            mFullScreenVideoAd.load();
        }
        Timber.d("load");
    }

    /**
     * Base handling runs first. The ad is then shown and isVideoReady cleared so the same ad is
     * not treated as ready again; with no ad, error 400 goes through disposeError.
     */
    @Override
    public void showRewardVideo() {
        super.showRewardVideo();
        if (null != mFullScreenVideoAd) {
            mFullScreenVideoAd.show();
            isVideoReady = false;
        } else {
            disposeError(new YdError(400, "暂无可用激励视频广告，请等待缓存加载或者重新刷新"));
        }
    }

    @Override
    public void resume() {

    }

    /**
     * Only the reference is dropped, with no SDK release call; a later onAdLoaded then returns
     * early on its null check.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (null != mFullScreenVideoAd) {
            mFullScreenVideoAd = null;
        }
    }

    /**
     * Joined with networkType as 百度_13 to form the registry key used by load.
     */
    private static String networkName() {
        return "百度";
    }

    private static int networkType() {
        return 13;
    }
}
