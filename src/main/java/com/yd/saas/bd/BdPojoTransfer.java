/*
 * Turns one feed response into a YdNativePojo for the native adapter. bdToYd copies text, image,
 * size and duration fields and sets the button label, logo bitmap and ecpm. For video ads it also
 * builds and renders an XNativeView, muted unless the adapter has sound enabled, and adds it to
 * the adapter's videoViews. The host binds a container and click views on the returned pojo;
 * render() then registers them with the SDK, so exposure and click events reach the adapter's
 * reportExposure and reportClick. The adapter creates a new instance for each response, because
 * the view fields hold one ad's state.
 */
package com.yd.saas.bd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.yd.saas.common.pojo.YdNativePojo;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告的外层展示视图处理
 */
public class BdPojoTransfer {

    /**
     * Receives click and exposure reports; set on each bdToYd call.
     */
    private BdNativeAdapter adapter;

    YdNativePojo ydNativePojo;
    /**
     * Filled by bindClickViews and bindViewGroup; render registers nothing unless both are set.
     */
    private List<View> clickViewList;
    private ViewGroup viewGroup;
    /**
     * Set only for video ads.
     */
    private XNativeView xNativeView;

    YdNativePojo bdToYd(Context context, int index, final NativeResponse ad, boolean showLogo, BdNativeAdapter adapter, int ecpm) {

        this.adapter = adapter;
        // Video means a positive duration plus a non-empty URL; the same test decides what
        // getAdView returns.
        if (ad.getDuration() > 0 && !TextUtils.isEmpty(ad.getVideoUrl())) {
            xNativeView = new XNativeView(context);
            xNativeView.setNativeItem(ad);
            xNativeView.setVideoMute(!adapter.isSoundEnable);
            xNativeView.render();

            if (ad.getDuration() > 0 && !TextUtils.isEmpty(ad.getVideoUrl())) {
                // The adapter's videoViews list must already exist; BdNativeAdapter creates it
                // before converting.
                adapter.videoViews.add(xNativeView);
            }
        }

        ydNativePojo = new YdNativePojo() {

            @Override
            public View getAdView() {
                // Returns the rendered video view for video ads and null for image ads.
                View view = null;
                if (ad.getDuration() > 0 && !TextUtils.isEmpty(ad.getVideoUrl())) {
                    view = xNativeView;
                }
                return view;
            }

            @Override
            public void bindViewGroup(ViewGroup vg) {
                viewGroup = vg;
            }

            @Override
            public void bindClickViews(List<View> viewList) {
                clickViewList = viewList;
            }

            @Override
            public void render() {
                // Call render after bindViewGroup and bindClickViews. It reads the pojo's uuid
                // when it runs, so the uuid the adapter assigns after bdToYd returns is the one
                // reported.
                func(ad, index, uuid, showLogo);
            }

            @Override
            public CustomizeVideo getCustomVideo() {
                return null;
            }
        };
        ydNativePojo.videoDuration = ad.getDuration();
        ydNativePojo.title = ad.getTitle();
        ydNativePojo.desc = ad.getDesc();
        ydNativePojo.iconUrl = ad.getIconUrl();
        ydNativePojo.imgUrl = ad.getImageUrl();
        ydNativePojo.imgWidth = ad.getMainPicWidth();
        ydNativePojo.imgHeight = ad.getMainPicHeight();
        ydNativePojo.imgList = ad.getMultiPicUrls();
        ydNativePojo.btnText = getADButtonText(ad);
        // The logo drawable is decoded again for every converted response and stored as the corner
        // mark.
        Bitmap mButtonBg = BitmapFactory.decodeResource(context.getResources(), R.drawable.yd_saas_bd_logo);
        ydNativePojo.cornerMark = mButtonBg;
        ydNativePojo.ecpm = ecpm;

        return ydNativePojo;
    }

    /*
     * 锁定外层布局和整个布局内的可点击控件
     */
    private void func(NativeResponse nrAd, final int pos, final String uuid, boolean showAdTag) {
        // Registers the bound container and click views with an empty creative list, so the SDK
        // attaches clicks to those views.
        if (viewGroup != null) {
            if (clickViewList != null) {

                //"广告交互接口，用户定制的交互View列表，将自动为这些view添加点击事件"
                nrAd.registerViewForInteraction(viewGroup, clickViewList, new ArrayList<>(), new NativeResponse.AdInteractionListener() {
                    // Limits exposure reporting to once per registration, even if the SDK signals
                    // again.
                    private boolean isReportExposure = false;

                    @Override
                    public void onAdClick() {
                        if (adapter != null) {
                            adapter.reportClick(pos, uuid, "");
                        }
                    }

                    @Override
                    public void onADExposed() {
                        if (!isReportExposure) {
                            isReportExposure = true;
                            adapter.reportExposure(uuid, pos);
                        }
                    }

                    @Override
                    public void onADStatusChanged() {
                        getADButtonText(nrAd);
                    }

                    @Override
                    public void onADExposureFailed(int i) {
                    }

                    @Override
                    public void onAdUnionClick() {
                    }
                });
            }
        }
    }

    /**
     * True only when version, publisher, privacy link and permission link are all non-empty; any
     * throwable gives false.
     */
    private boolean isDownloadAdNew(NativeResponse nrAd) {
        boolean ret = false;
        try {
            if (!TextUtils.isEmpty(nrAd.getAppVersion()) && !TextUtils.isEmpty(nrAd.getPublisher())
                    && !TextUtils.isEmpty(nrAd.getAppPrivacyLink()) && !TextUtils.isEmpty(nrAd.getAppPermissionLink())) {
                ret = true;
            }
        } catch (Throwable ignored) {
        }
        return ret;
    }

    /**
     * Returns a placeholder for null, a details label for non-download ads and a download label
     * otherwise.
     */
    private String getADButtonText(NativeResponse ad) {
        if (ad == null) {
            return "……";
        }

        if (!isDownloadAdNew(ad)) {
            return "查看详情";
        }
        return "下载";
    }
}
