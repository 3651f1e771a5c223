/*
 * Loads draw-style video ads from the SDK and hands them to the base adapter as YdNativePojo
 * items. handle() reports the request and starts an asynchronous load of adCount ads. The load
 * callback either wraps each ad in a pojo with its own view and event forwarding, or sends the
 * failure through disposeError to onFailed. Clicks and shows from each ad come back through
 * reportClick and reportDisplay with the ad's list position. For client-side bidding, the loaded
 * list is kept in adDataList so that biddingResult can later pass the settled price to every ad.
 */
package com.yd.saas.ks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewDrawVideoAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.common.pojo.YdNativePojo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.ks.config.KSAdManagerHolder;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 信息流Draw视频
 */
public class KSDrawVideoAdapter extends AdViewDrawVideoAdapter {

    /**
     * Stored only for client-side-bid sources, so biddingResult has nothing to update otherwise.
     */
    private List<KsDrawAd> adDataList;
    private long reqTime;

    public static void load(AdViewAdRegistry registry) {
        try {
            if (Class.forName("com.kwad.sdk.api.KsDrawAd") != null) {
                registry.registerClass("快手_" + networkType(), KSDrawVideoAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            Timber.d(e, "注册失败：%s", e.getMessage());
        }
    }

    @Override
    public void biddingResult(boolean isWin, int ecpm, int secondBestEcpm, int reason) {
        // Only a win for a client-side-bid source with stored ads updates the SDK; losses are
        // ignored.
        if (isWin && adSource != null && adSource.isC2SBidAd && adDataList != null && adDataList.size() > 0) {
            for (KsDrawAd ksDrawAd : adDataList) {
                // Each ad is charged the second-best ECPM when it is positive, otherwise the
                // winning ECPM; for example, ecpm 500 with secondBestEcpm 320 sets 320, while
                // secondBestEcpm 0 sets 500.
                if (secondBestEcpm > 0) {
                    ksDrawAd.setBidEcpm(secondBestEcpm);
                } else {
                    ksDrawAd.setBidEcpm(ecpm);
                }
            }
        }
    }

    @Override
    public void handle() {
        if (!isConfigDataReady()) {
            return;
        }
        // The request is reported with adCount, the same number passed to the scene below.
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, adCount);
        reqTime = DeviceUtil.getBootTime();
        KSAdManagerHolder.init(activityRef.get(), adSource.app_id);
        // posId stays 0 when tagid is not a valid long, and the load is still sent with that id.
        long posId = 0;
        try {
            posId = Long.parseLong(adSource.tagid);
        } catch (NumberFormatException e) {
            Timber.d("广告位ID解析异常：" + adSource.tagid);
        }
        KsScene scene = new KsScene.Builder(posId).adNum(adCount).build();
        KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int code, String msg) {
                disposeError(new YdError(code, "loadNativeAd，onError，code: " + code + ", msg: " + msg));
            }

            @Override
            public void onDrawAdLoad(List<KsDrawAd> adDataList) {
                // The response time and response report are recorded before the list is checked,
                // so an empty result is reported as a response before its error.
                Timber.d("onNativeAdLoad: %s", adDataList != null ? adDataList.size() : "null");
                adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                if (adDataList != null && !adDataList.isEmpty()) {
                    // With no activity, the ads are dropped without calling either onYdAdSuccess
                    // or disposeError.
                    if (getActivity() != null) {
                        if (adSource != null && adSource.isC2SBidAd) {
                            KSDrawVideoAdapter.this.adDataList = adDataList;
                            // The first ad's ECPM stands for the whole batch as adSource.price.
                            adSource.price = adDataList.get(0).getECPM();
                        }
                        List<YdNativePojo> ydNativeList = new ArrayList<>();
                        for (KsDrawAd ksDrawAd : adDataList) {
                            // indexOf returns the position of the first equal element, and that
                            // position is what reportClick and reportDisplay receive.
                            final int index = adDataList.indexOf(ksDrawAd);
                            final YdNativePojo nativePojo = new YdNativePojo() {
                                @Override
                                public void render() {

                                }

                                @Override
                                public void bindViewGroup(ViewGroup container) {

                                }

                                @Override
                                public void bindClickViews(List<View> clickViews) {

                                }

                                @Override
                                public View getAdView() {
                                    // A new wrapper is built on every call. The draw view is
                                    // detached from any earlier parent first, because Android
                                    // throws IllegalStateException when adding a view that already
                                    // has a parent.
                                    FrameLayout videoWrapView = new FrameLayout(getActivity());
                                    View drawView = ksDrawAd.getDrawView(getActivity());
                                    if (drawView != null && drawView.getParent() != null && drawView.getParent() instanceof ViewGroup) {
                                        ((ViewGroup) drawView.getParent()).removeView(drawView);
                                    }
                                    // The draw view fills the wrapper at child position 0.
                                    videoWrapView.addView(drawView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    return videoWrapView;
                                }

                                @Override
                                public CustomizeVideo getCustomVideo() {
                                    return null;
                                }
                            };
                            // Video events are forwarded only if a video event listener is set on
                            // the pojo at the moment of the event.
                            ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked() {
                                    reportClick(index);
                                }

                                @Override
                                public void onAdShow() {
                                    reportDisplay(index);
                                }

                                @Override
                                public void onVideoPlayStart() {
                                    if (nativePojo.getVideoEventListener() != null) {
                                        nativePojo.getVideoEventListener().onVideoStart(nativePojo);
                                    }
                                }

                                @Override
                                public void onVideoPlayPause() {
                                    if (nativePojo.getVideoEventListener() != null) {
                                        nativePojo.getVideoEventListener().onVideoPaused(nativePojo);
                                    }
                                }

                                @Override
                                public void onVideoPlayResume() {
                                    if (nativePojo.getVideoEventListener() != null) {
                                        nativePojo.getVideoEventListener().onVideoResumed(nativePojo);
                                    }
                                }

                                @Override
                                public void onVideoPlayEnd() {
                                    if (nativePojo.getVideoEventListener() != null) {
                                        nativePojo.getVideoEventListener().onVideoComplete(nativePojo);
                                    }
                                }

                                @Override
                                public void onVideoPlayError() {
                                    if (nativePojo.getVideoEventListener() != null) {
                                        nativePojo.getVideoEventListener().onVideoError(nativePojo);
                                    }
                                }
                            });
                            ydNativeList.add(nativePojo);
                        }
                        onYdAdSuccess(ydNativeList);
                    }
                } else {
                    // A null or empty list fails with code 110.
                    disposeError(new YdError(110, "未能获取到广告信息"));
                }
            }
        });
        Timber.d("load");
    }

    @Override
    protected void disposeError(YdError error) {
        Timber.d("disposeError: %s", error.toString());
        ErrorInfo errorInfo = new ErrorInfo();
        // adSource fields are read directly, so adSource must be non-null here.
        errorInfo.adv_id = adSource.adv_id + "";
        errorInfo.tagid = adSource.tagid;
        errorInfo.code = error.getCode() + "";
        errorInfo.msg = error.getMsg();
        onFailed(errorInfo);
    }

    public void resume() {

    }

    @Override
    public void destroy() {
        super.destroy();

    }

    public void reportClick(int index) {
        // Both the click callback and the click report are skipped when no listener is set.
        if (listener != null) {
            listener.onAdClick(index);
            ReportHelper.getInstance().reportClick(key, uuid, adSource);
        }
    }

    public void reportDisplay(int index) {
        // Unlike clicks, the display is reported even when no listener is set.
        ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
        if (listener != null) {
            listener.onAdShow(index);
        }
    }

    /**
     * Fixed number that forms the second half of the registry key in load().
     */
    private static int networkType() {
        return 12;
    }
}
