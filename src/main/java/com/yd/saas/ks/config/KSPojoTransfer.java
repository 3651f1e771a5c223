/*
 * Converts one KsNativeAd into a YdNativePojo for native rendering. ksToYd wraps the video view in
 * a FrameLayout for video material, creates an anonymous pojo, and fills its text, image,
 * duration, logo and ecpm fields. It then attaches a video play listener and, when a video URL
 * exists, a CustomizeVideo that forwards start and end reports to the ad. The pojo's callbacks
 * read this instance's fields rather than copies, so a later ksToYd call on the same instance
 * changes the frame layout seen by earlier pojos. customVideo is replaced only when the new ad has
 * a video URL. bindViewGroup and bindClickViews must run before render, because render registers
 * whatever those fields hold at that moment.
 */
package com.yd.saas.ks.config;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.yd.saas.common.pojo.YdNativePojo;
import com.yd.saas.ks.KSNativeAdapter;
import com.yd.saas.ks.R;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class KSPojoTransfer {
    /**
     * Set by the pojo's bindViewGroup and read by render as the container registered with the SDK.
     */
    private ViewGroup mAdContainer;
    /**
     * Set by bindClickViews; render passes this list to the SDK as the clickable views.
     */
    private List<View> mClickViewList;
    /**
     * Holds the video view for video material and is returned by getAdView; it is shared by every
     * pojo built with this instance.
     */
    private FrameLayout frameLayout = null;

    /**
     * Returned by getCustomVideo; assigned only when an ad has a non-empty video URL.
     */
    private YdNativePojo.CustomizeVideo customVideo;

    public YdNativePojo ksToYd(final Context context, final int index, final KsNativeAd ksNativeAd, final KSNativeAdapter adapter, int ecpm) {

        // material type 1 is video
        if (ksNativeAd.getMaterialType() == 1) {
            if (frameLayout == null) {
                frameLayout = new FrameLayout(context);
            }else{
                frameLayout.removeAllViews();
            }
            View feedVideoView = ksNativeAd.getVideoView(context, new KsAdVideoPlayConfig.Builder()
                    .videoSoundEnable(adapter.isSoundEnable)//是否有声播放
                    .dataFlowAutoStart(true)//流量环境是否自动播放
                    .build());
            // An Android view can have only one parent, so the SDK's video view is detached from
            // any earlier container before it is added below.
            if (feedVideoView.getParent() != null && feedVideoView.getParent() instanceof ViewGroup){
                ((ViewGroup) feedVideoView.getParent()).removeView(feedVideoView);
            }
            frameLayout = new FrameLayout(context);
            // Index 0 with MATCH_PARENT in both directions makes the video fill the frame layout.
            frameLayout.addView(feedVideoView, 0 ,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        }

        YdNativePojo ydNativePojo = new YdNativePojo() {
            @Override
            public View getAdView() {
                // Non-video material has no ad view, so callers get null and must render from the
                // image fields.
                if (ksNativeAd.getMaterialType() != 1) {
                    return null;
                }
                return KSPojoTransfer.this.frameLayout;
            }

            @Override
            public void bindViewGroup(ViewGroup viewGroup) {
                KSPojoTransfer.this.mAdContainer = viewGroup;
            }

            @Override
            public void bindClickViews(List<View> clickableViews) {
                KSPojoTransfer.this.mClickViewList = clickableViews;
            }

            @Override
            public void render() {
                if (ksNativeAd != null) {
                    // Clicks and shows are reported to the adapter with the index this pojo was
                    // built for, which lets the adapter match events to ads in a batch.
                    ksNativeAd.registerViewForInteraction(KSPojoTransfer.this.mAdContainer, KSPojoTransfer.this.mClickViewList, new KsNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                            Timber.d("onAdClicked");
                            if (adapter != null){
                                adapter.reportClick(index);
                            }
                        }

                        @Override
                        public void onAdShow(KsNativeAd ksNativeAd) {
                            Timber.d("onAdShow");
                            if (adapter != null){
                                adapter.reportDisplay(index);
                            }
                        }

                        @Override
                        public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                            return false;
                        }

                        @Override
                        public void onDownloadTipsDialogShow() {

                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {

                        }

                    });
                }
            }

            @Override
            public YdNativePojo.CustomizeVideo getCustomVideo() {
                return KSPojoTransfer.this.customVideo;
            }
        };

        // material types: 0 none, 1 video, 2 single image, 3 image group
        switch (ksNativeAd.getMaterialType()) {
            case 0:
                ydNativePojo.title = "没有广告";
                ydNativePojo.desc = "";
                break;
            case 1:
                ydNativePojo.title = "暂不支持视频自渲染";
                ydNativePojo.desc = "";
                ydNativePojo.videoDuration = ksNativeAd.getVideoDuration();
                break;
            case 2:
                // For single-image material, the URL and size are copied only when the first image
                // exists and isValid; otherwise they keep their defaults.
                KsImage ksImage = null;
                if (ksNativeAd.getImageList() != null && !ksNativeAd.getImageList().isEmpty()) {
                    ksImage = (KsImage) ksNativeAd.getImageList().get(0);
                }
                if (ksImage != null && ksImage.isValid()) {
                    ydNativePojo.imgUrl = ksImage.getImageUrl();
                    ydNativePojo.imgWidth = ksImage.getWidth();
                    ydNativePojo.imgHeight = ksImage.getHeight();
                }
                break;
            case 3:
                if (ydNativePojo.imgList == null) {
                    ydNativePojo.imgList = new ArrayList<>();
                } else {
                    ydNativePojo.imgList.clear();
                }
                // For image-group material, every URL is copied in list order; a null or empty
                // list leaves imgList empty but non-null.
                List<KsImage> list = ksNativeAd.getImageList();
                if (list != null && !list.isEmpty()) {
                    for (int i = 0; i < list.size(); i++) {
                        KsImage image = (KsImage) ksNativeAd.getImageList().get(i);
                        ydNativePojo.imgList.add(image.getImageUrl());
                    }
                }
                break;
            default:
                break;
        }
        // The SDK's duration is multiplied by 1000, so 15 becomes 15000; this runs for every
        // material type.
        ydNativePojo.videoDuration = ksNativeAd.getVideoDuration() * 1000;
        ydNativePojo.title = ksNativeAd.getProductName();
        ydNativePojo.desc = ksNativeAd.getAdDescription();
        ydNativePojo.btnText = ksNativeAd.getActionDescription();
        // The logo bitmap is decoded from resources again on each conversion.
        ydNativePojo.cornerMark = BitmapFactory.decodeResource(context.getResources(), R.drawable.yd_saas_ks_logo);
        ydNativePojo.ecpm = ecpm;

        // Only start and complete events reach the pojo's video event listener, and only when one
        // has been set; pause, resume, error and ready events are ignored.
        ksNativeAd.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
            @Override
            public void onVideoPlayStart() {
                Timber.d("onVideoPlayStart");
                if (ydNativePojo != null && ydNativePojo.getVideoEventListener() != null) {
                    ydNativePojo.getVideoEventListener().onVideoStart(ydNativePojo);
                }
            }

            @Override
            public void onVideoPlayPause() {

            }

            @Override
            public void onVideoPlayResume() {

            }

            @Override
            public void onVideoPlayComplete() {
                Timber.d("onVideoPlayComplete");
                if (ydNativePojo != null && ydNativePojo.getVideoEventListener() != null) {
                    ydNativePojo.getVideoEventListener().onVideoComplete(ydNativePojo);
                }
            }

            @Override
            public void onVideoPlayError(int i, int i1) {

            }

            @Override
            public void onVideoPlayReady() {

            }
        });
        // Without a video URL no CustomizeVideo is created, so getCustomVideo returns whatever an
        // earlier conversion left, or null.
        if(!TextUtils.isEmpty(ksNativeAd.getVideoUrl())){
            customVideo = new YdNativePojo.CustomizeVideo() {
                @Override
                public String getVideoUrl() {
                    return ksNativeAd.getVideoUrl();
                }

                @Override
                public void reportVideoStart() {
                    // Forwards the renderer's start report to the ad; the other report methods
                    // here do nothing.
                    ksNativeAd.reportAdVideoPlayStart();
                }

                @Override
                public void reportVideoAutoStart() {

                }

                @Override
                public void reportVideoPause(long position) {

                }

                @Override
                public void reportVideoContinue(long position) {

                }

                @Override
                public void reportVideoBreak(long position) {

                }

                @Override
                public void reportVideoError(long position, int errorCode, int extra) {

                }

                @Override
                public void reportVideoFinish() {
                    // Forwards the renderer's finish report to the ad as the end of video
                    // playback.
                    ksNativeAd.reportAdVideoPlayEnd();
                }

                @Override
                public void reportVideoStartError(int errorCode, int extra) {

                }
            };
        }
        return ydNativePojo;
    }
}
