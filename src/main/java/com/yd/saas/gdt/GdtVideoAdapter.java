/*
 * Adapts a reward-video SDK ad to the shared video adapter: it registers itself under a network
 * key, loads one ad, and turns SDK callbacks into reports and listener calls. handle() sets up the
 * SDK and starts loading. The result arrives through the RewardVideoADListener methods on this
 * same object: onADLoad leads to onYdAdSuccess, and onError leads to disposeError and onFailed.
 * rewardVideoAD and reqTime are shared between handle() and those callbacks, so handle() must run
 * before showRewardVideo() or biddingResult() can act on an ad. Bidding outcomes go back to the
 * SDK only for client-side-bid sources.
 */
package com.yd.saas.gdt;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewVideoAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.gdt.config.GDTManagerHolder;

import java.util.Map;

import timber.log.Timber;

/**
 * 激励视频
 */
public class GdtVideoAdapter extends AdViewVideoAdapter implements RewardVideoADListener {
    /**
     * Created in handle() and null until then; showRewardVideo() and biddingResult() check for
     * null before using it.
     */
    private RewardVideoAD rewardVideoAD;
    /**
     * Boot time when the request was sent; onADLoad subtracts it from the current boot time to get
     * responseTime.
     */
    private long reqTime;

    public static void load(AdViewAdRegistry registry) {
        try {
            // Class.forName throws instead of returning null when the class is absent, so
            // registration happens only when the SDK is present, and the catch only logs.
            if (Class.forName("com.qq.e.ads.rewardvideo.RewardVideoAD") != null) {
                // The registry key is the label, an underscore and the value from networkType().
                registry.registerClass("广点通" + "_" + networkType(), GdtVideoAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            Timber.d("注册失败：%s", e.getMessage());
        }
    }

    @Override
    public void biddingResult(final boolean isWin, int ecpm, int secondBestEcpm, int reason) {
        // Acts only for client-side-bid sources whose ad has been created; in every other case the
        // result is dropped.
        if (adSource != null && adSource.isC2SBidAd && rewardVideoAD != null) {
            if (isWin) {
                rewardVideoAD.sendWinNotification(ecpm);
            } else {
                // The loss reason maps to the SDK reason string: 5 or any value of 900 and up
                // gives "3", 2 gives "1", and every other value, including 1, 4 and 104, gives
                // "2"; for example, reason 950 sends "3" and reason 7 sends "2".
                if (reason == 5 || reason >= 900) {
                    rewardVideoAD.sendLossNotification(ecpm, 1, "3");
                } else {
                    switch (reason) {
                        case 2:
                            rewardVideoAD.sendLossNotification(ecpm, 1, "1");
                            break;
                        case 1:
                        case 4:
                        case 104:
                        default:
                            rewardVideoAD.sendLossNotification(ecpm, 1, "2");
                            break;
                    }
                }
            }
        }
    }

    @Override
    protected void disposeError(YdError error) {
        Timber.d("disposeError: %s", error.toString());
        // Converts the SDK error into the ErrorInfo the base class reports; adSource must be
        // non-null here because its fields are read directly.
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.adv_id = adSource.adv_id + "";
        errorInfo.tagid = adSource.tagid;
        errorInfo.code = error.getCode() + "";
        errorInfo.msg = error.getMsg();
        onFailed(errorInfo);
    }

    @Override
    public void handle() {
        if (!isConfigDataReady()) {
            return;
        }
        // The request is reported with a count of 1 because a single ad is loaded.
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
        reqTime = DeviceUtil.getBootTime();
        //广点通SDK初始化
        GDTManagerHolder.init(activityRef.get(), adSource.app_id);
        // SDK-bid sources start a delayed message on sdkBidTimeHandler after adSource.timeout and
        // pass the bid token to the ad; both branches turn sound on exactly when isMute is false.
        if (adSource.isSDKBidAd) {
            isSdkBidAd = true;
            if (sdkBidTimeHandler != null) {
                sdkBidTimeHandler.sendEmptyMessageDelayed(0, adSource.timeout);
            }
            rewardVideoAD = new RewardVideoAD(activityRef.get(), adSource.tagid,
                    this, !isMute, adSource.token);
        } else {
            rewardVideoAD = new RewardVideoAD(activityRef.get(), adSource.tagid,
                    this, !isMute);
        }
        // Verification options are attached only when isServerCheck is set, and always before
        // loadAD() is called.
        if (isServerCheck) {
            ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                    .setUserId("") //用户id
                    .setCustomData("") //激励视频服务端验证的自定义信息
                    .build();
            rewardVideoAD.setServerSideVerificationOptions(options);
        }
        //加载视频广告到缓存中
        rewardVideoAD.loadAD();
        Timber.d("load");
    }

    @Override
    public void onADLoad() {
        Timber.d("onADLoad");
        // For SDK-bid ads, the source's bid floor is handed back to the SDK as the bid ECPM.
        if (adSource != null && rewardVideoAD != null && isSdkBidAd) {
            rewardVideoAD.setBidECPM(adSource.bidfloor);
        }
        // For client-side-bid ads, the SDK's ECPM becomes adSource.price, which onReward later
        // reports.
        if (adSource != null && rewardVideoAD != null && adSource.isC2SBidAd) {
            adSource.price = rewardVideoAD.getECPM();
        }
        // Response time is measured only on this success path; for example, reqTime 10000 and a
        // current boot time of 10350 give 350.
        adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
        ReportHelper.getInstance().reportResponse(key, uuid, adSource);
        onYdAdSuccess();
    }

    @Override
    public void onVideoCached() {
        Timber.d("onVideoCached");
    }

    @Override
    public void onADShow() {
        ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
        if (listener != null) {
            listener.onAdShow();
        }
        // Clearing isVideoReady marks the loaded ad as consumed once it has shown.
        isVideoReady = false;
        Timber.d("onADShow");
    }

    @Override
    public void onADExpose() {
        //广告曝光回调
        Timber.d("onADExpose");
    }

    @Override
    public void onReward(Map<String, Object> map) {
        //激励视频发放回调
        if (listener != null) {
            // The reward price falls back to the bid floor when no positive price was set; for
            // example, price 0 with bidfloor 120 gives 120, while price 80 gives 80.
            double price = adSource.price > 0 ? adSource.price : adSource.bidfloor;
            listener.onVideoReward(price);
        }
    }

    @Override
    public void onADClick() {
        Timber.d("onADClick");
        onYdAdClick("");
        ReportHelper.getInstance().reportClick(key, uuid, adSource);
    }

    @Override
    public void onVideoComplete() {
        Timber.d("onVideoComplete");
        if (listener != null) {
            listener.onVideoCompleted();
        }
    }

    @Override
    public void onADClose() {
        Timber.d("onADClose");
        if (listener != null) {
            listener.onAdClose();
        }
    }

    @Override
    public void onError(AdError adError) {
        disposeError(new YdError(adError.getErrorCode(), adError.getErrorMsg()));
    }

    public void resume() {

    }

    @Override
    public void getVideoReady() {

    }

    @Override
    public void showRewardVideo() {
        super.showRewardVideo();
        Timber.d("showRewardVideo");
        if (rewardVideoAD != null) {
            // Three checks run in order: an ad must exist, must not have been shown, and must
            // still be valid. The first check that fails sends its own error to the listener, or
            // does nothing if no listener is set.
            if (!rewardVideoAD.hasShown()) {//广告展示检查：当前广告数据还没有展示过
                if (rewardVideoAD.isValid()) {//广告展示检查：广告是否在有效期内
                    rewardVideoAD.showAD();
                } else {
                    if (listener == null) {
                        return;
                    }
                    listener.onAdFailed(new YdError("激励视频广告已过期，请再次请求广告后进行广告展示！"));
                }
            } else {
                if (listener == null) {
                    return;
                }
                listener.onAdFailed(new YdError("此条广告已经展示过，请再次请求广告后进行广告展示！"));
            }
        } else {
            if (listener == null) {
                return;
            }
            listener.onAdFailed(new YdError("成功加载广告后再进行广告展示！"));
        }
    }

    /**
     * Fixed number that forms the second half of the registry key in load().
     */
    private static int networkType() {
        return 5;
    }
}
