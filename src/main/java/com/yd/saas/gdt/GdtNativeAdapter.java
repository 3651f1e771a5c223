/*
 * Adapts the ad SDK's unified native ads to the adapter framework: load registers this class under
 * a network key when the SDK class is present, handle initializes the SDK and requests adCount
 * ads, and the SDK answers through onADLoaded or onNoAD. Ads from a successful load are kept in
 * adDataList, which the lifecycle, sound, video and bidding calls walk, so those calls act only
 * after a load. Each ad becomes a YdNativePojo through its own GdtPojoTransfer, whose listeners
 * call reportExposure and reportClick here. SDK failures and empty results go through disposeError
 * into onFailed.
 */
package com.yd.saas.gdt;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewNativeAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.common.pojo.YdNativePojo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.gdt.config.GDTManagerHolder;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class GdtNativeAdapter extends AdViewNativeAdapter implements NativeADUnifiedListener {
    private NativeUnifiedAD mAdManager;
    /**
     * Ads from the latest successful load; onADLoaded replaces the contents instead of appending,
     * and the list starts empty, so control calls made before a load do nothing.
     */
    private List<NativeUnifiedADData> adDataList = new ArrayList<>();

    /**
     * Set in handle to the live activity when there is one, otherwise to contextReference;
     * GdtPojoTransfer also reads it when it builds a fallback view group.
     */
    public Context mContext = null;
    /**
     * Boot-clock time taken when the request is sent; onADLoaded subtracts it to get the response
     * time.
     */
    private long reqTime;

    public static void load(AdViewAdRegistry registry) {
        Timber.d("load");
        try {
            // Class.forName throws instead of returning null when the SDK is absent, so in that
            // case registration is skipped through the catch block.
            if (Class.forName("com.qq.e.ads.nativ.NativeUnifiedAD") != null) {
                registry.registerClass("广点通_" + networkType(), GdtNativeAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    private static int networkType() {
        return 3;
    }

    /**
     * Reports bid outcomes only for client-side bid ads with at least one loaded ad. A win sends
     * the winning eCPM to every ad, and a loss maps failureCode to a reason for reqBidResult: 5 or
     * 950 gives "3", 2 gives "1", and 1 or 7 gives "2".
     */
    @Override
    public void biddingResult(boolean isWin, int maxWinECPM, int firstLossECPM, int failureCode) {
        if (null != adSource && adSource.isC2SBidAd) {
            if (null != adDataList) {
                if (adDataList.size() > 0) {
                    if (isWin) {
                        for (NativeUnifiedADData adData : adDataList) {
                            adData.sendWinNotification(maxWinECPM);
                        }
                    } else {
                        //loss reason
                        if (failureCode == 5 || failureCode >= 900) {
                            reqBidResult(maxWinECPM, "3");
                        } else {
                            if (failureCode == 2) {
                                reqBidResult(maxWinECPM, "1");
                            } else {
                                reqBidResult(maxWinECPM, "2");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the same loss notice to every loaded ad, with the winning eCPM, a fixed 1 and the
     * reason chosen by biddingResult.
     */
    private void reqBidResult(int maxWinECPM, String loss_reason) {
        if (null != adDataList) {
            if (adDataList.size() != 0) {
                for (NativeUnifiedADData adData : adDataList) {
                    adData.sendLossNotification(maxWinECPM, 1, loss_reason);
                }
            }
        }
    }

    /**
     * Does nothing until isConfigDataReady. The request is reported and reqTime is taken before
     * loadData, so the measured response time covers the whole SDK round trip. SDK bid ads pass
     * adSource.token to the loader and start sdkBidTimeHandler with adSource.timeout as the delay;
     * other ads use the plain constructor.
     */
    @Override
    public void handle() {
        Timber.d("handle");
        if (isConfigDataReady()) {
            if (null != activityRef && null != activityRef.get()) {
                mContext = activityRef.get();
            } else {
                mContext = contextReference;
            }
            ReportHelper.getInstance().reportRequest(key, uuid, adSource, adCount);
            reqTime = DeviceUtil.getBootTime();
            if (adSource != null) {
                //初始化GDT的sdk
                GDTManagerHolder.init(mContext, adSource.app_id);
                if(adSource.isSDKBidAd){
                    //如果是广点通SDK竞价广告
                    isSdkBidAd = true;
                    if(null != sdkBidTimeHandler){
                        sdkBidTimeHandler.sendEmptyMessageDelayed(0, adSource.timeout);
                    }
                    mAdManager = new NativeUnifiedAD(mContext, adSource.tagid, this, adSource.token);
                } else {
                    //非SDK竞价广告
                    mAdManager = new NativeUnifiedAD(mContext, adSource.tagid, this);
                }
                //视频时长
                mAdManager.setMaxVideoDuration(15);
                mAdManager.loadData(adCount);
            }
        }
    }


    /**
     * Called by the exposure callback that GdtPojoTransfer registers; it reports the display and
     * then passes the ad's position in the loaded list to the listener.
     */
    void reportExposure(String uuid, int index){
        ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
        if (null != listener) {
            listener.onAdShow(index);
        }
    }

    @Override
    public void destroy() {
        // The base cleanup runs first, then each loaded ad is destroyed.
        super.destroy();
        if (adDataList != null) {
            for (NativeUnifiedADData adData : adDataList) {
                adData.destroy();
            }
        }
    }

    @Override
    public void resume() {
        if (adDataList != null) {
            for (NativeUnifiedADData adData : adDataList) {
                adData.resume();
            }
        }
    }

    /**
     * Forwards the click index to the listener and reports the click, and does both only when a
     * listener is set.
     */
    void reportClick(int index, String uuid, String content) {
        if (null != listener) {
            listener.onAdClick(index);
            ReportHelper.getInstance().reportClick( key, uuid, adSource);
        }
    }

    @Override
    public void soundControl(boolean enable) {
        if (null != adDataList) {
            if (adDataList.size() > 0) {
                for (NativeUnifiedADData adData : adDataList) {
                    //设置静音状态，您可以在视频初始化时（重新加载时）或者视频播放时设置
                    adData.setVideoMute(!enable);//参数为true代表静音，为false代表非静音
                }
            }
        }
    }

    @Override
    public void startVideo() {
        if (null != adDataList) {
            if (adDataList.size() > 0) {
                for (NativeUnifiedADData adData : adDataList) {
                    adData.startVideo();
                }
            }
        }
    }

    @Override
    public void pauseVideo() {
        for (NativeUnifiedADData adData : adDataList) {
            adData.pauseVideo();
        }
    }

    @Override
    public void resumeVideo() {
        for (NativeUnifiedADData adData : adDataList) {
            adData.resumeVideo();
        }
    }

    @Override
    public void stopVideo() {
        for (NativeUnifiedADData adData : adDataList) {
            adData.stopVideo();
        }
    }

    /**
     * Builds an ErrorInfo with adv_id and code turned into strings, plus tagid and the message,
     * and passes it to onFailed. It is used for SDK no-fill and for an empty loaded list.
     */
    @Override
    protected void disposeError(YdError warn) {
        Timber.d("disposeError，%s", new YdError(warn.getCode(), warn.getMsg()));
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.adv_id = "" + adSource.adv_id;
        errorInfo.tagid = adSource.tagid;
        errorInfo.code = "" + warn.getCode();
        errorInfo.msg = warn.getMsg();
        onFailed(errorInfo);
    }

    @Override
    public void onNoAD(AdError adError) {
        Timber.d("onNoAD");
        disposeError(new YdError(adError.getErrorCode(), adError.getErrorMsg()));
    }

    /**
     * The response time is recorded and the response reported before the list is checked, so an
     * empty result still counts as a response and then fails with code 110. On success the ads
     * replace adDataList, and for C2S bid ads the first ad's eCPM becomes adSource.price. Pojos
     * are delivered only when getContext() is non-null.
     */
    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        Timber.d("onADLoaded");
        //收到响应.
        adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
        ReportHelper.getInstance().reportResponse(key, uuid, adSource);
        if (null == list || list.size() == 0) {
            disposeError(new YdError(110, "未能获取到广告信息"));
        } else {
            if(null != adDataList){
                adDataList.clear();
                adDataList.addAll(list);
            }
            if (null != adSource && adSource.isC2SBidAd) {
                adSource.price = adDataList.get(0).getECPM();
            }
            List<YdNativePojo> pojos = new ArrayList<>();
            Context context = getContext();
            if (context != null) {
                int ecpm;
                // The eCPM stamped on every pojo is the price when it is positive, otherwise
                // bidfloor; for example, price 0 and floor 50 give 50.
                if (null != adSource && adSource.price > 0) {
                    //如果是C2C竞价广告
                    ecpm = adSource.price;
                } else {
                    ecpm = adSource.bidfloor;
                }
                for (NativeUnifiedADData ad : list) {
                    // This position in the loaded list is the index later passed to onAdShow and
                    // onAdClick.
                    int i = list.indexOf(ad);
                    if (isSdkBidAd) {
                        // For SDK bid ads the floor, not the ad's own eCPM, is sent back as the
                        // bid price.
                        ad.setBidECPM(adSource.bidfloor);
                    }
                    GdtPojoTransfer gdtPojoTransfer = new GdtPojoTransfer();
                    // Mute is set before conversion so it matches the current isSoundEnable.
                    ad.setVideoMute(!isSoundEnable);
                    YdNativePojo ydNativePojo = gdtPojoTransfer.gdtToYd(context, i, ad, showLogo, this, ecpm);
                    ydNativePojo.adOriginName = adSource.advName;
                    ydNativePojo.uuid = this.uuid;
                    pojos.add(ydNativePojo);
                }
                onADLoadedCb(pojos);
            }
        }
    }

    /**
     * Playback options used by GdtPojoTransfer when it binds a video ad's MediaView: autoplay
     * policy 1, muted autoplay, cover image, progress bar and detail page on click, with user
     * pause control turned off.
     */
    public VideoOption getVideoOption(){
        VideoOption.Builder builder = new VideoOption.Builder();
        //设置视频自动播放策略
        builder.setAutoPlayPolicy(1);
        //设置是否静音
        builder.setAutoPlayMuted(true);
        //设置视频封面过载时是否需要显示视频封面
        builder.setNeedCoverImage(true);
        //设置用户是否可拖动进度条
        builder.setNeedProgressBar(true);
        //设置是否可以点击视频时进入视频详情页
        builder.setEnableDetailPage(true);
        //设置用户是否可暂停视频
        builder.setEnableUserControl(false);

        return builder.build();
    }

}
