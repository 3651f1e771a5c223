/*
 * Turns one TTFeedAd into a YdNativePojo for the SDK's own native-ad flow. ttToYd puts the ad's
 * view into a reused FrameLayout, copies the text, image and price fields, and forwards video
 * playback events to the pojo's video event listener. When the ad has a custom video URL, it also
 * exposes reporting hooks. Callers must call the pojo's bindViewGroup and bindClickViews before
 * render(), because render() hands those stored views to registerViewForInteraction. Fields hold
 * only the latest ad, so a second ttToYd call on the same instance overwrites the state that the
 * earlier pojo still reads.
 */
package com.yd.saas.tt.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.yd.saas.common.pojo.YdNativePojo;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.tt.R;
import com.yd.saas.tt.TtNativeAdapter;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class TtPojoTransfer {

    /**
     * Latest pojo built by ttToYd; the video listener reads it on every callback to find the
     * caller's video event listener.
     */
    private YdNativePojo ydNativePojo;
    /**
     * Filled by the pojo's bindViewGroup and bindClickViews, and read only when render() reaches
     * func; if either is still unset, null is passed to registerViewForInteraction.
     */
    private ViewGroup viewGroup;
    private List<View> clickViewList;
    private TtNativeAdapter adapter;
    private TTFeedAd ttFeedAd;
    /**
     * Wrapper for the ad's own view, created once per instance; later ttToYd calls empty and
     * refill the same frame, so pojos from this instance all return it.
     */
    private FrameLayout frameLayout = null;
    /**
     * Set only when the ad carries a non-empty custom video URL; a fresh instance keeps it null,
     * and getCustomVideo returns whatever it currently holds.
     */
    private YdNativePojo.CustomizeVideo customVideo;

    public YdNativePojo ttToYd(final Context context, final int index, final TTFeedAd ttFeedAd, final TtNativeAdapter adapter, final int ecpm) {
        this.ttFeedAd = ttFeedAd;
        this.adapter = adapter;
        // With no ad view, the frame is left untouched and the pojo's getAdView returns null.
        final View adView = ttFeedAd.getAdView();
        if (adView != null) {
            if (frameLayout == null) {
                frameLayout = new FrameLayout(context);
            } else {
                // Clearing first keeps the ad view as the frame's only child when the frame is
                // reused.
                frameLayout.removeAllViews();
            }
            // Android refuses to add a view that already has a parent, so the ad view is detached
            // from any earlier container first.
            if (adView.getParent() != null && adView.getParent() instanceof ViewGroup) {
                ViewGroup parent = ((ViewGroup) adView.getParent());
                parent.removeView(adView);
            }
            frameLayout.addView(adView, 0, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        ydNativePojo = new YdNativePojo() {
            @Override
            public View getAdView() {
                return adView != null ? frameLayout : null;
            }

            @Override
            public void bindViewGroup(ViewGroup viewGroup) {
                TtPojoTransfer.this.viewGroup = viewGroup;
            }

            @Override
            public void bindClickViews(List<View> clickViews) {
                TtPojoTransfer.this.clickViewList = clickViews;
            }

            @Override
            public void render() {
                func(index, uuid);
            }

            @Override
            public CustomizeVideo getCustomVideo() {
                return customVideo;
            }
        };
        // The ad's duration is scaled by 1000, so a value of 15 becomes 15000.0.
        ydNativePojo.videoDuration = ttFeedAd.getVideoDuration() * 1000d;
        ydNativePojo.title = ttFeedAd.getTitle();
        ydNativePojo.desc = ttFeedAd.getDescription();
        // The corner mark is decoded from a bundled drawable on each call, not taken from the ad.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yd_saas_tt_logo);
        ydNativePojo.cornerMark = bitmap;
        ydNativePojo.source = ttFeedAd.getSource();
        if (ttFeedAd.getIcon() != null) {
            ydNativePojo.iconUrl = ttFeedAd.getIcon().getImageUrl();
        }

        // Only the first image is used; with a null or empty list, imgUrl and the size fields keep
        // their defaults.
        if (ttFeedAd.getImageList() != null && ttFeedAd.getImageList().size() > 0) {
            ydNativePojo.imgUrl = ttFeedAd.getImageList().get(0).getImageUrl();
            ydNativePojo.imgWidth = ttFeedAd.getImageList().get(0).getWidth();
            ydNativePojo.imgHeight = ttFeedAd.getImageList().get(0).getHeight();
        }
        // The button label depends only on the interaction type; see getADButtonText.
        ydNativePojo.btnText = getADButtonText(ttFeedAd.getInteractionType());
        ydNativePojo.ecpm = ecpm;

        ttFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
            // Makes the layout fix below run only on the first start of this listener, not on each
            // resume.
            boolean resetTag = false;

            @Override
            public void onVideoLoad(TTFeedAd ad) {
                Timber.d("onVideoLoaded");
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                Timber.d("onVideoError, code: %s, extraCode: %s", errorCode, extraCode);
                // Each forwarding callback does nothing until the caller has set a video event
                // listener on the pojo.
                if (ydNativePojo != null && ydNativePojo.getVideoEventListener() != null) {
                    ydNativePojo.getVideoEventListener().onVideoError(ydNativePojo);
                }
            }

            @Override
            public void onVideoAdStartPlay(TTFeedAd ad) {
                Timber.d("onVideoAdStartPlay");
                if (ydNativePojo != null && ydNativePojo.getVideoEventListener() != null) {
                    ydNativePojo.getVideoEventListener().onVideoStart(ydNativePojo);
                }

                if (!resetTag) {
                    resetTag = true;
                    try {
                        if (frameLayout != null && frameLayout instanceof ViewGroup) {
                            ArrayList<View> list = DeviceUtil.getAllChildren(frameLayout);
                            for (int i = 0; i < list.size(); i++) {
                                View obj = list.get(i);

                                // Only RelativeLayouts are changed, and only when their fixed
                                // pixel size equals the frame's measured size. For example, a
                                // frame of 1080x608 with params of 1080x608 becomes MATCH_PARENT
                                // in both directions, while params of 1080x600 are left alone.
                                if (obj instanceof RelativeLayout) {
                                    // A container sized exactly like the frame is switched to MATCH_PARENT
                                    ViewGroup.LayoutParams layoutParams = obj.getLayoutParams();
                                    if (frameLayout.getWidth() > 0
                                            && frameLayout.getHeight() > 0
                                            && layoutParams.width > 0
                                            && layoutParams.height > 0
                                            && frameLayout.getWidth() == layoutParams.width
                                            && frameLayout.getHeight() == layoutParams.height) {
                                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                    }
                                }
                            }
                        }
                    } catch (Throwable e) {
                        // Any failure while walking the view tree is logged and swallowed, so
                        // playback callbacks keep running.
                        Timber.e(e);
                    }
                }
            }

            @Override
            public void onVideoAdPaused(TTFeedAd ad) {
                Timber.d("onVideoAdPaused");
                if (ydNativePojo != null && ydNativePojo.getVideoEventListener() != null) {
                    ydNativePojo.getVideoEventListener().onVideoPaused(ydNativePojo);
                }
            }

            @Override
            public void onVideoAdContinuePlay(TTFeedAd ad) {
                Timber.d("onVideoAdContinuePlay");
                if (ydNativePojo != null && ydNativePojo.getVideoEventListener() != null) {
                    ydNativePojo.getVideoEventListener().onVideoResumed(ydNativePojo);
                }
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
                Timber.d("onProgressUpdate, current: %s, duration: %s", current, duration);
            }

            @Override
            public void onVideoAdComplete(TTFeedAd ad) {
                Timber.d("onVideoAdComplete");
                if (ydNativePojo != null && ydNativePojo.getVideoEventListener() != null) {
                    ydNativePojo.getVideoEventListener().onVideoComplete(ydNativePojo);
                }
            }
        });

        // The wrapper is built only when getCustomVideo() is non-null and its URL is non-empty.
        if (ttFeedAd.getCustomVideo() != null && !TextUtils.isEmpty(ttFeedAd.getCustomVideo().getVideoUrl())) {
            customVideo = new YdNativePojo.CustomizeVideo() {
                @Override
                public String getVideoUrl() {
                    // Each method fetches getCustomVideo() again on every call rather than caching
                    // it.
                    return ttFeedAd.getCustomVideo().getVideoUrl();
                }

                @Override
                public void reportVideoStart() {
                    ttFeedAd.getCustomVideo().reportVideoStart();
                }

                @Override
                public void reportVideoPause(long position) {
                    ttFeedAd.getCustomVideo().reportVideoPause(position);
                }

                @Override
                public void reportVideoContinue(long position) {
                    ttFeedAd.getCustomVideo().reportVideoContinue(position);
                }

                @Override
                public void reportVideoFinish() {
                    ttFeedAd.getCustomVideo().reportVideoFinish();
                }

                @Override
                public void reportVideoBreak(long position) {
                    ttFeedAd.getCustomVideo().reportVideoBreak(position);
                }

                @Override
                public void reportVideoAutoStart() {
                    ttFeedAd.getCustomVideo().reportVideoAutoStart();
                }

                @Override
                public void reportVideoStartError(int code, int extra) {
                    ttFeedAd.getCustomVideo().reportVideoStartError(code, extra);
                }

                @Override
                public void reportVideoError(long position, int code, int extra) {
                    ttFeedAd.getCustomVideo().reportVideoError(position, code, extra);
                }
            };
        }
        return ydNativePojo;
    }

    /**
     * Called from the pojo's render(): it registers the bound container and click views with the
     * ad and reports clicks and impressions through the adapter, using the slot index and the
     * pojo's uuid.
     */
    private void func(final int index, final String uuid) {
        // The same click-view list is passed as both the normal and the creative click views, so
        // either kind of tap reaches the listener.
        ttFeedAd.registerViewForInteraction(viewGroup, clickViewList, clickViewList, new TTNativeAd.AdInteractionListener() {
            // This flag lives per registration, so each render() creates a new listener that can
            // report one more impression.
            private boolean isReportExposure = false;

            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                Timber.d("onAdClicked");
                // Both click callbacks report the same way, with the ad's source, and only when
                // the ad and the adapter are non-null.
                if (ad != null && adapter != null) {
                    adapter.reportClick(index, uuid, ad.getSource());
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                Timber.d("onAdCreativeClick");
                if (ad != null && adapter != null) {
                    adapter.reportClick(index, uuid, ad.getSource());
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                Timber.d("onAdShow");
                if (ad != null && !isReportExposure && adapter != null) {
                    isReportExposure = true;
                    // reportDisplay takes uuid before index, the reverse of reportClick's argument
                    // order.
                    adapter.reportDisplay(uuid, index);
                }
            }
        });
    }

    /**
     * The download and dial interaction types each get their own fixed label; any other value gets
     * the default label.
     */
    private static String getADButtonText(int interactionType) {
        switch (interactionType) {
            case TTAdConstant.INTERACTION_TYPE_DOWNLOAD:
                return "点击下载";
            case TTAdConstant.INTERACTION_TYPE_DIAL:
                return "立即拨打";
            default:
                return "查看详情";
        }
    }
}
