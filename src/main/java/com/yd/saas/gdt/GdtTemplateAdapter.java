/*
 * Connects the SDK's template (express) native ads to the host template adapter, with the class
 * itself acting as the SDK listener. handle reports the request, sets default sizes, initialises
 * the SDK and loads adCount ads (at least one). onADLoaded drops results that arrive after the
 * timeout, records response time and price, renders each view, and passes the collected
 * resultViewList to onYdAdSuccess. The exposure, click and close callbacks turn an SDK view back
 * into its position in that list for the host. biddingResult and destroy walk the same list.
 */
package com.yd.saas.gdt;

import android.view.View;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewTemplateAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.gdt.config.GDTManagerHolder;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class GdtTemplateAdapter extends AdViewTemplateAdapter implements NativeExpressAD.NativeExpressADListener {
    /**
     * Rebuilt on each successful load in SDK order, so a view's index here is the index the host
     * received.
     */
    private List<View> resultViewList;
    private long reqTime;

    /**
     * Registers under a key ending in "_10"; when the SDK class is missing, the exception is
     * swallowed without logging.
     */
    public static void load(AdViewAdRegistry registry) {
        Timber.d("load");
        try {
            Class<?> adTemplateClass = Class.forName("com.qq.e.ads.nativ.NativeExpressADView");
            if (adTemplateClass != null) {
                registry.registerClass("广点通_" + networkType(), GdtTemplateAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            //未集成广点通模板广告
        }
    }

    @Override
    public void biddingResult(boolean isWinBidPrice, int bidPrice, int winBidPrice, int rejectReason) {
        // Acts only for client-side bid ads with at least one loaded view. A win notifies every
        // view, and a loss maps 5 or 900 and above to "3", 2 to "1", and anything else to "2".
        if (adSource != null && adSource.isC2SBidAd) {
            if (resultViewList != null && resultViewList.size() > 0) {
                if (isWinBidPrice) {
                    for (View view : resultViewList) {
                        if (view instanceof NativeExpressADView) {
                            ((NativeExpressADView) view).sendWinNotification(bidPrice);
                        }
                    }
                } else {
                    if (rejectReason == 5 || rejectReason >= 900) {
                        reqBidResult(bidPrice, "3");
                    } else if (rejectReason == 2) {
                        reqBidResult(bidPrice, "1");
                    } else {
                        reqBidResult(bidPrice, "2");
                    }
                }
            }
        }
    }

    /**
     * Sends the same loss notification to every express view in the list.
     */
    private void reqBidResult(int bidPrice, String reason) {
        if (resultViewList == null || resultViewList.size() == 0) {
            return;
        }
        for (View view : resultViewList) {
            if (view instanceof NativeExpressADView) {
                ((NativeExpressADView) view).sendLossNotification(bidPrice, 1, reason);
            }
        }
    }

    @Override
    public void handle() {
        Timber.d("handle");
        if (isConfigDataReady()) {
            // Timed before the request report so responseTime covers the whole load.
            reqTime = DeviceUtil.getBootTime();
            // The configured adCount is reported, even when the load below raises it to 1.
            ReportHelper.getInstance().reportRequest(key, uuid, adSource, adCount);
            // Non-positive sizes fall back to the SDK constants, e.g. width 0 with height 300
            // becomes full width by 300.
            if (width <= 0) {
                width = ADSize.FULL_WIDTH;
            }
            if (height <= 0) {
                height = ADSize.AUTO_HEIGHT;
            }
            //初始化SDK
            GDTManagerHolder.init(activityRef.get(), adSource.app_id);
            // The two branches differ only in the bid timer and the token. Both set autoplay
            // policy 0 and muted video, and load adCount, or 1 when adCount is zero or negative.
            if (adSource.isSDKBidAd) {
                isSdkBidAd = true;
                if (sdkBidTimeHandler != null) {
                    sdkBidTimeHandler.sendEmptyMessageDelayed(0, adSource.timeout);
                }
                NativeExpressAD eAD = new NativeExpressAD(activityRef.get(),
                        new ADSize(width, height),
                        adSource.tagid,
                        this,
                        adSource.token);// 传入Activity
                eAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0).setAutoPlayMuted(true).build());
                //根据广告返回数量，加载广告
                eAD.loadAD(adCount > 0 ? adCount : 1);
            } else {
                NativeExpressAD eAD = new NativeExpressAD(activityRef.get(),
                        new ADSize(width, height),
                        adSource.tagid,
                        this);// 传入Activity
                eAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0).setAutoPlayMuted(true).build());
                //根据广告返回数量，加载广告
                eAD.loadAD(adCount > 0 ? adCount : 1);
            }

        }
    }

    @Override
    protected void disposeError(YdError ydError) {
        // Builds the ErrorInfo from adSource, so it must run after configuration has been loaded.
        Timber.d("disposeError: " + new YdError(ydError.getCode(), ydError.getMsg()));
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.adv_id = adSource.adv_id + "";
        errorInfo.tagid = adSource.tagid;
        errorInfo.code = ydError.getCode() + "";
        errorInfo.msg = ydError.getMsg();
        onFailed(errorInfo);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adViewList) {
        Timber.d("onADLoaded");
        // A late result after the timeout is dropped without reporting or rendering.
        if (isTimeout) {
            return;
        }
        if (adViewList == null || adViewList.size() == 0) {
            // An empty result is reported as a failure with code 0.
            disposeError(new YdError(0, "无模板广告"));
            return;
        }
        //计算请求耗时，用来上报
        adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
        ReportHelper.getInstance().reportResponse(key, uuid, adSource);
        resultViewList = new ArrayList<>();
        //c2s 竞价
        if (adSource != null && adSource.isC2SBidAd) {
            // The price comes from the first view only, even when several are loaded.
            adSource.price = adViewList.get(0).getECPM();
        }
        for (NativeExpressADView view : adViewList) {
            //sdk竞价请求成功，通知价格
            if (isSdkBidAd) {
                // Every view gets the bid floor, unlike the splash adapters, which set it on one
                // ad.
                view.setBidECPM(adSource.bidfloor);
            }
            // Only views with pattern type 2 get the media listener, which only logs.
            if (view.getBoundData().getAdPatternType() == 2) {
                view.setMediaListener(mediaListener);
            }
            //调用render绘制广告
            view.render();
            // Views are added after render is called, keeping the SDK order.
            resultViewList.add(view);
        }

        if (resultViewList.size() > 0) {
            // Gives the host the same list instance stored in resultViewList, so the indices in
            // later callbacks line up.
            onYdAdSuccess(resultViewList);
        }
    }

    /**
     * A render failure only logs; the view stays in resultViewList.
     */
    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        Timber.d("onRenderFail");

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        Timber.d("onRenderSuccess");

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        Timber.d("onADExposure");
        // ② 上报广告展示
        ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
        // Reports the display first, then gives the host the view's position from indexOf.
        if (listener != null && resultViewList != null) {
            listener.onAdShow(resultViewList.indexOf(nativeExpressADView));
        }
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        Timber.d("onADClicked");
        // ③广告点击上报
        ReportHelper.getInstance().reportClick(key, uuid, adSource);
        // The click is reported before the host is told the clicked view's index.
        onYdAdClick(resultViewList.indexOf(nativeExpressADView), "");
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        if (listener != null) {
            // Looks up the closed view's position and passes the stored list entry to the host's
            // onClosed.
            int index = resultViewList.indexOf(nativeExpressADView);
            listener.onClosed(resultViewList.get(index));
        }
        Timber.d("onADClosed");
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        Timber.d("onADLeftApplication");

    }

    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
        Timber.d("onADOpenOverlay");

    }

    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
        Timber.d("onADCloseOverlay");

    }

    @Override
    public void onNoAD(AdError adError) {
        // A no-fill goes through disposeError to onFailed.
        disposeError(new YdError(adError.getErrorCode(), adError.getErrorMsg()));
    }

    /**
     * Attached only to video views in onADLoaded; every callback only logs.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {

        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
            Timber.d("onVideoInit");
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
            Timber.d("onVideoLoading");
        }

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {
            Timber.d("onVideoCached");
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
            Timber.d("onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
            Timber.d("onVideoStart");
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
            Timber.d("onVideoPause:");
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
            Timber.d("onVideoComplete:");
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
            Timber.d("onVideoError");
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
            Timber.d("onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
            Timber.d("onVideoPageClose");
        }
    };

    @Override
    public void destroy() {
        super.destroy();
        // Each express view is destroyed and the list is cleared but kept, so a later
        // biddingResult sees it empty and does nothing.
        if (resultViewList != null) {
            for (View view : resultViewList) {
                if (view instanceof NativeExpressADView) {
                    ((NativeExpressADView) view).destroy();
                }
            }
        }
        if (resultViewList != null) {
            resultViewList.clear();
        }

    }

    @Override
    public void resume() {

    }

    /**
     * Numeric suffix for the registry key built in load.
     */
    private static int networkType() {
        return 10;
    }
}
