/*
 * Loads and shows an S2S rewarded video and relays its lifecycle to the host listener. handle()
 * reports the request, arms an API-bid timeout when the source asks for one, and asks an
 * S2SRewardVideoAD to load; the ad answers through this class's own listener methods. onLoad keeps
 * the returned manager and its AdInfoPoJo, which showRewardVideo and biddingResult depend on. Load
 * failures and an expired timeout go through disposeError, while onError goes straight to the
 * listener.
 */
package com.yd.saas.s2s;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewVideoAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.s2s.sdk.ad.video.reward.OnS2SRewardVideoADListener;
import com.yd.saas.s2s.sdk.ad.video.reward.S2SRewardVideoAD;
import com.yd.saas.s2s.sdk.ad.video.reward.S2SRewardVideoADManager;
import com.yd.saas.s2s.sdk.comm.S2SADError;
import com.yd.saas.s2s.sdk.helper.AdInfoPoJo;
import com.yd.saas.s2s.sdk.helper.CommReportHelper;

import timber.log.Timber;

/**
 * S2S平台激励视频
 */
public class S2SRewardVideoAdapter extends AdViewVideoAdapter implements OnS2SRewardVideoADListener {

    /**
     * Created in handle() and destroyed in destroy().
     */
    private S2SRewardVideoAD rewardVideoAD;
    // 广告轮询上下文数据
    private S2SRewardVideoADManager adManager;

    /**
     * Ad data from the loaded manager; null until onLoad succeeds.
     */
    private AdInfoPoJo adInfo;

    private long requestTime;

    public S2SRewardVideoAdapter() {
        rewardVideoAD = null;
    }

    /**
     * Registers under "s2s_5" only if the reward video class can be loaded; otherwise logs the
     * exception.
     */
    public static void load(AdViewAdRegistry registry) {
        try {
            Class.forName("com.yd.saas.s2s.sdk.ad.video.reward.S2SRewardVideoAD");
            registry.registerClass("s2s_" + getAdType(), S2SRewardVideoAdapter.class);
        } catch (ClassNotFoundException cnf) {
            Timber.e(cnf);
        }
    }

    /**
     * Posted before the request for API-bid sources, removed in onLoad and onAdFailed, and turned
     * into a failure by disposeError if it fires first.
     */
    private int timeoutMessageWhat = 0;
    Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (timeoutMessageWhat == msg.what) {
                disposeError(new YdError("api bid ad timeout"));
            }
        }
    };

    /**
     * 竞价结果，按胜出或竞败上报广告
     *
     * @param win    竞价是否胜出
     * @param winBid 写入广告信息的价格
     */
    @Override
    public void biddingResult(final boolean win, int winBid, int loseBid, final int lossReason) {
        // Without a loaded ad nothing is reported; otherwise winBid becomes the ad's price before
        // the success or failure report.
        if (adInfo != null) {
            adInfo.price = winBid;

            if (win) {
                CommReportHelper.getInstance().reportApiBidSuccess(adInfo);
            } else {
                CommReportHelper.getInstance().reportApiBidFail(adInfo);

            }
        }
    }

    @Override
    protected void disposeError(YdError error) {
        Timber.d("disposeError: " + new YdError(error.getCode(), error.getMsg()));
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.adv_id = adSource.adv_id + "";
        errorInfo.tagid = adSource.tagid;
        errorInfo.code = error.getCode() + "";
        errorInfo.msg = error.getMsg();
        onFailed(errorInfo);
    }

    @Override
    public void destroy() {
        // 销毁广告对象
        super.destroy();
        if (null != rewardVideoAD)
            rewardVideoAD.destroy();
    }

    @Override
    public void handle() {
        if (listener == null) {
            disposeError(new YdError("回调监听未初始化"));
            return;
        }
        Activity adCtx = activityRef.get();
        if (adCtx == null) {
            disposeError(new YdError("未能获取到上下文"));
            return;
        }

        if (adSource.isApiBidAd) {
            isApiBidAd = adSource.isApiBidAd;
            if (null != timeoutHandler) {
                timeoutHandler.sendEmptyMessageDelayed(timeoutMessageWhat, adSource.timeout);
            }
        }
        // The ad is created with the application context, and the request report counts one ad.
        Context ctx = adCtx.getApplicationContext();
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
        // 创建广告对象
        requestTime = DeviceUtil.getBootTime();
        rewardVideoAD = new S2SRewardVideoAD(ctx, this.key, this.uuid, this);
        // 请求广告
        rewardVideoAD.loadAd(adSource);
    }

    @Override
    public void showRewardVideo() {
        super.showRewardVideo();

        // onAdShow is sent before readiness is checked, so when no ready manager exists the host
        // receives a show followed by a 400 failure.
        if (null == listener) return;
        listener.onAdShow();

        // 播放广告
        if (null != adManager && adManager.isReady()) {
            adManager.showAd(activityRef.get());
            // Clears the ready flag once the ad has been handed to the manager for playback.
            isVideoReady = false;
        } else {
            this.listener.onAdFailed(new YdError(400, "暂无可用激励视频广告，请等待缓存加载或者重新刷新"));
        }
    }

    /**
     * 激励视频协议回调
     */

    @Override
    public void getVideoReady() {
    }


    @Override
    public void onLoad(S2SRewardVideoADManager adManager) {
        // A null manager is reported through onError, directly to the listener.
        if (null == adManager) {
            onError(new S2SADError(0, "S2SRewardVideoADManager is null"));
            return;
        }
        if (null != timeoutHandler) {
            timeoutHandler.removeMessages(timeoutMessageWhat);
        }
        adSource.responseTime = DeviceUtil.getBootTime() - requestTime;
        ReportHelper.getInstance().reportResponse(key, uuid, adSource);

        // Stored before onYdAdSuccess so a show or bidding result that follows that success can
        // use them.
        this.adManager = adManager;
        adInfo = adManager.getAdInfoPoJo();

        if (adInfo != null && adInfo.creative != null && !TextUtils.isEmpty(adInfo.creative.cid)) {
            adSource.creative_id = adInfo.creative.cid;
        }

        onYdAdSuccess();
    }

    @Override
    public void onComplete(double value) {
        // Display is reported when the video completes; the reward value is price when positive,
        // otherwise bidfloor.
        ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
        if (listener != null) {
            double eCPM = adSource.price > 0 ? adSource.price : adSource.bidfloor;
            this.listener.onVideoReward(eCPM);
            this.listener.onVideoCompleted();
        }
    }

    @Override
    public void onClick(String clickInfo) {
        Timber.d("onADClick");
        // Notifies the host through onYdAdClick with an empty id, then reports the click to the
        // platform.
        onYdAdClick("");
        ReportHelper.getInstance().reportClick(key, uuid,adSource);
    }

    @Override
    public void onClose() {
        Timber.d("onADClose");
        if (listener != null) {
            this.listener.onAdClose();
        }
    }

    /**
     * Errors here bypass disposeError and leave the timeout handler untouched.
     */
    @Override
    public void onError(S2SADError error) {
        if (listener != null) {
            listener.onAdFailed(new YdError(error.getCode(), error.getMsg()));
        }
    }

    /**
     * Load failures cancel the pending timeout, then fail through disposeError the same way an
     * expired timeout does.
     */
    @Override
    public void onAdFailed(S2SADError error) {
        if (null != timeoutHandler) {
            timeoutHandler.removeMessages(timeoutMessageWhat);
        }
        disposeError(new YdError(error.getCode(), error.getMsg()));
    }

    /**
     * Value appended to "s2s_" to form the registry key.
     */
    private static int getAdType() {
        return 5;
    }
}
