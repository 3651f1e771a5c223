/*
 * Renders a self-drawn interstitial ad from an image or video, shows it in a dialog, and manages
 * how the close control appears. loadNativeRenderImg downloads the cover and, separately, the
 * icon, then renderAdLayout builds the root layout in nativeRenderAdView and reports
 * onAdDataLoaded. showNativeAd then wraps the caller's view in a CustomAdDialog, and
 * startCountdown either shows the close button at once or runs a per-second countdown before
 * adding it. If startCountdown has not run within 3 seconds of showing, closeHandler adds the
 * close button anyway, and every dismissal reports onInterstitialAdClose.
 */
package com.yd.saas.base.custom.interstitial;

import android.content.Context;
import android.content.DialogInterface;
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
import com.yd.saas.base.widget.CustomAdDialog;
import com.yd.saas.common.rest.AdHttpUtils;
import com.yd.saas.config.http.HttpCallbackBytesListener;
import com.yd.saas.config.utils.DeviceUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public abstract class CustomNativeInterstitialAdapter extends CustomInterstitialAdapter {


    /**
     * Created by showNativeAd; closeNativeAd and the close button both dismiss it, so the dismiss
     * listener is the single place where the close event is raised once a dialog exists.
     */
    private CustomAdDialog adDialog;

    /**
     * Root layout built by renderAdLayout; showNativeAd, addCloseButton and the countdown's
     * removal all do nothing useful until it is set.
     */
    public RelativeLayout nativeRenderAdView;
    /**
     * One shared params object is passed to addView in both branches of renderAdLayout; each call
     * takes only one branch.
     */
    private ViewGroup.LayoutParams fillParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
    );
    private TextView countdownView;
    /**
     * Starts at 5 so the hidden countdown created in renderAdLayout has text; startCountdown
     * replaces it with adSource.count_down.
     */
    private int countdownSeconds = 5;
    private int finishSeconds = 0;
    private Timer countdownTimer;
    private Handler countdownHandler;
    private ImageView iconView = null;
    private Bitmap iconBitmap = null;
    private ImageView imageView = null;
    private FrameLayout videoContainer = null;

    /**
     * 显示广告
     *
     * @param nativeAdView : adRenderView，广告渲染后的view
     */
    public final void showNativeAd(View nativeAdView) {
        // Either view missing means nothing can be shown, so the ad is reported as closed right
        // away instead of showing an empty dialog.
        if (nativeAdView == null || nativeRenderAdView == null) {
            mImpressionEventListener.onInterstitialAdClose();
            return;
        }

        // bindView runs after the dialog exists but before it is shown, so subclass binding
        // happens against the final view.
        adDialog = new CustomAdDialog(getActivity(), nativeAdView);
        bindView();
        adDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (mImpressionEventListener != null) {
                    mImpressionEventListener.onInterstitialAdClose();
                }
            }
        });
        if (!adDialog.isShowing()) {
            adDialog.show();
        }

        // Fallback: if startCountdown has not set isShowCallBack by the time this message arrives
        // 3000 ms later, closeHandler adds the close button so the user can still leave.
        if (closeHandler != null) {
            closeHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    /**
     * 关闭广告
     */
    public final void closeNativeAd() {
        // Dismissing fires the dismiss listener set in showNativeAd, which reports the close; the
        // else branch covers an ad that was never shown.
        if (adDialog != null) {
            adDialog.dismiss();
        } else {
            if (mImpressionEventListener != null) {
                mImpressionEventListener.onInterstitialAdClose();
            }
        }
    }

    /**
     * 绑定view
     */
    public abstract void bindView();

    /**
     * Only works after renderAdLayout has created imageView and videoContainer; before that every
     * call returns without effect.
     */
    public void setVideoView(View videoView) {
        if (videoView == null) {
            return;
        }
        if (nativeRenderAdView == null) {
            return;
        }
        if (videoContainer == null) {
            return;
        }
        if (imageView == null) {
            return;
        }
        // The video view is detached from any earlier parent first, because Android allows a view
        // only one parent and addView would otherwise throw.
        if (videoView.getParent() != null && videoView.getParent() instanceof ViewGroup) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        imageView.setVisibility(View.GONE);
        videoContainer.setVisibility(View.VISIBLE);
        // Horizontal layouts get a 16:9 box with a 30dp gap on each side; e.g. a 1080 px wide
        // screen at density 3 gives width 1080 - 180 = 900 and height 900 * 9 / 16 = 506.
        if (layoutType == 1) {
            int width = DeviceUtil.getMobileWidth() - DeviceUtil.dip2px(60f);
            int height = width * 9 / 16;

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            videoContainer.setLayoutParams(layoutParams);
        }

        // Index 0 puts the video below any other children already in the container.
        videoContainer.addView(videoView, 0, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
    }


    /**
     * 开始倒计时
     */
    public final void startCountdown() {
        // Setting this first stops the 3 second closeHandler fallback from adding a close button
        // of its own.
        isShowCallBack = true;
        if (adSource.isCloseButtonShow) {
            addCloseButton();
        } else {
            if (countdownView != null) {
                countdownView.setVisibility(View.VISIBLE);
            }


            countdownSeconds = adSource.count_down;
            // Timer ticks arrive on a background thread, so they are forwarded to this main-looper
            // handler, which alone touches the views.
            countdownHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (countdownSeconds >= finishSeconds) {
                        updateCountdownText(countdownSeconds);//更新倒计时
                    }
                    // Post-decrement makes the close fire one tick after "0s" is shown; with
                    // count_down 3 the ticks at 0, 1, 2, 3 s show 3s, 2s, 1s, 0s and the tick at 4
                    // s, when the value is -1, ends the countdown.
                    if ((countdownSeconds--) < finishSeconds) {//小于则算完成
                        getAdTypeCode();//固定显示时间到了,关闭处理
                    }
                }
            };

            countdownTimer = new Timer();
            countdownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (countdownHandler != null) {
                        countdownHandler.sendEmptyMessage(0);
                    }
                }
            }, 0, 1000);
        }

    }

    /**
     * 展示倒计时
     *
     * @param i 剩余秒数
     */
    private void updateCountdownText(int i) {
        if (countdownView != null && countdownView instanceof TextView) {
            String text = i + "s";
            countdownView.setTextColor(Color.WHITE);
            ((TextView) (countdownView)).setText(text);
        }
    }

    /**
     * 倒计时结束，移除倒计时并显示关闭按钮
     */
    private final void getAdTypeCode() {
        // Stops the timer, drops queued ticks and nulls the handler, so a TimerTask already
        // running cannot post again and the countdown ends only once.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownHandler != null) {
            countdownHandler.removeMessages(0);
            countdownHandler = null;
        }

        // The countdown badge is swapped for the close button; when either view is missing,
        // neither the swap nor the button happens here.
        if (countdownView != null && nativeRenderAdView != null) {

            nativeRenderAdView.removeView(countdownView);
            addCloseButton();
        }
    }

    /**
     * Close button size factor; button_size 50 keeps the 21dp default, and 60 gives 1.2, i.e. a
     * 25.2dp button.
     */
    private double buttonScale = 1;

    public final void loadNativeRenderImg(String src, String iconUrl, String title, String desc, String buttonTxt, Bitmap logo, boolean isVideo) {
        // A still ad needs an image URL; a video may come without a cover, in which case the
        // layout is built with no bitmap and no download happens.
        if (TextUtils.isEmpty(src) && !isVideo) {
            mLoadListener.onAdLoadError("", "img url is null:");//图片错误
            return;
        } else {
            buttonScale = (double) adSource.button_size / 50;
            if (TextUtils.isEmpty(src) && isVideo) {
                renderAdLayout(null, buttonTxt, title, iconUrl, desc, logo, src, isVideo);
                return;
            }
        }
        AdHttpUtils.getInstance().doGet(src, new HttpCallbackBytesListener() {
            @Override
            public void onSuccess(byte[] data) {
                try {
                    InputStream inputStream = new ByteArrayInputStream(data);
                    // If the bytes are not an image, decodeStream returns null, getWidth throws,
                    // and the catch reports the load error.
                    final Bitmap imgBitmap = BitmapFactory.decodeStream(inputStream);
                    if (imgBitmap.getWidth() <= 0 || imgBitmap.getHeight() <= 0) {
                        mLoadListener.onAdLoadError("", "onADLoaded img dimension error");//图片错误
                        return;
                    }
                    renderAdLayout(imgBitmap, buttonTxt, title, iconUrl, desc, logo, src, isVideo);
                } catch (Exception e) {
                    mLoadListener.onAdLoadError("", "onADLoaded img load error:" + e.getMessage());//图片错误

                }
            }

            @Override
            public void onError(Exception e) {
                mLoadListener.onAdLoadError("", "onADLoaded img error:" + e.getMessage());//图片错误
            }
        });
        // The icon is downloaded in parallel only when it differs from the cover; if the cover URL
        // doubles as the icon, renderAdLayout uses the default icon instead.
        if (iconUrl != null && !iconUrl.equals(src)) {
            AdHttpUtils.getInstance().doGet(iconUrl, new HttpCallbackBytesListener() {
                @Override
                public void onSuccess(byte[] data) {
                    try {
                        InputStream inputStream = new ByteArrayInputStream(data);
                        Bitmap iconBitmap1 = BitmapFactory.decodeStream(inputStream);
                        if (iconBitmap1.getWidth() <= 0 || iconBitmap1.getHeight() <= 0) {
                            return;
                        }
                        // Whichever finishes first wins the race: if the layout already has
                        // iconView the icon is applied now, otherwise it is kept in iconBitmap for
                        // renderAdLayout to apply.
                        if (iconView != null) {
                            setIconImage(iconBitmap1);
                        } else {
                            iconBitmap = iconBitmap1;
                        }

                    } catch (Exception ignored) {

                    }
                }

                @Override
                public void onError(Exception e) {

                }
            });
        }
    }

    /**
     * 0 for the vertical layout, 1 for the horizontal one; setVideoView reads it to size the video
     * box.
     */
    private int layoutType = 0;

    private void renderAdLayout(Bitmap imgBitmap, String buttonTxt, String title, String iconUrl, String desc, Bitmap logo, String src, boolean isVideo) {
        //图片（视频封面）为空且不是视频时不处理
        if (imgBitmap == null && !isVideo) {
            return;
        }
        View layout;
        //广告样式，针对竖图视频
        if ((imgBitmap == null && isVideo) || imgBitmap.getWidth() < imgBitmap.getHeight()) {
            layout = LayoutInflater.from(getContext()).inflate(R.layout.yd_saas_custom_vertical_layout, null);
            imageView = layout.findViewById(R.id.iv_yd_saas_custom_vertical_img);
            videoContainer = layout.findViewById(R.id.iv_yd_saas_custom_vertical_video);
            ImageView adLogo = layout.findViewById(R.id.iv_yd_saas_custom_vertical_adlogo);


            if (imgBitmap != null) {
                imageView.setImageBitmap(imgBitmap);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            if (!TextUtils.isEmpty(buttonTxt)) {
                TextView btn = layout.findViewById(R.id.tv_yd_saas_custom_vertical_btn);
                btn.setText(buttonTxt);
                btn.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(title)) {
                RelativeLayout content = layout.findViewById(R.id.rl_yd_saas_custom_content);
                content.setVisibility(View.VISIBLE);

                TextView titleView = layout.findViewById(R.id.tv_yd_saas_custom_vertical_title);
                titleView.setText(title);

            }


            // The vertical layout shows the logo only inside its own ImageView and adds no "广告"
            // label when the logo is missing.
            if (adLogo != null && logo != null) {
                adLogo.setImageBitmap(logo);
            }

            nativeRenderAdView = new RelativeLayout(getContext());
            nativeRenderAdView.addView(layout, fillParams);

        } else {//横广或者应用推荐
            // Horizontal branch: the cover gets 20 px rounded corners and the same 16:9 sizing as
            // setVideoView.
            layoutType = 1;
            nativeRenderAdView = new RelativeLayout(getContext());
            layout = LayoutInflater.from(getContext()).inflate(R.layout.yd_saas_custom_interstitial_layout, null);
            imageView = layout.findViewById(R.id.iv_yd_saas_custom_interstitia);
            videoContainer = layout.findViewById(R.id.fl_ys_saas_custom_video);

            int width = DeviceUtil.getMobileWidth() - DeviceUtil.dip2px(60f);
            int height = width * 9 / 16;

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            imageView.setImageBitmap(DeviceUtil.bitmapToRoundCorner(imgBitmap, 20));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(layoutParams);


            if (!TextUtils.isEmpty(buttonTxt)) {
                TextView btn = layout.findViewById(R.id.tv_yd_saas_custom_interstitia_btn);
                btn.setText(buttonTxt);
            }

            iconView = layout.findViewById(R.id.iv_yd_saas_custom_interstitia_icon);
            // An empty icon URL, or one equal to the cover URL, was never downloaded, so the
            // default icon resource is shown.
            if (TextUtils.isEmpty(iconUrl)) {
                if (iconView != null) {
                    iconView.setImageResource(R.mipmap.yd_sdk_ad_s2s_reward_video_rate_ic);
                }
            }
            if (!TextUtils.isEmpty(iconUrl) && src.equals(iconUrl)) {
                iconView.setImageResource(R.mipmap.yd_sdk_ad_s2s_reward_video_rate_ic);
            }
            // Applies an icon that finished downloading before this layout existed.
            if (iconBitmap != null) {
                setIconImage(iconBitmap);
            }

            if (!TextUtils.isEmpty(title)) {
                TextView titleView = layout.findViewById(R.id.tv_yd_saas_custom_interstitia_title);
                titleView.setText(title);
            }

            if (!TextUtils.isEmpty(desc)) {
                TextView descView = layout.findViewById(R.id.tv_yd_saas_custom_interstitia_desc);
                descView.setVisibility(View.VISIBLE);
                descView.setText(desc);
            }

            nativeRenderAdView.addView(layout, fillParams);

            // The "广告" text label stands in when no logo bitmap is supplied; both sit
            // bottom-right.
            if (logo == null) {
                View adLogo = createAdLabelView(getContext());
                nativeRenderAdView.addView(adLogo);
            } else {
                nativeRenderAdView.addView(createLogoView(getContext(), logo));
            }
        }

        // The countdown is created hidden here and made visible only by startCountdown, so an ad
        // with isCloseButtonShow never shows it.
        countdownView = createCountdownView(getContext());
        updateCountdownText(countdownSeconds);

        countdownView.setVisibility(View.INVISIBLE);
        nativeRenderAdView.addView(countdownView);

        // Marks the ad as ready before notifying the listener, so the listener sees it as ready.
        isIntersReady = true;
        mLoadListener.onAdDataLoaded();
    }

    private final void setIconImage(Bitmap iconBitmap) {
        if (iconBitmap != null && iconView != null) {
            try {
                // Fixes the icon at a centered 55dp square; the LinearLayout params assume the
                // icon's parent is a LinearLayout.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        DeviceUtil.dip2px(55),
                        DeviceUtil.dip2px(55));
                params.gravity = Gravity.CENTER_HORIZONTAL;

                iconView.setImageBitmap(DeviceUtil.bitmapToRoundCorner(iconBitmap, 20));
                iconView.setScaleType(ImageView.ScaleType.FIT_XY);
                iconView.setLayoutParams(params);

                iconView.setImageBitmap(iconBitmap);
            } catch (Throwable th) {
                iconView.setImageResource(R.mipmap.yd_sdk_ad_s2s_reward_video_rate_ic);
            }
        }
    }

    /**
     * A 40x20dp badge pinned top-right with 6dp margins.
     */
    private final TextView createCountdownView(Context context) {
        TextView countdownView = new TextView(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                DeviceUtil.dip2px(40), DeviceUtil.dip2px(20));
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        int dip6 = DeviceUtil.dip2px(6);
        lp.setMargins(0, dip6, dip6, 0);
        countdownView.setLayoutParams(lp);
        countdownView.setTextSize(11);
        countdownView.setGravity(Gravity.CENTER);
        // 设置圆角属性
        float density2px = DeviceUtil.dip2px(20);
        float[] radius = new float[8];
        float[] inset = new float[8];

        // All eight corner radii are 20dp, larger than half the 20dp height, so the ends are fully
        // rounded into a pill; the background is translucent black.
        for (int i = 0; i < 8; i++) {
            radius[i] = 0 + density2px;
            inset[i] = density2px;
        }
        RoundRectShape rr = new RoundRectShape(radius, new RectF(0, 0, 0, 0), inset);
        ShapeDrawable sd = new ShapeDrawable(rr);

        sd.getPaint().setColor(Color.parseColor("#60000000"));
        countdownView.setBackground(sd);

        countdownView.setVisibility(View.VISIBLE);
        countdownView.setTextColor(Color.parseColor("#ffffff"));
        return countdownView;
    }

    private final View createAdLabelView(Context context) {
        TextView adLabel = new TextView(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Right margin is 3dp scaled by 1.8 and truncated; at density 3 that is 9 * 1.8 = 16.2,
        // giving 16 px.
        lp.setMargins(0, 0, (int) (DeviceUtil.dip2px(3) * 1.8), 0);
        adLabel.setLayoutParams(lp);
        adLabel.setTextSize(10);
        adLabel.setGravity(Gravity.CENTER);
        adLabel.setBackgroundColor(Color.parseColor("#70000000"));
        adLabel.setVisibility(View.VISIBLE);
        adLabel.setTextColor(Color.parseColor("#ffffff"));
        adLabel.setText("广告");

        int dip1 = DeviceUtil.dip2px(1);
        adLabel.setPadding(dip1 * 7, dip1 * 3, dip1 * 7, dip1 * 3);

        return adLabel;
    }

    /**
     * A 40x14dp logo pinned bottom-right, using the same 1.8-scaled 3dp margin on the right and
     * bottom.
     */
    private final View createLogoView(Context context, Bitmap logo) {
        ImageView logoView = new ImageView(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                DeviceUtil.dip2px(40), DeviceUtil.dip2px(14));
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        int dip3 = (int) (DeviceUtil.dip2px(3) * 1.8);
        lp.setMargins(0, 0, dip3, dip3);
        logoView.setLayoutParams(lp);

        logoView.setImageBitmap(logo);
        logoView.setScaleType(ImageView.ScaleType.FIT_XY);
        return logoView;
    }

    /**
     * Set once a close button has been queued and never reset, so an instance adds at most one
     * close button whichever path (fallback, immediate or countdown end) comes first.
     */
    private boolean closeButtonAdded = false;
    /**
     * Receives the delayed message from showNativeAd; it adds the close button only if
     * startCountdown has not been called.
     */
    private Handler closeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (isShowCallBack) {
                return;
            }
            addCloseButton();
        }
    };

    private final void addCloseButton() {
        if (nativeRenderAdView == null || closeButtonAdded) {
            return;
        }
        final ImageView closeView = new ImageView(getContext());
        closeView.setImageResource(R.mipmap.yd_sdk_ad_dialog_close);
        // Clicking only dismisses the dialog; the dismiss listener then reports the close.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adDialog != null) {
                    adDialog.dismiss();
                }
            }
        });
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                DeviceUtil.dip2px((float) (21 * buttonScale)),
                DeviceUtil.dip2px((float) (21 * buttonScale)));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.topMargin = DeviceUtil.dip2px(6);
        closeParams.rightMargin = DeviceUtil.dip2px(6);
        closeView.setLayoutParams(closeParams);
        // The view is added through post so it joins the layout on the view's message queue.
        nativeRenderAdView.post(new Runnable() {
            @Override
            public void run() {
                nativeRenderAdView.addView(closeView);
            }
        });
        // Set before the posted add runs, so a second call in the meantime is already blocked.
        closeButtonAdded = true;
    }

    /**
     * Public flag set by startCountdown; it tells closeHandler that the close button is being
     * handled there.
     */
    public boolean isShowCallBack = false;
}
