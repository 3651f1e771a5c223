/*
 * Splash adapter that can draw a native-style splash itself from an image URL, texts and an
 * optional logo, adding a skip button with a countdown. When isNativeRender is set,
 * loadNativeRenderImg downloads the main image, and separately the icon. renderAdView then picks a
 * portrait or landscape layout from the image's shape, builds nativeRenderAdView, and reports
 * success through mLoadListener. startCountdown ticks once per second on the main thread and
 * dismisses the splash through mImpressionListener when time runs out or the skip button is
 * tapped. A subclass supplies the network load and show(ViewGroup), and can place a video into the
 * rendered layout through setVideoView.
 */
package com.yd.saas.base.custom.spread;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.saas.R;
import com.yd.saas.common.rest.AdHttpUtils;
import com.yd.saas.config.http.HttpCallbackBytesListener;
import com.yd.saas.config.utils.DeviceUtil;

import java.io.ByteArrayInputStream;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public abstract class CustomNativeSpreadAdapter extends CustomSpreadAdapter {
    /**
     * Gate for the self-rendered path; loadNativeRenderImg returns without doing anything while
     * this is false.
     */
    public boolean isNativeRender = false;
    /**
     * Root view built by renderAdView; it stays null until a render succeeds, and setVideoView
     * does nothing without it.
     */
    public RelativeLayout nativeRenderAdView;
    private TextView skipTextView;// 跳过 文本按钮
    private Timer countdownTimer;// 倒计时工具
    private Handler countdownHandler;// 倒计时handler
    /**
     * Shared full-size parameters used to attach either inflated layout to the root.
     */
    private ViewGroup.LayoutParams matchParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

    private int countdown = 5;// 倒计时时长,单位s
    private int countdownEnd = 0;// 倒计时结束时长,单位s
    /**
     * iconView is set only by the landscape layout; iconBitmap holds an icon that arrived before
     * that view existed.
     */
    private ImageView iconView = null;
    private Bitmap iconBitmap = null;

    private FrameLayout videoContainer = null;
    private ImageView imageView = null;
    /**
     * 0 means portrait; renderAdView sets it to 1 for landscape, and setVideoView then resizes the
     * video container to 16:9.
     */
    private int layoutType = 0;

    /**
     * The timer fires immediately and then every second, posting to a main-looper handler so text
     * updates and dismissal run on the UI thread. With countdown 5 and countdownEnd 0, the ticks
     * show 5, 4, 3, 2, 1 and 0. The seventh tick, about six seconds after start, finds -1 below 0,
     * then dismisses and stops.
     */
    public void startCountdown() {
        countdownHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (countdown >= countdownEnd) {
                    updateSkipText(countdown);
                }
                // Post-decrement compares the old value and then lowers it, so the tick that shows
                // 0 does not dismiss; only the following tick does.
                if ((countdown--) < countdownEnd) {
                    mImpressionListener.onSplashAdDismiss();
                    cancelCountdown();
                }
            }
        };
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The null check lets a tick that the timer thread fires after cancellation do
                // nothing.
                if (countdownHandler != null)
                    countdownHandler.sendEmptyMessage(0);
            }
        }, 0, 1000);
    }

    /**
     * Stops the timer, drops pending tick messages and clears the handler, so no further dismissal
     * is sent after a skip or a timeout.
     */
    private final void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        if (countdownHandler != null) {
            countdownHandler.removeMessages(0);
            countdownHandler = null;
        }
    }

    private final void updateSkipText(int seconds) {
        if (skipTextView != null && skipTextView instanceof TextView) {
            StringBuilder sb = new StringBuilder();
            // The prefix comes from an exact match of the system language against "zh-CN"; any
            // other value, including other Chinese locales, gets the English prefix.
            sb.append(TextUtils.equals("zh-CN", DeviceUtil.getSysLanguage()) ? "跳过 " : "Skip ");
            sb.append(seconds);
            String title = sb.toString();
            skipTextView.setTextColor(Color.WHITE);
            skipTextView.setText(title);
        }
    }

    /**
     * Does nothing unless a render has already built the root view, the image view and the video
     * container.
     */
    public void setVideoView(View videoView) {
        if (videoView != null && nativeRenderAdView != null && videoContainer != null && imageView != null) {
            // An Android view can have only one parent, so the video is detached from any previous
            // container before it is added here.
            if (videoView.getParent() != null && videoView.getParent() instanceof ViewGroup) {
                ViewGroup p = (ViewGroup) videoView.getParent();
                p.removeView(videoView);
            }
            imageView.setVisibility(View.GONE);
            videoContainer.setVisibility(View.VISIBLE);
            // Landscape video gets a 16:9 box as wide as the screen minus 60dp. For a 1080 px
            // screen with dip2px(60) = 180, the box is 900 by 506 px.
            if (layoutType == 1) {//横版视频
                int mobileWidth = DeviceUtil.getMobileWidth() - DeviceUtil.dip2px(60);
                int height = mobileWidth * 9 / 16;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mobileWidth, height);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                videoContainer.setLayoutParams(params);

            }
            // Index 0 places the video beneath any other children of the container.
            videoContainer.addView(videoView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        }
    }

    /**
     * Every failure path reports through mLoadListener, so that listener must already be set when
     * this is called.
     */
    public void loadNativeRenderImg(final String img, String icon, final String title, final String desc, final String callToAction,
                                    final Bitmap logoBitmap, final boolean isVideo) {
        if (!isNativeRender) {
            return;
        }
        // A missing image fails the load unless the ad is a video. A video ad renders without a
        // bitmap, which selects the portrait layout.
        if (TextUtils.isEmpty(img) && !isVideo) {
            mLoadListener.onAdLoadError("", "img url is null:");
            return;
        }
        if (TextUtils.isEmpty(img) && isVideo) {
            renderAdView(null, callToAction, title, icon, desc, logoBitmap, img, isVideo);
            return;
        }

        // The main image and icon downloads start independently and may finish in either order,
        // which is why the icon callback checks whether iconView exists yet.
        AdHttpUtils.getInstance().doGet(img, new HttpCallbackBytesListener() {
            @Override
            public void onSuccess(byte[] bytes) {
                try {
                    // Any exception here, including one from bytes that do not decode, is caught
                    // below and reported as a load error, so bad bytes never reach renderAdView.
                    Bitmap bitmapImg = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));
                    if (bitmapImg.getWidth() <= 0 || bitmapImg.getHeight() <= 0) {
                        mLoadListener.onAdLoadError("", "onADLoaded img dimension error");
                        return;
                    }
                    renderAdView(bitmapImg, callToAction, title, icon, desc, logoBitmap, img, isVideo);
                } catch (Exception e) {
                    mLoadListener.onAdLoadError("", "onADLoaded img load error:" + e.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                mLoadListener.onAdLoadError("", "onADLoaded img error:" + e.getMessage());
            }
        });

        // The icon is fetched only when it is given and differs from the main image URL. Its
        // failures are ignored, so a missing icon never fails the ad.
        if (icon != null && !icon.equals(img)) {
            AdHttpUtils.getInstance().doGet(icon, new HttpCallbackBytesListener() {
                @Override
                public void onSuccess(byte[] bytes) {
                    try {
                        Bitmap bitmapIcon = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));
                        if (bitmapIcon.getWidth() <= 0 || bitmapIcon.getHeight() <= 0) {
                            return;
                        }
                        // If the landscape layout already exists the icon is applied now;
                        // otherwise it is kept for renderAdView to apply.
                        if (iconView != null) {
                            setIconImage(bitmapIcon);
                        } else {
                            iconBitmap = bitmapIcon;
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onError(Exception e) {

                }
            });
        }

    }

    /**
     * Builds the root, chooses the layout, adds the skip button and either an ad label or a logo,
     * and then reports success. Success is signaled only at the end, so the listener never sees a
     * half-built view.
     */
    private void renderAdView(Bitmap bitmap, String callToAction, String title, String icon, String desc, Bitmap logoBitmap, String img, boolean isVideo) {
        if (bitmap == null && !isVideo) return;
        // Portrait is used when there is no bitmap (video only) or when the image is taller than
        // wide; square or wider images go landscape. So 720x1280 renders portrait and 1280x720
        // landscape.
        if ((bitmap == null && isVideo) || bitmap.getWidth() < bitmap.getHeight()) {//竖版
            View vertical = LayoutInflater.from(getContext()).inflate(R.layout.yd_saas_custom_spread_vertical_layout, null);
            imageView = vertical.findViewById(R.id.iv_yd_saas_custom_spread_vertical_img);
            videoContainer = vertical.findViewById(R.id.iv_yd_saas_custom_spread_vertical_video);
            imageView.setImageBitmap(bitmap);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            nativeRenderAdView = new RelativeLayout(getContext());
            nativeRenderAdView.addView(vertical, matchParams);
        } else {//横版
            layoutType = 1;
            nativeRenderAdView = new RelativeLayout(getContext());
            View horizontal = LayoutInflater.from(getContext()).inflate(R.layout.yd_saas_custom_spread_layout, null);
            imageView = horizontal.findViewById(R.id.iv_yd_saas_custom_spread);
            videoContainer = horizontal.findViewById(R.id.fl_ys_saas_custom_spread_video);
            int mobileWidth = DeviceUtil.getMobileWidth() - DeviceUtil.dip2px(60);
            int height = mobileWidth * 9 / 16;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mobileWidth, height);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // The image is rounded with radius 20 and sized to the same 16:9 box that setVideoView
            // uses, so a later video fills the same area.
            imageView.setImageBitmap(DeviceUtil.bitmapToRoundCorner(bitmap, 20));

            imageView.setScaleType(ImageView.ScaleType.FIT_XY);


            imageView.setLayoutParams(params);
            if (!TextUtils.isEmpty(callToAction)) {
                TextView btn = horizontal.findViewById(R.id.tv_yd_saas_custom_spread_btn);
                btn.setText(callToAction);
            }
            iconView = horizontal.findViewById(R.id.iv_yd_saas_custom_spread_icon);

            // When the icon is missing, or shares the main image's URL, a placeholder resource is
            // shown instead of repeating the main image.
            if (TextUtils.isEmpty(icon)) {
                if (iconView != null) {
                    iconView.setImageResource(R.mipmap.yd_sdk_ad_s2s_reward_video_rate_ic);
                }
            }
            if (!TextUtils.isEmpty(icon) && img.equals(icon)) {
                iconView.setImageResource(R.mipmap.yd_sdk_ad_s2s_reward_video_rate_ic);
            }
            // Applies an icon whose download finished before this layout existed.
            if (iconBitmap != null) {
                setIconImage(iconBitmap);
            }
            if (!TextUtils.isEmpty(title)) {
                TextView tvTitle = horizontal.findViewById(R.id.tv_yd_saas_custom_spread_title);
                tvTitle.setText(title);
            }
            if (!TextUtils.isEmpty(desc)) {
                TextView description = horizontal.findViewById(R.id.tv_yd_saas_custom_spread_desc);
                description.setVisibility(View.VISIBLE);
                description.setText(desc);
            }
            nativeRenderAdView.addView(horizontal, matchParams);
        }

        // The skip button shows the starting count right away, but the countdown does not run
        // until startCountdown is called.
        skipTextView = createSkipView(getContext());
        updateSkipText(countdown);
        // A supplied logo replaces the text ad label in the bottom-right corner.
        if (logoBitmap == null) {
            nativeRenderAdView.addView(createAdLabelView(getContext()));
        } else {
            nativeRenderAdView.addView(createLogoView(getContext(), logoBitmap));
        }

        nativeRenderAdView.addView(skipTextView);

        mLoadListener.onAdDataLoaded();
    }

    /**
     * Sizes the icon to 55dp square, centered horizontally. Any failure while applying it falls
     * back to the placeholder resource.
     */
    private final void setIconImage(Bitmap icon) {
        if (icon != null && iconView != null) {
            try {
                LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(DeviceUtil.dip2px(55), DeviceUtil.dip2px(55));
                iconLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                iconView.setImageBitmap(DeviceUtil.bitmapToRoundCorner(icon, 20));
                iconView.setScaleType(ImageView.ScaleType.FIT_XY);
                iconView.setLayoutParams(iconLayoutParams);
                iconView.setImageBitmap(icon);
            } catch (Throwable throwable) {
                iconView.setImageResource(R.mipmap.yd_sdk_ad_s2s_reward_video_rate_ic);
            }
        }
    }

    /**
     * Builds a 70x30dp rounded button at the top right, with a 20dp corner radius and a white
     * count label.
     */
    private final TextView createSkipView(Context context) {
        TextView view = new TextView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(70), DeviceUtil.dip2px(30));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Margins are scaled from dip2px(10): if that is 30 px, the top margin is 75 px and the
        // right margin 54 px.
        layoutParams.setMargins(0, (int) (DeviceUtil.dip2px(10) * 2.5), (int) (DeviceUtil.dip2px(10) * 1.8), 0);
        view.setLayoutParams(layoutParams);
        view.setTextSize(13);
        view.setGravity(Gravity.CENTER);
        int r = DeviceUtil.dip2px(20);

        float[] roundArray = new float[8];
        float[] roundArray1 = new float[8];

        for (int i = 0; i < 8; i++) {
            roundArray[i] = 0 + (float) r;
            roundArray1[i] = (float) r;
        }
        RoundRectShape shape = new RoundRectShape(roundArray, new RectF(0, 0, 0, 0), roundArray1);
        ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
        shapeDrawable.getPaint().setColor(Color.parseColor("#70000000"));
        view.setBackground(shapeDrawable);
        view.setVisibility(View.VISIBLE);
        view.setTextColor(Color.parseColor("#ffffff"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown is cancelled before dismissing, so no later timer tick can dismiss
                // a second time.
                cancelCountdown();
                mImpressionListener.onSplashAdDismiss();
            }
        });
        return view;
    }

    /**
     * Text ad label in the bottom-right corner, padded 7dp at the sides and 3dp top and bottom
     * using multiples of dip2px(1).
     */
    private final View createAdLabelView(Context context) {
        TextView adLabelView = new TextView(context);
        RelativeLayout.LayoutParams adLabelViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adLabelViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        adLabelViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adLabelViewLayoutParams.setMargins(0, 0, (int) (DeviceUtil.dip2px(3) * 1.8), 0);
        adLabelView.setLayoutParams(adLabelViewLayoutParams);
        adLabelView.setTextSize(10);
        adLabelView.setGravity(Gravity.CENTER);
        adLabelView.setBackgroundColor(Color.parseColor("#70000000"));
        adLabelView.setVisibility(View.VISIBLE);
        adLabelView.setTextColor(Color.parseColor("#ffffff"));
        adLabelView.setText("广告");
        int p0 = DeviceUtil.dip2px(1);
        adLabelView.setPadding(p0 * 7, p0 * 3, p0 * 7, p0 * 3);

        return adLabelView;
    }

    /**
     * A 40x14dp logo in the bottom-right corner. Its right and bottom margins are dip2px(3) times
     * 1.8, truncated, so 9 px becomes 16 px.
     */
    private final View createLogoView(Context context, Bitmap logoBitmap) {
        ImageView logoView = new ImageView(context);
        RelativeLayout.LayoutParams logoViewLayoutParams = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(40), DeviceUtil.dip2px(14));
        logoViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logoViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        int p = (int) (DeviceUtil.dip2px(3) * 1.8);
        logoViewLayoutParams.setMargins(0, 0, p, p);
        logoView.setLayoutParams(logoViewLayoutParams);
        logoView.setImageBitmap(logoBitmap);
        logoView.setScaleType(ImageView.ScaleType.FIT_XY);
        return logoView;
    }

    /**
     * Redeclared abstract so every subclass must supply the network load, which is expected to
     * call loadNativeRenderImg or report through mLoadListener.
     */
    @Override
    public abstract void loadCustomNetworkAd(
            Context context, Map<String, Object> localExtras,
            Map<String, Object> serverExtras
    );


    @Override
    public abstract void show(ViewGroup container);
}
