/*
 * Keeps one banner ad in the delegate's container and switches it between an in-house ad and a
 * YouDao native ad. start posts to mAdChanger, whose loop runs checkAd on every tick; checkAd
 * either removes the banner or asks the delegate for ad info, and onBannerAdInfoLoaded or
 * onLoadBannerFailed take the result. These choose setToZaldenix, which loads the picture with
 * Glide, or setToYoudao, which requests a native ad and, once its image shows, schedules
 * mBannerRefresher to request again. The callbacks share mBannerAdState and the mAdView/mAdIv
 * pair, and removeBanner resets both.
 */
package com.zaldenix.headlinelibrary.ui.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zaldenix.ad.adblocker.AdBlocker;
import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.ComplexAdInfo;
import com.zaldenix.module.privacy.PrivacyInfoHelper;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.sdk.data.iyu.IyuAdClickEvent;
import com.zaldenix.sdk.data.iyu.IyuNativeAdInfo;
import com.youdao.sdk.nativeads.ImageService;
import com.youdao.sdk.nativeads.NativeErrorCode;
import com.youdao.sdk.nativeads.NativeResponse;
import com.youdao.sdk.nativeads.RequestParameters;
import com.youdao.sdk.nativeads.YouDaoNative;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Shows one banner at a time in the delegate's container. mBannerAdState is 0 when none is shown,
 * 1 for an zaldenix ad and 2 for a YouDao ad. Its handlers bind to the looper of the thread that
 * builds this object.
 */
public class BannerAdManager {
    private final ActionDelegate mDelegate;

    public BannerAdManager(ActionDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Posts the first tick with no delay; mAdChanger then reschedules itself.
     */
    public void start(){
        mAdChanger.sendEmptyMessage(0);
    }

    /**
     * Passing a null token removes every pending message, which ends both the rotation loop and
     * any pending YouDao refresh. The banner view is left in the container.
     */
    public void destroy(){
        mAdChanger.removeCallbacksAndMessages(null);
        mBannerRefresher.removeCallbacksAndMessages(null);
        if (mYouDaoNative != null){
            mYouDaoNative.destroy();
        }
    }

    public void onLoadBannerFailed() {
        Timber.w("load banner failed!");
        // A YouDao banner already on screen keeps its own refresh cycle, so a failed info load
        // leaves it alone.
        if (mBannerAdState == 2) {
            Timber.i("already show youdao banner ad.");
        } else {
            setToYoudao();
        }
    }

    public void onBannerAdInfoLoaded(final ComplexAdInfo adInfo) {
        Timber.i("mBannerAdState : %s while on banner info load", mBannerAdState);
        int time;
        try {
            // classNumber holds the refresh period in seconds: "30" gives 30000 ms, while "0",
            // "-5" or text that does not parse fall back to 10, giving 10000 ms.
            time = Integer.parseInt(adInfo.classNumber);
        } catch (Exception e) {
            Timber.e(e);
            time = 0;
        }
        time = time > 0 ? time : 10;
        mBannerRefreshInterval = time * 1000;
        Timber.i("banner refresh interval: %s ms", mBannerRefreshInterval);
        int type;
        // "ads5", "ads1" and "web" all lead to the in-house banner; "youdao" and any unknown type
        // lead to the YouDao banner.
        switch (adInfo.type) {
            case "ads5":
                type = 1;
                break;
            case "ads1":
                type = 2;
                break;
            case "youdao":
                type = 3;
                break;
            case "web":
                type = 0;
                break;
            default:
                type = -1;
                break;
        }
        switch (type) {
            case 0:
            case 1:
            case 2:
                setToZaldenix(adInfo);
                break;
            default:
                setToYoudao();
                break;
        }
    }

    private void setToZaldenix(final ComplexAdInfo adInfo) {
        // Drops any pending YouDao refresh so that the YouDao cycle stops while an in-house ad is
        // shown.
        mBannerRefresher.removeMessages(0);
        mBannerAdState = 1;
        // The views must exist before the request, because into(mAdIv) needs the ImageView as its
        // target.
        if (isBannerEmpty()) {
            initBanner();
        }
        Glide.with(mDelegate.getContext())
                .load(adInfo.picUrl)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        Timber.e("loading zaldenix ad picture failed!");
                        Timber.e(e);
                        // If the picture fails to load, the code falls back to a YouDao ad.
                        setToYoudao();
                        // Returning false lets Glide go on with its default handling, so it still
                        // sets the drawable on the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        Timber.i("loading zaldenix ad picture complete");
                        // Checked again because the close button may have removed the banner while
                        // the picture was loading.
                        if (isBannerEmpty()) {
                            initBanner();
                        }
                        if (mAdIv != null) {
                            mAdIv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Copies the ad fields into an IyuNativeAdInfo and posts a
                                    // click event on the default EventBus.
                                    IyuNativeAdInfo info = new IyuNativeAdInfo();
                                    info.id = adInfo.id;
                                    info.adId = adInfo.adId;
                                    info.startDate = adInfo.startDate;
                                    info.endDate = adInfo.endDate;
                                    info.picUrl = adInfo.picUrl;
                                    info.type = adInfo.type;
                                    info.linkUrl = adInfo.linkUrl;
                                    info.classNumber = adInfo.classNumber;
                                    info.title = adInfo.title;
                                    EventBus.getDefault().post(new IyuAdClickEvent(info));
                                }
                            });
                        }
                        return false;
                    }
                })
                .into(mAdIv);
    }

    private void setToYoudao() {
        // Stops repeated failures from sending a new request while a YouDao ad is already active.
        // The state becomes 2 before the ad loads; a failure later calls removeBanner, which
        // resets it to 0, so the next tick can try again.
        if (mBannerAdState == 2) {
            Timber.i("already show youdao banner ad.");
            return;
        }
        mBannerRefresher.removeMessages(0);
        mBannerAdState = 2;
        refreshYouDaoBanner();
    }

    private void refreshYouDaoBanner() {
        Timber.i("try to refresh banner ad with YouDao Ad");
        // A request is made only after privacy approval. The YouDaoNative is created once, reused
        // for later requests and released in destroy. Results arrive in mYDNNListener.
        if (mPrivacyHelper.getApproved()) {
            if (mYouDaoNative == null) {
                mYouDaoNative = new YouDaoNative(mDelegate.getContext(),
                        IHeadlineManager.youdaoBannerID, mYDNNListener);
            }
            RequestParameters requestParameters = new RequestParameters.RequestParametersBuilder()
                    .build();
            mYouDaoNative.makeRequest(requestParameters);
        } else {
            Timber.i("privacy not approved, do nothing");
        }
    }

    /**
     * The banner counts as present only when both the container view and its ImageView exist.
     */
    private boolean isBannerEmpty() {
        return mAdView == null || mAdIv == null;
    }

    private void initBanner() {
        // The layout is inflated with attachToRoot false, so it gets the container's layout
        // params, and is then added once by hand.
        mAdView = (RelativeLayout) LayoutInflater.from(mDelegate.getContext())
                .inflate(R.layout.headline_partial_banner_ad, mDelegate.getContainer(), false);
        mDelegate.getContainer().addView(mAdView);
        mAdIv = mAdView.findViewById(R.id.photoImage);
        mAdView.findViewById(R.id.text_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeBanner();
            }
        });
    }

    private void removeBanner() {
        // Setting the state to 0 makes a pending mBannerRefresher message do nothing, and nulling
        // mAdIv tells late image callbacks that the banner is gone. The mAdChanger loop keeps
        // running, so the next tick may show a banner again.
        mBannerAdState = 0;
        if (mAdView != null) {
            mDelegate.getContainer().removeView(mAdView);
            mAdView = null;
            mAdIv = null;
        }
    }

    private void checkAd() {
        // The banner is hidden when ads are switched off globally, when the user is VIP, or when
        // AdBlocker says to block.
        if (!IHeadlineManager.enableAd
                || IyuUserManager.getInstance().isVip()
                || AdBlocker.getInstance().shouldBlockAd()){
            removeBanner();
            return;
        }
        Timber.i("mBannerAdState : %s before get banner ad info", mBannerAdState);
        mDelegate.getBannerAdInfo();
    }

    // 轮播
    private Handler mAdChanger = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            checkAd();
            // The loop always reschedules itself, whatever checkAd decided, until destroy clears
            // it.
            mAdChanger.sendEmptyMessageDelayed(0, IHeadlineManager.bannerAdRefreshInterval);
            return true;
        }
    });
    ImageView mAdIv;
    RelativeLayout mAdView;
    private int mBannerAdState = 0;// 当前是否显示着广告
    /**
     * Milliseconds. The default is 10 s, replaced by every ad info that arrives.
     */
    private long mBannerRefreshInterval = 10 * 1000;
    private Handler mBannerRefresher = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Messages are posted only after a YouDao image is shown. Acting only in state 2 means
            // that a later switch or close cancels the refresh.
            if (mBannerAdState == 2) {
                refreshYouDaoBanner();
            }
            return true;
        }
    });
    private YouDaoNative mYouDaoNative;
    private final PrivacyInfoHelper mPrivacyHelper = PrivacyInfoHelper.getInstance();// 隐私同意处理
    private YouDaoNative.YouDaoNativeNetworkListener mYDNNListener = new YouDaoNative.YouDaoNativeNetworkListener() {
        @Override
        public void onNativeLoad(final NativeResponse nativeResponse) {
            // If the response has no main image URL, nothing is shown and no refresh is scheduled.
            if (nativeResponse.getMainImageUrl() != null) {
                if (isBannerEmpty()) {
                    initBanner();
                }
                List<String> urlList = new ArrayList<>();
                urlList.add(nativeResponse.getMainImageUrl());
                ImageService.get(mDelegate.getContext(), urlList, new ImageService.ImageServiceListener() {
                    @Override
                    public void onSuccess(Map<String, Bitmap> bitmaps) {
                        // ImageService returns its bitmaps keyed by URL, so the image is looked up
                        // by the same URL that was requested.
                        Bitmap bitmap = bitmaps.get(nativeResponse.getMainImageUrl());
                        if (mAdIv == null) {
                            Timber.i("banner removed before youdao image loaded.");
                            return;
                        }
                        if (bitmap != null) {
                            mAdIv.setImageBitmap(bitmap);
                            mAdIv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    nativeResponse.handleClick(mAdIv);
                                }
                            });
                            // The impression is recorded only after the bitmap is on screen, and
                            // the next YouDao request is then timed from that moment.
                            nativeResponse.recordImpression(mAdIv);
                            mBannerRefresher.sendEmptyMessageDelayed(0, mBannerRefreshInterval);
                        } else {
                            Timber.e("bitmap is null!");
                            removeBanner();
                        }
                    }

                    @Override
                    public void onFail() {
                        Timber.e("youdao ImageService load image onFail!");
                        removeBanner();
                    }
                });
            }
        }

        @Override
        public void onNativeFail(NativeErrorCode errorCode) {
            Timber.e("youdao banner onNativeFail! errorCode : %s", errorCode.toString());
            removeBanner();
        }
    };

    /**
     * getContainer is the LinearLayout the banner is added to and removed from; getBannerAdInfo
     * starts the info fetch that checkAd triggers.
     */
    interface ActionDelegate {
        Context getContext();
        LinearLayout getContainer();
        void getBannerAdInfo();
    }
}
