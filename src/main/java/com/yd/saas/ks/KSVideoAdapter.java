/*
 * Loads and shows one rewarded video through KsAdSDK. load registers the class only if
 * KsRewardVideoAd can be found. handle reports the request, clears the previous ad and builds a
 * scene, adding reward callback extra data when isServerCheck is set. On load it keeps the first
 * ad, records its ECPM for C2S bids and the response time, then reports success. showRewardVideo
 * must follow a successful load: it attaches the playback listener, shows the ad with sound set by
 * isMute and marks the video as no longer ready.
 */
package com.yd.saas.ks;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewVideoAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.ks.config.KSAdManagerHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * 快手 激励视频适配器
 */
public class KSVideoAdapter extends AdViewVideoAdapter {
    /**
     * The loaded ad; reset to null at the start of each handle call and by destroy, so
     * showRewardVideo fails if no load has finished.
     */
    private KsRewardVideoAd mRewardVideoAd;
    private long reqTime; //时间

    public static void load(AdViewAdRegistry registry) {
        try {
            // A missing SDK class throws here, and registration is skipped with only a debug log.
            Class.forName("com.kwad.sdk.api.KsRewardVideoAd");
            registry.registerClass("快手_" + networkType(), KSVideoAdapter.class);
        } catch (ClassNotFoundException e) {
            Timber.d("注册失败：%s", e.getMessage());
        }
    }

    @Override
    public void getVideoReady() {

    }

    @Override
    public void biddingResult(boolean isWin, int ecpm, int winEcpm, int winAdnId) {
        // Only a won C2S bid is reported; the winning ECPM is used when positive, otherwise ecpm,
        // so winEcpm 0 and ecpm 180 gives 180.
        if (isWin && adSource != null && adSource.isC2SBidAd && mRewardVideoAd != null) {
            if (winEcpm > 0) {
                mRewardVideoAd.setBidEcpm(winEcpm);
            } else {
                mRewardVideoAd.setBidEcpm(ecpm);
            }
        }
    }

    @Override
    protected void disposeError(YdError error) {
        Timber.d("disposeError: " + new YdError(error.getCode(), error.getMsg()));
        ErrorInfo sdkError = new ErrorInfo();
        sdkError.adv_id = adSource.adv_id + "";
        sdkError.tagid = adSource.tagid;
        sdkError.code = error.getCode() + "";
        sdkError.msg = error.getMsg();
        onFailed(sdkError);
    }

    @Override
    public void handle() {
        if (!isConfigDataReady()) {
            return;
        }
        Activity activity = getActivity();
        // Without an activity there is no context, and the load fails with code -1 before any
        // request is reported.
        Context context = activity != null ? activity.getApplicationContext() : null;
        if (null == context) {
            disposeError(new YdError(-1, "KsRewardVideoAd context is null"));
            return;
        }
        KSAdManagerHolder.init(context, adSource.app_id);
        // The old ad is cleared first, so a failed reload leaves nothing to show.
        mRewardVideoAd = null;
        // A non-numeric tagid leaves the placement ID at 0 after a log line.
        long tagid = 0;
        try {
            tagid = Long.parseLong(adSource.tagid);
        } catch (NumberFormatException e) {
            Timber.d("广告位ID解析异常：" + adSource.tagid);
        }
        // Reports a request count of 1, since the scene sets no ad count.
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
        reqTime = DeviceUtil.getBootTime();
        KsScene scene;
        if (isServerCheck) {
            // With server-side checking, a map with the keys thirdUserId and extraData goes to the
            // SDK as reward callback extra data.
            Map<String, String> map = new HashMap<>();
            // 服务端回调透传字段
            String thirdUserId = "";
            String extraDa = "";
            map.put("thirdUserId", thirdUserId);
            map.put("extraData", extraDa);
            scene = new KsScene.Builder(tagid).rewardCallbackExtraData(map)
                    .build();
        } else {
            scene = new KsScene.Builder(tagid).build();
        }
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onError(int code, String msg) {
                disposeError(new YdError(code, "loadRewardVideoAd，onError，" + msg));
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
                Timber.d("loadRewardVideoAd，onRewardVideoAdLoad，adList.size: %s", adList != null ? adList.size() : 0);
                // A null or empty list is reported as an error.
                if (adList != null && adList.size() > 0) {
                    // Only the first returned ad is kept.
                    mRewardVideoAd = adList.get(0);
                    if (null != adSource && adSource.isC2SBidAd && mRewardVideoAd != null) {
                        adSource.price = mRewardVideoAd.getECPM();
                    }
                    // The boot time elapsed since reqTime, which handle set, becomes the response
                    // time.
                    adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                    ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                    Timber.d("onRewardVideoAdLoad");
                    onYdAdSuccess();
                } else {
                    disposeError(new YdError(-1, "loadRewardVideoAd，onRewardVideoAdLoad，adList is empty"));
                }
            }

            @Override
            public void onRewardVideoResult(List<KsRewardVideoAd> adList) {

            }

        });
        Timber.d("load");
    }

    @Override
    public void showRewardVideo() {
        super.showRewardVideo();
        // isAdEnable must also be true, so an ad that is loaded but no longer enabled takes the
        // failure branch.
        if (mRewardVideoAd != null && mRewardVideoAd.isAdEnable()) {
            mRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onPageDismiss() {
                    Timber.d("onPageDismiss");
                    if (listener != null) {
                        listener.onAdClose();
                    }
                }

                @Override
                public void onVideoPlayError(int i, int i1) {
                    Timber.d("onVideoPlayError: " + i + ", extra: " + i1);
                    if (listener != null) {
                        listener.onAdFailed(new YdError(i, "extra: " + i1));
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    Timber.d("onVideoPlayEnd");
                    if (listener != null) {
                        listener.onVideoCompleted();
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    Timber.d("onVideoPlayStart");
                    // Display is reported when playback starts, not when the page opens.
                    ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }

                @Override
                public void onVideoSkipToEnd(long l) {

                }

                @Override
                public void onRewardVerify() {
                    Timber.d("onRewardVerify");
                    if (listener != null) {
                        // The reward value is the bid price when positive, otherwise the floor;
                        // for example, price 0 and bidfloor 2.5 pays 2.5.
                        double money = adSource.price > 0 ? adSource.price : adSource.bidfloor;
                        listener.onVideoReward(money);
                    }
                }

                @Override
                public void onRewardStepVerify(int i, int i1) {

                }

                @Override
                public void onExtraRewardVerify(int i) {

                }

                @Override
                public void onAdClicked() {
                    Timber.d("onAdClicked");
                    ReportHelper.getInstance().reportClick(key, uuid, adSource);
                    onYdAdClick("");
                }
            });
            KsVideoPlayConfig mConfig = new KsVideoPlayConfig.Builder()
                    .videoSoundEnable(!isMute) //设置激励视频段播放时是否有声音
                    .build();
            // The activity comes from activityRef, and sound follows isMute, so isMute true plays
            // silently.
            mRewardVideoAd.showRewardVideoAd(activityRef.get(), mConfig);
            // Cleared right after showing, so the same ad is not treated as ready again.
            isVideoReady = false;
        } else {
            // Code 400 tells the listener that no usable ad is loaded.
            listener.onAdFailed(new YdError(400, "暂无可用激励视频广告，请等待缓存加载或者重新刷新"));
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Drops the ad reference so a later show takes the failure path.
        mRewardVideoAd = null;
    }

    @Override
    public void resume() {

    }

    private static int networkType() {
        return 5;
    }
}
