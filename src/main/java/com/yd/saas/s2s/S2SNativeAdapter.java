/*
 * Loads native ads from the S2S request layer and turns each returned AdInfoPoJo into a
 * YdNativePojo that the host app renders. handle() reports the request, arms an API-bid timeout
 * when the source asks for one, and starts a NativeReq. That request's listener cancels the
 * timeout, then either reports failure or builds one pojo per ad and delivers the list through
 * onADLoadedCb. Each pojo owns its own S2SVideoView and exposure flag, writes touch and click
 * positions into its AdInfoPoJo, and routes clicks through handleAdClick. The received ad list is
 * kept so biddingResult can later report the auction outcome for every ad.
 */
package com.yd.saas.s2s;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewNativeAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.common.pojo.YdNativePojo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.s2s.sdk.ad.NativeReq;
import com.yd.saas.s2s.sdk.helper.AdInfoPoJo;
import com.yd.saas.s2s.sdk.helper.CommJumpHelper;
import com.yd.saas.s2s.sdk.helper.CommReportHelper;
import com.yd.saas.s2s.sdk.helper.OnYqAdListener;
import com.yd.saas.s2s.sdk.helper.ViewVisibleHelper;
import com.yd.saas.s2s.sdk.helper.VisibilityListener;
import com.yd.saas.s2s.sdk.util.CommonUtil;
import com.yd.saas.s2s.sdk.util.S2SVideoPlayListener;
import com.yd.saas.s2s.sdk.util.S2SVideoView;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class S2SNativeAdapter extends AdViewNativeAdapter {

    /**
     * Request object created in handle(); held only so destroy() can drop the reference.
     */
    private NativeReq nativeReq;
    /**
     * Boot-time timestamp taken just before the request, used to compute adSource.responseTime
     * when ads arrive.
     */
    private long requestTime;
    /**
     * Every video view created by buildNativePojo, one per ad, so soundControl can change all of
     * them at once.
     */
    private List<S2SVideoView> videoViews = new ArrayList<>();
    /**
     * Last CustomizeVideo created for a video ad; each pojo reads its own instance from its holder
     * array instead of this field.
     */
    private YdNativePojo.CustomizeVideo customVideo;
    /**
     * Visibility tracker shared by the adapter; bindViewGroup assigns a new instance on every
     * automatic-report binding.
     */
    private ViewVisibleHelper visibleHelper;

    /**
     * Ads from the latest successful response; biddingResult reports against these.
     */
    private List<AdInfoPoJo> adInfoList;

    /**
     * Message code for the API-bid timeout: the same code is posted, removed on any response, and
     * matched when the message fires.
     */
    private int timeoutMessageWhat = 0;
    /**
     * Runs on the main thread; if the timeout message is still queued when adSource.timeout
     * elapses, the load is failed through disposeError.
     */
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
     * 竞价结果，按胜出或竞败上报每条广告
     *
     * @param win    竞价是否胜出
     * @param winBid 写入广告信息的价格
     */
    @Override
    public void biddingResult(final boolean win, int winBid, int loseBid, final int lossReason) {
        // Nothing is reported when no ads were received; otherwise every ad gets winBid as its
        // price and one success or failure report, chosen by win.
        if (adInfoList != null && adInfoList.size() != 0){
            if (win){
                for(AdInfoPoJo adInfo:adInfoList){
                    adInfo.price = winBid;
                    CommReportHelper.getInstance().reportApiBidSuccess(adInfo);
                }
            }else {
                for(AdInfoPoJo adInfo:adInfoList){
                    adInfo.price = winBid;
                    CommReportHelper.getInstance().reportApiBidFail(adInfo);
                }
            }
        }
    }

    /**
     * Registers this adapter under "s2s_" plus getAdType(), i.e. "s2s_3", only when the NativeReq
     * class can be loaded; otherwise the exception is logged and nothing is registered.
     */
    public static void load(AdViewAdRegistry registry) {
        Timber.d("load");
        try {
            Class<?> sspClass = Class.forName("com.yd.saas.s2s.sdk.ad.NativeReq");
            if (sspClass != null) {
                registry.registerClass("s2s_" + getAdType(), S2SNativeAdapter.class);
            }
        } catch (ClassNotFoundException cnf) {
            Timber.e(cnf);
        }
    }

    @Override
    public void handle() {
        Timber.d("handle");
        // Without a listener there is nobody to report a failure to, so the call just logs and
        // stops.
        if (listener == null) {
            Timber.d("回调监听未初始化");
            return;
        }
        if (activityRef == null) {
            listener.onAdFailed(new YdError("未能获取到上下文"));
            return;
        }
        // Sizes below 1 count as unset and are replaced by 690 by 388 before being passed to
        // NativeReq.
        if (width < 1) width = 690;
        if (height < 1) height = 388;
        // For API-bid sources the timeout message is posted before the request; whichever comes
        // first, a response or the delayed message, decides the outcome, because both response
        // callbacks remove the message.
        if (adSource.isApiBidAd) {
            isApiBidAd = adSource.isApiBidAd;
            if (null != timeoutHandler) {
                timeoutHandler.sendEmptyMessageDelayed(timeoutMessageWhat, adSource.timeout);
            }
        }
        // The request is reported with the requested ad count before the response-time clock
        // starts.
        ReportHelper.getInstance().reportRequest(this.key, this.uuid, adSource, adCount);
        requestTime = DeviceUtil.getBootTime();
        this.nativeReq = new NativeReq(
            adSource,
            activityRef.get(),
            key,
            uuid,
            adCount,
            width,
            height,
            new OnYqAdListener() {

                @Override
                public void onADExposure() {
                    Timber.d("onADExposure");
                }

                @Override
                public void onAdClick(String clickId) {
                    Timber.d("onAdClick");
                }

                @Override
                public void onAdFailed(YdError clientADError) {
                    // Cancels the pending timeout first so the timeout cannot report a second
                    // failure, then converts the SDK error into an ErrorInfo carrying this
                    // source's adv_id and tagid.
                    if (timeoutHandler != null) {
                        timeoutHandler.removeMessages(timeoutMessageWhat);
                    }
                    Timber.d("onAdFailed: %s", clientADError.toString());
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.adv_id = adSource.adv_id + "";
                    errorInfo.tagid = adSource.tagid;
                    errorInfo.code = clientADError.getCode() + "";
                    errorInfo.msg = clientADError.getMsg();
                    onFailed(errorInfo);
                }

                @Override
                public void onNativeAdReceived(List<AdInfoPoJo> list) {
                    if (timeoutHandler != null) {
                        timeoutHandler.removeMessages(timeoutMessageWhat);
                    }
                    Timber.d("onNativeAdReceived");
                    // Response time is the boot-time difference since handle() sent the request,
                    // e.g. 1200 ms at request and 1550 ms now gives 350 ms.
                    adSource.responseTime = DeviceUtil.getBootTime() - requestTime;
                    ReportHelper.getInstance().reportResponse(key, uuid, adSource);

                    adInfoList = list;

                    List<YdNativePojo> nativeAdList = new ArrayList<>();
                    // Each ad's index in the list becomes the position later passed to onAdShow
                    // and onAdClick.
                    for (AdInfoPoJo adInfo : list) {
                        nativeAdList.add(buildNativePojo(adInfo, list.indexOf(adInfo)));
                    }

                    onADLoadedCb(nativeAdList);
                }

                @Override
                public void onAdViewReceived(View view) {
                    Timber.d("onAdViewReceived");
                }

                @Override
                public void onAdClose(View view) {

                }
            }
        );
    }

    /**
     * 设置视频是否有声音
     */
    @Override
    public void soundControl(boolean b) {
        // Applies to every video view created so far, including those from earlier loads.
        if (videoViews != null && videoViews.size() > 0) {
            for (S2SVideoView videoView : videoViews) {
                videoView.setSoundEnable(b);
            }
        }
    }

    @Override
    protected void disposeError(YdError error) {
        // The timeout handler also ends up here; the error is wrapped as ErrorInfo with this
        // source's adv_id and tagid and handed to onFailed.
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
        super.destroy();

        // Only the reference is dropped; no call is made on the request itself.
        if (nativeReq != null) {
            nativeReq = null;
        }
    }

    /**
     * Builds the host-facing pojo for one ad. A video view is created for every ad, video or not,
     * and added to videoViews; the CustomizeVideo is created only for video ads and reaches the
     * pojo through a one-element array, because the pojo is constructed before it exists.
     */
    private YdNativePojo buildNativePojo(final AdInfoPoJo adInfo, final int position) {
        S2SVideoView videoView = new S2SVideoView(getActivity());
        videoView.setSoundEnable(isSoundEnable);
        final YdNativePojo.CustomizeVideo[] videoHolder = new YdNativePojo.CustomizeVideo[1];
        YdNativePojo nativePojo = new YdNativePojo() {

            // Per-pojo flag so display is reported and onAdShow fired at most once, even if the
            // visibility listener fires repeatedly.
            private boolean exposed = false;

            /**
             * 视频广告view
             */
            @Override
            public View getAdView() {
                // A view is returned only for ctype 2 creatives with a non-empty video_url; every
                // other ad gets null and has to be rendered from its image fields.
                if (adInfo != null
                    &&
                    adInfo.creative != null
                    &&
                    !TextUtils.isEmpty(adInfo.video_url)
                    &&
                    adInfo.creative.ctype == 2) {

                    videoView.setVideo(adInfo);
                    videoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stores playback progress at click time in milliseconds and in whole
                            // seconds, e.g. 12500 becomes 12.
                            adInfo.PROGRESS = videoView.getProgress();
                            adInfo.PROGRESS_SEC = videoView.getProgress() / 1000L;
                            if (listener != null && adInfo != null) {
                                handleAdClick(position, adInfo);
                            }
                        }
                    });

                    return videoView;
                }

                return null;
            }

            /**
             * 绑定接收信息流广告的ViewGroup，用于上报和点击
             *
             * @param container 广告容器
             */
            @Override
            public void bindViewGroup(final ViewGroup container) {
                //判断是否需要自动上报
                if (!isManualReport) {
                    // Automatic exposure tracking runs only when the host has not chosen manual
                    // reporting.
                    if (visibleHelper == null) {
                        visibleHelper = new ViewVisibleHelper();
                    }
                    visibleHelper = new ViewVisibleHelper();
                    visibleHelper.registerView(container, new VisibilityListener() {
                        @Override
                        public void exposure() {
                            if (!exposed) {
                                exposed = true;

                                // Records the container's size at exposure time, reports the
                                // display to the ad server, then stores the creative id on
                                // adSource so the platform display report carries it.
                                adInfo.realWidth = container.getWidth();
                                adInfo.realHeight = container.getHeight();
                                CommReportHelper.getInstance().reportDisplay(adInfo);
                                if (adInfo != null && adInfo.creative != null && !TextUtils.isEmpty(adInfo.creative.cid)) {
                                    adSource.creative_id = adInfo.creative.cid;
                                }
                                ReportHelper.getInstance().reportDisplay(key, uuid, adSource);

                                // Installed only after exposure; stamps down and up coordinates
                                // and boot times on the ad and returns false so the container's
                                // normal click handling still runs.
                                container.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View view, MotionEvent motionEvent) {
                                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                                            adInfo.down_x = (int) motionEvent.getX();
                                            adInfo.down_y = (int) motionEvent.getY();
                                            adInfo.DOWN_TIME = DeviceUtil.getBootTime();
                                        }
                                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                            adInfo.up_x = (int) motionEvent.getX();
                                            adInfo.up_y = (int) motionEvent.getY();
                                            adInfo.UP_TIME = DeviceUtil.getBootTime();
                                        }
                                        return false;
                                    }
                                });

                                if (listener == null) return;
                                listener.onAdShow(position);
                            }
                        }
                    });
                }
            }

            @Override
            public void render() {
            }

            /**
             * 封装被点击的view
             *
             * @param clickViews 需要绑定点击事件的view
             */
            @Override
            public void bindClickViews(List<View> clickViews) {
                //进行点击事件绑定
                for (View view : clickViews) {
                    // Records down and up coordinates on the ad, without times, and returns false
                    // so the click listener below still receives the click.
                    view.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent motionEvent) {
                            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                                adInfo.down_x = (int) motionEvent.getX();
                                adInfo.down_y = (int) motionEvent.getY();
                            }
                            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                adInfo.up_x = (int) motionEvent.getX();
                                adInfo.up_y = (int) motionEvent.getY();
                            }
                            return false;
                        }
                    });
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Clicks rejected by CommonUtil.isValidClick are ignored; accepted
                            // ones store the view's position within its parent and its absolute
                            // screen position before the click is handled.
                            if (CommonUtil.isValidClick()) {
                                if (adInfo != null) {
                                    adInfo.r_pos_x = (int) v.getX();
                                    adInfo.r_pos_y = (int) v.getY();
                                    int[] location = new int[2];
                                    v.getLocationOnScreen(location);
                                    adInfo.a_pos_x = location[0];
                                    adInfo.a_pos_y = location[1];
                                }
                                if (listener == null) return;
                                if (adInfo != null) {
                                    handleAdClick(position, adInfo);
                                }
                            }
                        }
                    });
                }
            }

            /**
             * 自定义格式返回视频相关参数
             *
             * @return 视频参数
             */
            @Override
            public CustomizeVideo getCustomVideo() {
                // Null for non-video ads, since the holder is filled only by the video check
                // below.
                return videoHolder[0];
            }
        };

        //普通设置属性的地方
        nativePojo.title = adInfo.title;
        nativePojo.desc = adInfo.description;
        nativePojo.iconUrl = adInfo.logo_icon;
        nativePojo.imgUrl = adInfo.img_url;
        nativePojo.uuid = this.uuid;
        nativePojo.appPage = adInfo.click_url;

        nativePojo.acType = adInfo.ac_type;

        //秒转毫秒
        nativePojo.videoDuration = adInfo.VIDEO_TIME * 1000;

        // Renders the channel name as a small white-on-translucent label bitmap with rounded
        // corners for cornerMark; its width is the measured text plus one extra character, and any
        // failure leaves cornerMark unset.
        try {
            TextView textView = new TextView(getContext());
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setBackgroundColor(Color.parseColor("#80000000"));
            textView.setText(adInfo.advName);
            textView.setTextSize(11);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(10, 5, 10, 5); //水平 垂直
            Bitmap bitmap = DeviceUtil.getViewBitmap(textView, (int) textView.getPaint().measureText(textView.getText().toString() + "5"), DeviceUtil.dip2px(20));
            Bitmap roundBit = DeviceUtil.bitmapToRoundCorner(bitmap, 10);
            nativePojo.cornerMark = roundBit;
        } catch (Throwable e) {
        }

        nativePojo.adOriginName = adInfo.advName;//存入渠道名称

        // Both fields on the shared adSource take this ad's price, so after several ads are built
        // they hold the last ad's price, and ecpm below equals this ad's price.
        adSource.price = adInfo.price;
        adSource.bidfloor = adInfo.price;

        nativePojo.ecpm = adSource.price > 0 ? adSource.price : adSource.bidfloor;

        //1=下载
        if ("1".equals(adInfo.ac_type)) {
            nativePojo.btnText = "开始下载";
        } else {
            nativePojo.btnText = "查看详情";
        }

        // Forwards player start, completion and errors to whatever video event listener the host
        // has set on this pojo at that moment.
        videoView.setVideoPlayListener(new S2SVideoPlayListener() {
            @Override
            public void onVideoPlayStart() {
                if (nativePojo.getVideoEventListener() != null) {
                    nativePojo.getVideoEventListener().onVideoStart(nativePojo);
                }
            }

            @Override
            public void onVideoPlayComplete() {
                if (nativePojo.getVideoEventListener() != null) {
                    nativePojo.getVideoEventListener().onVideoComplete(nativePojo);
                }
            }

            @Override
            public void onVideoPlayError(int i, int i1) {
                if (nativePojo.getVideoEventListener() != null) {
                    nativePojo.getVideoEventListener().onVideoError(nativePojo);
                }
            }
        });
        videoViews.add(videoView);

        //判断视频广告
        if (adInfo != null
            &&
            adInfo.creative != null
            &&
            !TextUtils.isEmpty(adInfo.video_url)
            &&
            adInfo.creative.ctype == 2) {
            // The same instance goes into the holder read by getCustomVideo and into the
            // customVideo field; only start and finish are reported, each with the ad's
            // VIDEO_TIME.
            customVideo = videoHolder[0] = new YdNativePojo.CustomizeVideo() {
                /**
                 * 获取广告素材的视频url
                 *
                 * @return 此广告视频素材的url
                 */
                @Override
                public String getVideoUrl() {
                    return adInfo.video_url;
                }

                /**
                 * 上报视频
                 */
                @Override
                public void reportVideoStart() {
                    CommReportHelper.getInstance().reportVideoStart(adInfo, adInfo.VIDEO_TIME);
                }

                @Override
                public void reportVideoPause(long l) {
                }

                @Override
                public void reportVideoAutoStart() {
                }

                @Override
                public void reportVideoStartError(int i, int i1) {
                }

                @Override
                public void reportVideoContinue(long l) {
                }

                @Override
                public void reportVideoFinish() {
                    CommReportHelper.getInstance().reportVideoEnd(adInfo, adInfo.VIDEO_TIME);
                }

                @Override
                public void reportVideoError(long l, int i, int i1) {
                }

                @Override
                public void reportVideoBreak(long l) {
                }
            };
        }

        return nativePojo;
    }

    /**
     * Callers check that listener is set first. Order: notify the host, report the click to the ad
     * server, open the ad's target with the current activity, record the creative id, then report
     * the click to the platform.
     */
    private void handleAdClick(int clickIndex, AdInfoPoJo adInfo) {
        listener.onAdClick(clickIndex);
        CommReportHelper.getInstance().reportClick(adInfo);
        CommJumpHelper.getInstance().jump(activityRef.get(), adInfo);
        if (adInfo != null && adInfo.creative != null && !TextUtils.isEmpty(adInfo.creative.cid)) {
            adSource.creative_id = adInfo.creative.cid;
        }
        ReportHelper.getInstance().reportClick(S2SNativeAdapter.this.key, S2SNativeAdapter.this.uuid, adSource);
    }

    /**
     * Value appended to "s2s_" to form the registry key.
     */
    private static int getAdType() {
        return 3;
    }
}
