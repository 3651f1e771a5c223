// Stand-in for the Pangle (CSJ) ad SDK (not served by any registry): only the members the ad adapters call.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The started SDK: its manager and loader. A code id fills unless it is empty or starts with
 * "nofill" (error 20001, no ad); results come on the main thread. Each ad is a plain coloured box
 * with its code id: shown when on a window, clicked on a tap, and a splash closes after 5 s.
 */
final class StandInAdNative implements TTAdManager, TTAdNative {
    static final int NO_AD = 20001;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private Context context;

    @Override
    public TTAdNative createAdNative(Context context) {
        this.context = context;
        return this;
    }

    /**
     * A fixed string is returned, not the version of an installed SDK.
     */
    @Override
    public String getSDKVersion() {
        return "5.0.0.1";
    }

    static boolean fills(AdSlot slot) {
        return slot.codeId != null && !slot.codeId.isEmpty() && !slot.codeId.startsWith("nofill");
    }

    static TextView box(Context context, String codeId) {
        TextView v = new TextView(context);
        v.setText("CSJ ad " + codeId);
        v.setGravity(Gravity.CENTER);
        v.setTextColor(Color.WHITE);
        v.setBackgroundColor(Color.rgb(0xd9, 0x3a, 0x1e));
        return v;
    }

    static void onShown(View view, Runnable shown) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                shown.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private List<Feed> feeds(AdSlot slot) {
        List<Feed> list = new ArrayList<>();
        for (int i = 0; i < slot.adCount; i++) {
            list.add(new Feed(context, slot.codeId, i));
        }
        return list;
    }

    @Override
    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        MAIN.post(() -> {
            if (fills(slot)) {
                listener.onFeedAdLoad(new ArrayList<>(feeds(slot)));
            } else {
                listener.onError(NO_AD, "no ad");
            }
        });
    }

    @Override
    public void loadStream(AdSlot slot, FeedAdListener listener) {
        loadFeedAd(slot, listener);
    }

    @Override
    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        MAIN.post(() -> {
            if (fills(slot)) {
                listener.onDrawFeedAdLoad(new ArrayList<>(feeds(slot)));
            } else {
                listener.onError(NO_AD, "no ad");
            }
        });
    }

    @Override
    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        MAIN.post(() -> {
            if (!fills(slot)) {
                listener.onError(NO_AD, "no ad");
                return;
            }
            List<TTNativeExpressAd> list = new ArrayList<>();
            for (int i = 0; i < slot.adCount; i++) {
                list.add(new Express(context, slot.codeId));
            }
            listener.onNativeExpressAdLoad(list);
        });
    }

    @Override
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        MAIN.post(() -> {
            if (!fills(slot)) {
                listener.onError(NO_AD, "no ad");
                return;
            }
            Video ad = new Video(slot.codeId);
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    @Override
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        MAIN.post(() -> {
            if (!fills(slot)) {
                listener.onError(NO_AD, "no ad");
                return;
            }
            Video ad = new Video(slot.codeId);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    /**
     * The timeout is ignored in this stub, while the SDK reports a load failure once the timeout
     * passes without an ad.
     */
    @Override
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        MAIN.post(() -> {
            if (!fills(slot)) {
                listener.onSplashLoadFail(new CSJAdError(NO_AD, "no ad"));
                return;
            }
            listener.onSplashLoadSuccess();
            listener.onSplashRenderSuccess(new Splash(context, slot.codeId));
        });
    }

    @Override
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        MAIN.post(() -> {
            if (fills(slot)) {
                listener.onSplashAdLoad(new Splash(context, slot.codeId));
            } else {
                listener.onError(NO_AD, "no ad");
            }
        });
    }

    /** A splash: shown when on a window, closed on a tap or after 5 s. */
    static final class Splash implements CSJSplashAd, TTSplashAd {
        private final TextView view;
        private CSJSplashAd.SplashAdListener csjListener;
        private TTSplashAd.AdInteractionListener listener;
        private boolean closed;

        Splash(Context context, String codeId) {
            view = box(context, codeId);
            view.setOnClickListener(v -> {
                if (csjListener != null) {
                    csjListener.onSplashAdClick(this);
                }
                if (listener != null) {
                    listener.onAdClicked(v, TTAdConstant.INTERACTION_TYPE_BROWSER);
                }
            });
            onShown(view, () -> {
                if (csjListener != null) {
                    csjListener.onSplashAdShow(this);
                }
                if (listener != null) {
                    listener.onAdShow(view, TTAdConstant.INTERACTION_TYPE_BROWSER);
                }
                MAIN.postDelayed(this::timeOver, 5000);
            });
        }

        private void timeOver() {
            if (closed) {
                return;
            }
            closed = true;
            if (csjListener != null) {
                csjListener.onSplashAdClose(this, 2);
            }
            if (listener != null) {
                listener.onAdTimeOver();
            }
        }

        @Override
        public View getSplashView() {
            return view;
        }

        @Override
        public void setSplashAdListener(CSJSplashAd.SplashAdListener listener) {
            csjListener = listener;
        }

        /**
         * Nothing happens here, while the SDK hides its own countdown and skip control when this
         * is called.
         */
        @Override
        public void setNotAllowSdkCountdown() {
        }

        @Override
        public void setSplashInteractionListener(TTSplashAd.AdInteractionListener listener) {
            this.listener = listener;
        }
    }

    /** A feed or draw ad: material only, shown and clicked through the app's views. */
    static final class Feed implements TTDrawFeedAd {
        private final Context context;
        private final String codeId;
        private final int index;

        Feed(Context context, String codeId, int index) {
            this.context = context;
            this.codeId = codeId;
            this.index = index;
        }

        @Override
        public String getTitle() {
            return "CSJ ad " + codeId + " #" + (index + 1);
        }

        @Override
        public String getDescription() {
            return "Feed ad from code " + codeId;
        }

        @Override
        public String getButtonText() {
            return "Open";
        }

        @Override
        public String getSource() {
            return "csj";
        }

        @Override
        public TTImage getIcon() {
            return new TTImage(100, 100, "");
        }

        @Override
        public List<TTImage> getImageList() {
            List<TTImage> list = new ArrayList<>();
            list.add(new TTImage(1280, 720, ""));
            return list;
        }

        @Override
        public int getInteractionType() {
            return TTAdConstant.INTERACTION_TYPE_BROWSER;
        }

        @Override
        public View getAdView() {
            return null;
        }

        @Override
        public void setActivityForDownloadApp(Activity activity) {
        }

        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
            for (View v : clickViews) {
                v.setOnClickListener(x -> listener.onAdClicked(x, this));
            }
            onShown(container, () -> listener.onAdShow(this));
            if (container.isAttachedToWindow()) {
                listener.onAdShow(this);
            }
        }

        @Override
        public double getVideoDuration() {
            return 0;
        }

        @Override
        public CustomizeVideo getCustomVideo() {
            return null;
        }

        @Override
        public void setVideoAdListener(VideoAdListener listener) {
        }

        @Override
        public void setCanInterruptVideoPlay(boolean can) {
        }

        @Override
        public void setDrawVideoListener(DrawVideoListener listener) {
        }
    }

    /** A template (express) ad: render() builds its view, shown when on a window. */
    static final class Express implements TTNativeExpressAd {
        private final TextView view;
        private ExpressAdInteractionListener listener;

        Express(Context context, String codeId) {
            view = box(context, codeId);
        }

        @Override
        public View getExpressAdView() {
            return view;
        }

        @Override
        public void render() {
            if (listener == null) {
                return;
            }
            view.setOnClickListener(v -> listener.onAdClicked(v, TTAdConstant.INTERACTION_TYPE_BROWSER));
            onShown(view, () -> listener.onAdShow(view, TTAdConstant.INTERACTION_TYPE_BROWSER));
            // A fixed 320x180 render size is reported whatever size the slot asked for, while the
            // SDK reports the size it actually rendered.
            listener.onRenderSuccess(view, 320, 180);
        }

        @Override
        public void destroy() {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }

        @Override
        public int getInteractionType() {
            return TTAdConstant.INTERACTION_TYPE_BROWSER;
        }

        /**
         * The dislike callback is ignored in this stub, while the SDK shows its dislike dialog and
         * reports the choice to the callback.
         */
        @Override
        public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }

        @Override
        public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
            this.listener = listener;
        }
    }

    /** A full-screen or reward video: shows in a dialog as played through; dismissing closes it. */
    static final class Video implements TTFullScreenVideoAd, TTRewardVideoAd {
        private final String codeId;
        private FullScreenVideoAdInteractionListener fullListener;
        private RewardAdInteractionListener rewardListener;

        Video(String codeId) {
            this.codeId = codeId;
        }

        @Override
        public int getInteractionType() {
            return TTAdConstant.INTERACTION_TYPE_BROWSER;
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            fullListener = listener;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            rewardListener = listener;
        }

        @Override
        public void showFullScreenVideoAd(Activity activity) {
            show(activity);
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            show(activity);
        }

        /**
         * The stub shows a box in a dialog and, at once, reports show and completion and grants
         * the reward, while the SDK plays the video full screen and reports completion and the
         * reward after playback.
         */
        private void show(Activity activity) {
            Dialog dialog = new Dialog(activity);
            View view = box(activity, codeId);
            view.setOnClickListener(v -> {
                if (fullListener != null) {
                    fullListener.onAdVideoBarClick();
                }
                if (rewardListener != null) {
                    rewardListener.onAdVideoBarClick();
                }
            });
            dialog.setContentView(view);
            dialog.setOnDismissListener(d -> {
                if (fullListener != null) {
                    fullListener.onAdClose();
                }
                if (rewardListener != null) {
                    rewardListener.onAdClose();
                }
            });
            dialog.show();
            if (fullListener != null) {
                fullListener.onAdShow();
                fullListener.onVideoComplete();
            }
            if (rewardListener != null) {
                rewardListener.onAdShow();
                rewardListener.onVideoComplete();
                // The reward amount and name are fixed here, while the SDK takes them from the
                // ad's configuration.
                rewardListener.onRewardVerify(true, 1, "reward", 0, "");
                rewardListener.onRewardArrived(true, 0, new Bundle());
            }
        }
    }
}
