/*
 * Loads feed ads and turns each one into a FeedNativeView for a template ad slot. handle()
 * requests ads either through a pre-built bid manager with a token or through a new
 * BaiduNativeManager; both report back to mListener. onNativeLoad() keeps the responses in
 * nativeExpressADViewList and builds one view per non-null response into resultViewList,
 * registering dislike and interaction callbacks. It then passes the views to onYdAdSuccess(). The
 * response list also serves biddingResult() and the index lookups for clicks and shows, and
 * destroy() clears both lists.
 */
package com.yd.saas.bd;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.FeedNativeView;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewTemplateAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.bd.config.BdAdManagerHolder;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class BdTemplateAdapter extends AdViewTemplateAdapter {

    /**
     * SDK responses from the last load; biddingResult() notifies each of them, and clicks and
     * shows report their position in this list.
     */
    private List<NativeResponse> nativeExpressADViewList;
    private List<View> resultViewList;
    private BaiduNativeManager mAdManager;
    /**
     * Boot-time stamp taken in handle(); onNativeLoad subtracts it to get responseTime.
     */
    private long reqTime;

    /**
     * Registers only when the SDK's native manager class is present; the key is a fixed prefix
     * plus networkType(), which is 10.
     */
    public static void load(AdViewAdRegistry registry) {
        Timber.d("load");
        try {
            Class<?> aClass = Class.forName("com.baidu.mobads.sdk.api.BaiduNativeManager");
            if (aClass != null) {
                registry.registerClass("百度_" + networkType(), BdTemplateAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    @Override
    public void biddingResult(boolean success, int secondPrice, int expId, int bidType) {
        if (adSource == null) {
            return;
        }
        // For C2S bids every held response is notified: a win forwards expId as a string, a loss
        // forwards a fixed reason code. Without loaded responses nothing happens.
        if (adSource.isC2SBidAd) {
            if (nativeExpressADViewList != null && nativeExpressADViewList.size() > 0) {
                if (success) {
                    for (NativeResponse feedAd:nativeExpressADViewList) {
                        feedAd.biddingSuccess(expId+"");
                    }
                } else {
                    for (NativeResponse feedAd:nativeExpressADViewList) {
                        feedAd.biddingFail("203");
                    }
                }
            }
        }
    }

    @Override
    public void handle() {
        if (!isConfigDataReady()) return;
        final Activity activity = getActivity();
        // The application context is only used to check that an activity exists; a missing
        // activity fails with code -1 before any request is reported.
        Context context = activity != null ? activity.getApplicationContext() : null;
        if (context == null) {
            disposeError(new YdError(-1, "BdTemplateAd context is null"));
            return;
        }
        // The request report carries adCount, the number of ads asked for.
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, adCount);
        reqTime = DeviceUtil.getBootTime();
        BdAdManagerHolder.init(activityRef.get(), adSource.app_id);
        // SDK-bid path: arms sdkBidTimeHandler for adSource.timeout ms, and loads with the token
        // only if adSource holds a BaiduNativeManager; otherwise no request is made.
        if(adSource.isSDKBidAd){
            isSdkBidAd = true;
            if(sdkBidTimeHandler != null){
                sdkBidTimeHandler.sendEmptyMessageDelayed(0, adSource.timeout);
            }
            if(adSource.baiduAdManager != null && adSource.baiduAdManager instanceof BaiduNativeManager){
                BaiduNativeManager bidAdManager = (BaiduNativeManager) adSource.baiduAdManager;
                mAdManager = bidAdManager;
                bidAdManager.loadBidAdForFeed(adSource.token, mListener);
            }
        }else{
            // Non-bid path builds a fresh manager for the tag id with download confirmation policy
            // 1.
            RequestParameters requestParameters = new RequestParameters.Builder()
                    .downloadAppConfirmPolicy(1)
                    .build();
            mAdManager = new BaiduNativeManager(activityRef.get(),adSource.tagid);
            mAdManager.loadFeedAd(requestParameters, mListener);
        }
    }

    BaiduNativeManager.FeedAdListener mListener = new BaiduNativeManager.FeedAdListener() {

        @Override
        public void onNativeFail(int errorCode, String message) {
            Timber.d("onNativeFail");
            disposeError(new YdError(errorCode, message));
        }

        @Override
        public void onNoAd(int errorCode, String message) {
            Timber.d("onNoAD");
            disposeError(new YdError(errorCode, message));
        }

        @Override
        public void onNativeLoad(List<NativeResponse> ads) {
            Timber.d("onADLoaded");
            // The response is reported before the emptiness check, so an empty result is counted
            // as a response and then fails with code 110.
            adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
            ReportHelper.getInstance().reportResponse(key, uuid, adSource);
            if(ads == null || ads.size() == 0){
                disposeError(new YdError(110, "未能获取到广告信息"));
                return;
            }
            // The bid price comes from the first ad's ECPM level only; a non-numeric value is
            // ignored and the previous price is kept.
            if (adSource.isC2SBidAd) {
                try {
                    adSource.price = Integer.parseInt(ads.get(0).getECPMLevel());
                } catch (NumberFormatException e) {
                }
            }
            // The first load keeps the list it received; later loads clear the existing list and
            // copy the new ads into it.
            if(nativeExpressADViewList != null) {
                nativeExpressADViewList.clear();
                nativeExpressADViewList.addAll(ads);
            }else {
                nativeExpressADViewList = ads;
            }

            if(resultViewList != null) {
                resultViewList.clear();
            }else {
                resultViewList = new ArrayList<>();
            }
            for (final NativeResponse feedAd:nativeExpressADViewList) {
                if(feedAd == null) {
                    continue;
                }
                // Each non-null response gets its own FeedNativeView built on the activity from
                // activityRef.
                final FeedNativeView newAdView = new FeedNativeView(activityRef.get());
                if(newAdView.getParent() != null) {
                    ((ViewGroup) newAdView.getParent()).removeView(newAdView);
                }
                // The response is assumed to be an XAdNativeResponse for the view's data and for
                // the dislike listener below.
                newAdView.setAdData(((XAdNativeResponse) feedAd));
                resultViewList.add(newAdView);
                List<View> clickViewList = new ArrayList<>();
                List<View> creativeViewList = new ArrayList<>();
                clickViewList.add(newAdView);
                // Registering the dislike listener is wrapped so that any error leaves the view in
                // the result list. A dislike click reports that specific view through onClosed.
                try {
                    ((XAdNativeResponse) feedAd).setAdDislikeListener(new NativeResponse.AdDislikeListener() {
                        @Override
                        public void onDislikeClick() {
                            Timber.d("onDislikeClick!!!");
                            if (listener != null) {
                                listener.onClosed(newAdView);
                            }
                        }
                    });
                }catch (Throwable e){}
                feedAd.registerViewForInteraction(newAdView, clickViewList, creativeViewList, new NativeResponse.AdInteractionListener() {
                    // Per-ad flag so the display report and onAdShow fire only on the first
                    // exposure.
                    private boolean exposed;

                    @Override
                    public void onAdClick() {
                        Timber.d("onADClicked");
                        ReportHelper.getInstance().reportClick(key, uuid, adSource);
                        int index = nativeExpressADViewList.indexOf(feedAd);
                        onYdAdClick(index, "");
                    }

                    @Override
                    public void onADExposed() {
                        if (exposed) {
                            return;
                        }
                        exposed = true;
                        // The display report is posted to the calling thread's looper, so
                        // listener.onAdShow below runs before the report is sent.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                Timber.d("onADExposure");
                                ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                            }
                        });
                        int index = nativeExpressADViewList.indexOf(feedAd);
                        if (listener != null) {
                            listener.onAdShow(index);
                        }
                    }

                    @Override
                    public void onADExposureFailed(int i) {
                        Timber.d("onADExposureFailed");
                    }

                    @Override
                    public void onADStatusChanged() {
                        Timber.d("onADStatusChanged");
                    }

                    @Override
                    public void onAdUnionClick() {
                        Timber.d("onAdUnionClick");
                    }
                });
            }
            // Delivers views only for non-null responses, in response order.
            onYdAdSuccess(resultViewList);
        }

        @Override
        public void onVideoDownloadSuccess() {
            Timber.d("onVideoDownloadSuccess");
        }

        @Override
        public void onVideoDownloadFailed() {
            Timber.d("onVideoDownloadFailed");
        }
        @Override
        public void onLpClosed() {
            Timber.d("onLpClosed");
        }
    };

    @Override
    protected void disposeError(YdError error) {
        Timber.d("disposeError: %s", new YdError(error.getCode(), error.getMsg()));
        ErrorInfo errorInfo = new ErrorInfo();
        // Codes are stringified into ErrorInfo before being passed to onFailed().
        errorInfo.adv_id = adSource.adv_id + "";
        errorInfo.tagid = adSource.tagid;
        errorInfo.code = error.getCode() + "";
        errorInfo.msg = error.getMsg();
        onFailed(errorInfo);
    }

    @Override
    public void destroy() {
        super.destroy();

        // Both lists are cleared and nulled, so a later biddingResult() finds no responses and
        // does nothing.
        if (nativeExpressADViewList != null) {
            nativeExpressADViewList.clear();
            nativeExpressADViewList = null;
        }
        if (resultViewList != null) {
            resultViewList.clear();
            resultViewList = null;
        }
    }

    private static int networkType() { return 10; }

    @Override
    public void resume() {

    }
}
