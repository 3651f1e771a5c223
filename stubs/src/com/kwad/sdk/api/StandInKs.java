// Stand-in for the Kuaishou ad SDK (not served by any registry): only the members the ad adapters call.
package com.kwad.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The set-up SDK's loader. A position id fills unless it is 0 or less (error 40003, no ad);
 * results come on the main thread. An ad is a plain coloured box with its position id: shown
 * when on a window, clicked on a tap; a splash ends after 5 s, videos play through in a dialog.
 */
final class StandInKs implements KsLoadManager {
    static final int NO_AD = 40003;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Context context;

    StandInKs(Context context) {
        this.context = context;
    }

    /**
     * Whether an ad fills rests only on the position id being above 0. The real SDK asks its
     * servers, where even a good position id can get no ad.
     */
    private static boolean fills(KsScene scene) {
        return scene.posId > 0;
    }

    private List<Ad> ads(KsScene scene) {
        List<Ad> list = new ArrayList<>();
        for (int i = 0; i < scene.adNum; i++) {
            list.add(new Ad(scene.posId, i));
        }
        return list;
    }

    @Override
    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        MAIN.post(() -> {
            if (fills(scene)) {
                listener.onNativeAdLoad(new ArrayList<>(ads(scene)));
            } else {
                listener.onError(NO_AD, "no ad");
            }
        });
    }

    @Override
    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        MAIN.post(() -> {
            if (fills(scene)) {
                listener.onFeedAdLoad(new ArrayList<>(ads(scene)));
            } else {
                listener.onError(NO_AD, "no ad");
            }
        });
    }

    @Override
    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        MAIN.post(() -> {
            if (fills(scene)) {
                listener.onDrawAdLoad(new ArrayList<>(ads(scene)));
            } else {
                listener.onError(NO_AD, "no ad");
            }
        });
    }

    @Override
    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        MAIN.post(() -> {
            if (!fills(scene)) {
                listener.onError(NO_AD, "no ad");
                return;
            }
            listener.onRequestResult(scene.adNum);
            listener.onFullScreenVideoAdLoad(new ArrayList<>(ads(scene)));
            listener.onFullScreenVideoResult(new ArrayList<>(ads(scene)));
        });
    }

    @Override
    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        MAIN.post(() -> {
            if (!fills(scene)) {
                listener.onError(NO_AD, "no ad");
                return;
            }
            listener.onRequestResult(scene.adNum);
            List<KsRewardVideoAd> list = new ArrayList<>(ads(scene));
            listener.onRewardVideoAdLoad(list);
            listener.onRewardVideoResult(list);
        });
    }

    @Override
    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        MAIN.post(() -> {
            if (!fills(scene)) {
                listener.onError(NO_AD, "no ad");
                return;
            }
            listener.onRequestResult(scene.adNum);
            listener.onInterstitialAdLoad(new ArrayList<>(ads(scene)));
        });
    }

    @Override
    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        MAIN.post(() -> {
            if (!fills(scene)) {
                listener.onError(NO_AD, "no ad");
                return;
            }
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new Ad(scene.posId, 0));
        });
    }

    static final class Ad implements KsNativeAd, KsFeedAd, KsDrawAd, KsInterstitialAd, KsFullScreenVideoAd,
            KsRewardVideoAd, KsSplashScreenAd {
        private final long posId;
        private final int index;
        /**
         * This stub starts each ad at a fixed eCPM of 100, where the real SDK reports the price
         * its server bid for that ad.
         */
        private int ecpm = 100;
        private KsFeedAd.AdInteractionListener feedListener;
        private KsDrawAd.AdInteractionListener drawListener;
        private KsInterstitialAd.AdInteractionListener interstitialListener;
        private FullScreenVideoAdInteractionListener fullListener;
        private RewardAdInteractionListener rewardListener;

        Ad(long posId, int index) {
            this.posId = posId;
            this.index = index;
        }

        private TextView box(Context context) {
            TextView v = new TextView(context);
            v.setText("KS ad " + posId);
            v.setGravity(Gravity.CENTER);
            v.setTextColor(Color.WHITE);
            v.setBackgroundColor(Color.rgb(0xe0, 0x8a, 0x00));
            return v;
        }

        private static void onShown(View view, Runnable shown) {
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

        @Override
        public int getECPM() {
            return ecpm;
        }

        @Override
        public void setBidEcpm(int price) {
            if (price > 0) {
                ecpm = price;
            }
        }

        // native
        @Override
        public String getProductName() {
            return "KS ad " + posId + " #" + (index + 1);
        }

        @Override
        public String getAdDescription() {
            return "Native ad from position " + posId;
        }

        @Override
        public String getActionDescription() {
            return "Open";
        }

        @Override
        public String getAppIconUrl() {
            return "";
        }

        @Override
        public List<KsImage> getImageList() {
            List<KsImage> list = new ArrayList<>();
            list.add(new KsImage("", 1280, 720));
            return list;
        }

        @Override
        public int getMaterialType() {
            // This stub always reports a single image, while the real SDK gives each ad's own
            // material type, so video ads there return 1.
            return 2;
        }

        @Override
        public int getVideoDuration() {
            return 0;
        }

        @Override
        public String getVideoUrl() {
            return "";
        }

        @Override
        public View getVideoView(Context context, KsAdVideoPlayConfig config) {
            return null;
        }

        @Override
        public void registerViewForInteraction(Activity activity, ViewGroup container, Map<View, Integer> clickViews, KsNativeAd.AdInteractionListener listener) {
            register(container, new ArrayList<>(clickViews.keySet()), listener);
        }

        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickViews, KsNativeAd.AdInteractionListener listener) {
            register(container, clickViews, listener);
        }

        private void register(ViewGroup container, List<View> clickViews, KsNativeAd.AdInteractionListener listener) {
            for (View v : clickViews) {
                v.setOnClickListener(x -> listener.onAdClicked(x, this));
            }
            if (container.isAttachedToWindow()) {
                listener.onAdShow(this);
            } else {
                onShown(container, () -> listener.onAdShow(this));
            }
        }

        @Override
        public void reportAdVideoPlayStart() {
        }

        @Override
        public void reportAdVideoPlayEnd() {
        }

        @Override
        public void setVideoPlayListener(VideoPlayListener listener) {
        }

        // feed
        @Override
        public View getFeedView(Context context) {
            TextView v = box(context);
            v.setOnClickListener(x -> {
                if (feedListener != null) {
                    feedListener.onAdClicked();
                }
            });
            onShown(v, () -> {
                if (feedListener != null) {
                    feedListener.onAdShow();
                }
            });
            return v;
        }

        @Override
        public void setVideoPlayConfig(KsAdVideoPlayConfig config) {
        }

        @Override
        public void setAdInteractionListener(KsFeedAd.AdInteractionListener listener) {
            feedListener = listener;
        }

        // draw
        @Override
        public View getDrawView(Context context) {
            TextView v = box(context);
            v.setOnClickListener(x -> {
                if (drawListener != null) {
                    drawListener.onAdClicked();
                }
            });
            onShown(v, () -> {
                if (drawListener != null) {
                    drawListener.onAdShow();
                    drawListener.onVideoPlayStart();
                }
            });
            return v;
        }

        @Override
        public void setAdInteractionListener(KsDrawAd.AdInteractionListener listener) {
            drawListener = listener;
        }

        // interstitial
        @Override
        public void setAdInteractionListener(KsInterstitialAd.AdInteractionListener listener) {
            interstitialListener = listener;
        }

        @Override
        public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
            showDialog(activity);
        }

        // full screen and reward videos
        @Override
        public boolean isAdEnable() {
            return true;
        }

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            fullListener = listener;
        }

        @Override
        public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
            showDialog(activity);
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            rewardListener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
            showDialog(activity);
        }

        private void showDialog(Activity activity) {
            Dialog dialog = new Dialog(activity);
            View view = box(activity);
            view.setOnClickListener(v -> {
                if (interstitialListener != null) {
                    interstitialListener.onAdClicked();
                }
                if (fullListener != null) {
                    fullListener.onAdClicked();
                }
                if (rewardListener != null) {
                    rewardListener.onAdClicked();
                }
            });
            dialog.setContentView(view);
            dialog.setOnDismissListener(d -> {
                if (interstitialListener != null) {
                    interstitialListener.onAdClosed();
                    interstitialListener.onPageDismiss();
                }
                if (fullListener != null) {
                    fullListener.onPageDismiss();
                }
                if (rewardListener != null) {
                    rewardListener.onPageDismiss();
                }
            });
            dialog.show();
            if (interstitialListener != null) {
                interstitialListener.onAdShow();
            }
            // In the real SDK these callbacks follow actual video playback. Here full-screen and
            // reward listeners get play start, reward verification and play end all at once, as
            // soon as the dialog shows, with no video played.
            if (fullListener != null) {
                fullListener.onVideoPlayStart();
                fullListener.onVideoPlayEnd();
            }
            if (rewardListener != null) {
                rewardListener.onVideoPlayStart();
                rewardListener.onRewardVerify();
                rewardListener.onVideoPlayEnd();
            }
        }

        // splash
        @Override
        public View getView(Context context, SplashScreenAdInteractionListener listener) {
            TextView v = box(context);
            v.setOnClickListener(x -> listener.onAdClicked());
            onShown(v, () -> {
                listener.onAdShowStart();
                MAIN.postDelayed(listener::onAdShowEnd, 5000);
            });
            return v;
        }
    }
}
