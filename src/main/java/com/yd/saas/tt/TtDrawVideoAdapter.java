/*
 * Loads draw-feed video ads through the openadsdk SDK and wraps each one as a YdNativePojo for the
 * host framework. handle() reports a request for adCount ads and initialises the shared SDK holder
 * with the current activity. It then asks for adCount draw ads with 1080x1920 images. In
 * onDrawFeedAdLoad each ad gets the download activity, a video listener and interruptible
 * playback. Each ad is then wrapped in a pojo whose getAdView builds a full-size frame with a
 * bottom-left overlay through initAdViewAndAction. Clicks and shows are reported per ad index
 * through ReportHelper and listener, and failures go through disposeError to onFailed.
 */
package com.yd.saas.tt;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewDrawVideoAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.common.pojo.YdNativePojo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.tt.config.TTAdManagerHolder;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 穿山甲信息流广告
 */
public class TtDrawVideoAdapter extends AdViewDrawVideoAdapter {

    /**
     * Registers under "头条_" plus networkType() only if TTAdNative can be loaded. Otherwise the
     * exception is logged and the adapter is not registered.
     */
    public static void load(AdViewAdRegistry registry) {
        try {
            Class.forName("com.bytedance.sdk.openadsdk.TTAdNative");
            registry.registerClass("头条_" + networkType(), TtDrawVideoAdapter.class);
        } catch (ClassNotFoundException e) {
            Timber.e(e, "注册失败: %s", e.getMessage());
        }
    }

    /**
     * Boot-time stamp taken before the SDK request. onDrawFeedAdLoad subtracts it from the current
     * boot time to set adSource.responseTime.
     */
    private long reqTime;

    @Override
    public void handle() {
        Timber.d("handle");
        if (isConfigDataReady()) {
            // The request is reported with adCount, the same number later passed to the ad slot.
            ReportHelper.getInstance().reportRequest(key, uuid, adSource,adCount);

            reqTime = DeviceUtil.getBootTime();
            // 初始化SDK
            if (!TTAdManagerHolder.newInstance().init(activityRef.get(), adSource.app_id)) {
                disposeError(new YdError(-1, "TT not init."));
                return;
            }
            TTAdManager mTTAdManager = TTAdManagerHolder.get();
            // A null manager goes straight to listener.onAdFailed and skips onFailed. When
            // listener is null, nothing is reported.
            if (mTTAdManager == null) {
                if(listener == null) return;
                listener.onAdFailed(new YdError("no ad fill"));
                return;
            }
            TTAdNative mTTAdNative = mTTAdManager.createAdNative(activityRef.get());

            mTTAdNative.loadDrawFeedAd(new AdSlot.Builder()
                            .setCodeId(adSource.tagid)
                            .setImageAcceptedSize(1080, 1920)
                            .setAdCount(adCount)
                            .build(),
                    new TTAdNative.DrawFeedAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            // Keeps the SDK code and folds both code and message into the error
                            // text.
                            disposeError(new YdError(code, "loadDrawFeedAd，onError，code: "+ code +", msg: " + message));
                        }

                        @Override
                        public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
                            Timber.d("onNativeAdLoad: %s", (ads != null ? ads.size(): "null"));
                            // Response time and the response report are recorded before the empty
                            // check. An empty or null list therefore still counts as a response,
                            // and then fails with code 110.
                            adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                            ReportHelper.getInstance().reportResponse(key, uuid, adSource);

                            if (null == ads || ads.isEmpty()) {
                                disposeError(new YdError(110, "未能获取到广告信息"));
                                return;
                            }

                            // A positive adSource.price wins; otherwise bidfloor is used. For
                            // example, price 0 with bidfloor 50 gives 50, while price 80 gives 80.
                            int bidding = 0;
                            if (adSource.price > 0) {
                                bidding = adSource.price;
                            } else {
                                bidding = adSource.bidfloor;
                            }

                            List<YdNativePojo> temp_ads = new ArrayList<>();
                            for (TTDrawFeedAd ad : ads) {
                                // indexOf returns the first position of an equal element, so for
                                // distinct ads this is the loop position. It becomes the index
                                // passed to the click and show callbacks.
                                final int index = ads.indexOf(ad);
                                // Gives the ad the current activity for download handling.
                                ad.setActivityForDownloadApp(getActivity());

                                ad.setDrawVideoListener(new TTDrawFeedAd.DrawVideoListener() {

                                    @Override
                                    public void onClick() {
                                    }

                                    @Override
                                    public void onClickRetry() {
                                    }
                                });
                                ad.setCanInterruptVideoPlay(true);
                                // Each ad is wrapped in its own pojo that captures the ad and its
                                // index. Only getAdView does work; the bind and render methods are
                                // empty.
                                temp_ads.add(new YdNativePojo() {

                                    @Override
                                    public View getAdView() {
                                        // Each call builds a new FrameLayout. The SDK view is put
                                        // at child position 0 with MATCH_PARENT (-1) size, so the
                                        // overlay added afterwards draws on top of it.
                                        FrameLayout adView = new FrameLayout(getActivity());
                                        adView.addView(ad.getAdView(), 0, new FrameLayout.LayoutParams(-1, -1));
                                        initAdViewAndAction(ad, adView, index);
                                        return adView;
                                    }

                                    @Override
                                    public void bindViewGroup(ViewGroup adContainerView) {

                                    }

                                    @Override
                                    public void render() {

                                    }

                                    @Override
                                    public YdNativePojo.CustomizeVideo getCustomVideo() {
                                        // No CustomizeVideo is supplied for these ads.
                                        return null;
                                    }

                                    @Override
                                    public void bindClickViews(List<View> list) {
                                    }

                                });
                            }

                            // All wrapped ads are delivered in one call, in the order the SDK
                            // returned them.
                            onYdAdSuccess(temp_ads);

                        }
                    });
        }
    }

    @Override
    protected void disposeError(YdError error) {
        // Logs a copy of the error, then fills ErrorInfo the same way for every failure: adv_id
        // and code as text, tagid and message.
        Timber.d("disposeError: %s", new YdError(error.getCode(), error.getMsg()));
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.adv_id = adSource.adv_id + "";
        errorInfo.tagid = adSource.tagid;
        errorInfo.code = error.getCode() + "";
        errorInfo.msg = error.getMsg();
        onFailed(errorInfo);
    }

    /**
     * Inflates the overlay layout and fills in the title, description and button text. It places
     * the overlay at the bottom-start corner with left and bottom margins of 10 dip converted to
     * pixels. It then registers the whole frame with the SDK, with title and description as
     * clickable views and the button as the creative view.
     */
    private void initAdViewAndAction(TTDrawFeedAd ad, FrameLayout adFrameView, final int index) {
        LayoutInflater factory = LayoutInflater.from(getActivity());
        View adView = factory.inflate(R.layout.yd_saas_draw_video_item, null, false);
        TextView textDes = (TextView) adView.findViewById(R.id.tv_title);
        textDes.setText(ad.getTitle());
        TextView descriptionTextView = (TextView) adView.findViewById(R.id.tv_desc);
        descriptionTextView.setText(ad.getDescription());
        Button button = (Button) adView.findViewById(R.id.button_creative);
        button.setText(ad.getButtonText());

        int size = DeviceUtil.dip2px(10);

        FrameLayout.LayoutParams adLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        adLP.leftMargin = size;
        adLP.bottomMargin = size;
        adLP.gravity = Gravity.BOTTOM|Gravity.START;
        adFrameView.addView(adView, adLP);

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(textDes);
        clickableViews.add(descriptionTextView);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(button);
        //可以被点击的view, 也可以把convertView放进来意味item可被点击
        ad.registerViewForInteraction(adFrameView, clickableViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                ReportHelper.getInstance().reportClick(key, uuid, adSource);
                if (null != listener) {
                    listener.onAdClick(index);
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                ReportHelper.getInstance().reportClick(key, uuid, adSource);
                if (null != listener) {
                    listener.onAdClick(index);
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                reportDisplay(index);
            }
        });
    }

    /**
     * Only acts when listener is set: the listener is told first, then the click is reported. With
     * no listener, the click is not reported either.
     */
    public void reportClick(int index) {
        if (null != listener) {
            listener.onAdClick(index);
            ReportHelper.getInstance().reportClick(key, uuid, adSource);
        }
    }

    /**
     * The display is always reported. The listener is told through onAdShow only when one is set.
     */
    public void reportDisplay(int index) {
        ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
        if (null != listener) {
            listener.onAdShow(index);
        }
    }

    @Override
    public void destroy() {
        // No ad state is held in a field here, so destroy only delegates to the superclass.
        super.destroy();
    }

    /**
     * Supplies the suffix of the registry key built in load.
     */
    private static int networkType() {
        return 12;
    }

    @Override
    public void resume() {

    }

    @Override
    public void biddingResult(boolean isWin, int secondPrice, int reason, int token) {

    }
}
