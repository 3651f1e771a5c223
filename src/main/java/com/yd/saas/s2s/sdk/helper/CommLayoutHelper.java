/*
 * Turns the first ad of a list into an Android view and hands it to an OnYqAdListener, choosing
 * between a video view, a plain full-bleed image and two inflated card layouts. viewManager stores
 * the context, ad and template settings in fields, then dispatches on the creative type. Image
 * rendering downloads the logo and main image asynchronously through AdHttpUtils and builds the
 * view inside the download callback. The logo download and the card builders share iconView and
 * logoBitmap, so whichever finishes second applies the logo. Touch and click handlers write tap
 * coordinates and timestamps into the shared AdInfoPoJo, and doOnClick forwards a click to the
 * listener, click reporting and jump handling.
 */
package com.yd.saas.s2s.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.saas.common.rest.AdHttpUtils;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.http.HttpCallbackBytesListener;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.s2s.R;
import com.yd.saas.s2s.sdk.util.CommonUtil;
import com.yd.saas.s2s.sdk.util.S2SVideoView;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Holds per-ad state in fields, so one instance serves one viewManager call at a time; a second
 * call overwrites adInfo, templateType and the ratio used by callbacks still pending from the
 * first.
 */
public class CommLayoutHelper {

    private Activity activity;
    private Context context;
    private AdInfoPoJo adInfo;

    private int templateType;
    private int ratioWidth;
    private int ratioHeight;

    /**
     * Set by the card builders or by the plain-image branch, and read afterwards when attaching
     * handlers and delivering the view.
     */
    private View adView = null;
    /**
     * Logo decoded before any card layout existed; a card builder applies it once it creates
     * iconView.
     */
    private Bitmap logoBitmap = null;
    /**
     * Assigned only by the card builders; the logo download checks it to decide between applying
     * the logo now or parking it in logoBitmap.
     */
    private ImageView iconView = null;
    /**
     * One shared MATCH_PARENT instance reused whenever a card builder adds its inflated layout to
     * the RelativeLayout root.
     */
    private ViewGroup.LayoutParams fullParams = new ViewGroup.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

    /**
     * Entry point: fills the fields, reports the raw ad list first, then renders. The activity is
     * kept only when the referenced context is an Activity, because the video path needs one; the
     * application context is used for everything else.
     */
    public void viewManager(WeakReference<Context> refActivity, List<AdInfoPoJo> mAdInfoList, int templateType,
                            int ratioWidth, int ratioHeight, OnYqAdListener listener) {
        if (refActivity != null) {
            Context context = refActivity.get();
            if (context instanceof Activity) {
                this.activity = (Activity) context;
            }
            if (context != null) {
                this.context = context.getApplicationContext();
            }
        }
        // Returns without any listener callback when there is no reference or the referenced
        // context has been cleared.
        if (refActivity == null || this.context == null) {
            return;
        }

        // get(0) requires at least one entry; an empty list throws IndexOutOfBoundsException here,
        // before any callback.
        this.adInfo = mAdInfoList.get(0);
        this.templateType = templateType;
        this.ratioWidth = ratioWidth;
        this.ratioHeight = ratioHeight;

        // onNativeAdReceived fires before rendering starts, so the listener gets the data even if
        // rendering later reports onAdFailed.
        if (listener != null) {
            listener.onNativeAdReceived(mAdInfoList);
        }

        // ctype 1 and 3 both go to image rendering; any other value renders nothing and produces
        // no further callback.
        switch (adInfo.creative.ctype) {
            case 1: // img
                renderDefault(listener);
                break;
            case 2: // video
                // A video ad without a URL, or one loaded from a non-Activity context, is shown as
                // its image instead.
                if (this.adInfo == null || TextUtils.isEmpty(this.adInfo.video_url) || activity == null) {
                    renderDefault(listener);
                } else {
                    renderVideo(listener);
                }
                break;
            case 3: // html
                renderDefault(listener);
                break;
            default:
                break;
        }
    }

    private void renderDefault(OnYqAdListener listener) {
        renderImage(listener);
    }

    private void renderVideo(OnYqAdListener listener) {
        renderVideoView(listener);
    }

    /**
     * Checks activity again so the method falls back to the image path even when reached without
     * the guard in viewManager.
     */
    private void renderVideoView(OnYqAdListener listener) {
        if (this.activity == null) {
            renderImage(listener);
        } else {
            S2SVideoView videoAdapter = new S2SVideoView(activity);
            videoAdapter.setVideo(this.adInfo);
            videoAdapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doOnClick(listener);
                }
            });
            wrapAdView(videoAdapter, listener);
        }
    }

    /**
     * Starts two independent downloads, the logo and the main image; only the main image decides
     * success or failure, with 1003 for missing ad info, 1001 for a failed download and 1002 for
     * an undecodable image.
     */
    private void renderImage(final OnYqAdListener listener) {
        if (this.adInfo == null) {
            if (listener != null) {
                listener.onAdFailed(new YdError(1003, "Ad info is empty"));
            }
            return;
        }

        //logo
        if (this.adInfo.logo_icon != null && !this.adInfo.logo_icon.equals(this.adInfo.img_url)) {
            // Skipped when the logo URL equals the image URL; the card builders show the
            // placeholder icon in that same case. A failed or undecodable logo is ignored
            // silently.
            AdHttpUtils.getInstance().doGet(this.adInfo.logo_icon, new HttpCallbackBytesListener() {
                @Override
                public void onSuccess(byte[] dataByte) {
                    try {
                        ByteArrayInputStream is = new ByteArrayInputStream(dataByte);
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        // A bitmap with zero width or height is dropped and the layout keeps
                        // whatever icon it already has.
                        if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                            // If a card layout already exists the logo goes straight into its
                            // icon, otherwise it waits in logoBitmap for a builder to pick up.
                            if (iconView != null) {
                                setIconBitmap(bitmap);
                            } else {
                                logoBitmap = bitmap;
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onError(Exception e) {
                }
            });
        }

        //img
        AdHttpUtils.getInstance().doGet(this.adInfo.img_url, new HttpCallbackBytesListener() {
            // Runs when the main image arrives; the view type depends on both the template and the
            // image's shape.
            @Override
            public void onSuccess(byte[] dataByte) {
                //Parse data
                ByteArrayInputStream is = new ByteArrayInputStream(dataByte);
                // Ready time is stamped before decoding, so it marks when the download finished,
                // not when the view was built.
                adInfo.READY_TIME = System.currentTimeMillis();
                //Convert to Bitmap object
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                // BitmapFactory returns null for bytes it cannot decode; that is reported as error
                // 1002 and no view is delivered.
                if (bitmap == null) {
                    if (listener != null) {
                        listener.onAdFailed(new YdError(1002, "Image rendering failed"));
                    }
                    return;
                }
                //Determine if it is a wide image by comparing the width and height of the image
                boolean isHorizontalBitmap = bitmap.getWidth() > bitmap.getHeight();

                // Card layouts are used only for wider-than-tall images with template 2, 7 or 99;
                // for example a 1280x720 image with template 7 gets the spread card, while a
                // 720x1280 image with the same template falls to the plain ImageView branch.
                if (isHorizontalBitmap && (templateType == 2 || templateType == 7 || templateType == 99)) {
                    if (templateType == 2) {
                        // ac_type "1" selects the first of two fixed button labels, any other
                        // value the second; a null ac_type would throw here.
                        String btnDesc = adInfo.ac_type.equals("1") ? "\u7acb\u5373\u4e0b\u8f7d" : "\u67e5\u770b\u8be6\u60c5";
                        buildInterstitialLayout(bitmap, btnDesc, adInfo.title, adInfo.logo_icon, adInfo.description, adInfo.img_url);
                    } else {
                        String btnDesc = adInfo.ac_type.equals("1") ? "\u7acb\u5373\u4e0b\u8f7d" : "\u67e5\u770b\u8be6\u60c5";
                        buildSpreadLayout(bitmap, btnDesc, adInfo.title, adInfo.logo_icon, adInfo.description, adInfo.img_url);
                    }
                    // Without a listener the card is built but never attached to handlers or
                    // delivered.
                    if (listener != null) {
                        adView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (adInfo != null) {
                                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                        adInfo.down_x = (int) event.getX();
                                        adInfo.down_y = (int) event.getY();
                                        adInfo.DOWN_TIME = System.currentTimeMillis();
                                    }
                                    if (event.getAction() == MotionEvent.ACTION_UP) {
                                        adInfo.up_x = (int) event.getX();
                                        adInfo.up_y = (int) event.getY();
                                        adInfo.UP_TIME = System.currentTimeMillis();
                                    }
                                }
                                // Returning false leaves the event unconsumed so the click
                                // listener below still fires.
                                return false;
                            }
                        });
                        adView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                doOnClick(listener);
                            }
                        });
                        // The card is delivered directly, without the RelativeLayout wrapper and
                        // template sizing that wrapAdView applies to the other paths.
                        listener.onAdViewReceived(adView);
                    }
                } else {
                    // Plain image path: adjustViewBounds plus FIT_XY stretches the bitmap to
                    // whatever size wrapAdView gives it.
                    adView = new ImageView(context);
                    ((ImageView) adView).setAdjustViewBounds(true);
                    adView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                adInfo.down_x = (int) event.getX();
                                adInfo.down_y = (int) event.getY();
                                adInfo.DOWN_TIME = System.currentTimeMillis();
                            }
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                adInfo.up_x = (int) event.getX();
                                adInfo.up_y = (int) event.getY();
                                adInfo.UP_TIME = System.currentTimeMillis();
                            }
                            return false;
                        }
                    });
                    adView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only clicks accepted by CommonUtil.isValidClick are recorded and
                            // forwarded; the others are ignored.
                            if (CommonUtil.isValidClick()) {
                                // getX and getY give the view's position inside its parent, while
                                // getLocationOnScreen fills location with absolute screen
                                // coordinates; both are stored with the view's size.
                                adInfo.r_pos_x = (int) v.getX();
                                adInfo.r_pos_y = (int) v.getY();
                                int[] location = new int[2];
                                v.getLocationOnScreen(location);
                                adInfo.a_pos_x = location[0];
                                adInfo.a_pos_y = location[1];
                                adInfo.realWidth = v.getWidth();
                                adInfo.realHeight = v.getHeight();
                                doOnClick(listener);
                            }
                        }
                    });
                    ((ImageView) adView).setImageBitmap(bitmap);
                    ((ImageView) adView).setScaleType(ImageView.ScaleType.FIT_XY);
                    wrapAdView(adView, listener);
                }
            }

            @Override
            public void onError(Exception e) {
                if (listener != null) {
                    listener.onAdFailed(new YdError(1001, "Image loading failed"));
                }
            }
        });
    }

    /**
     * Notifies the listener with the click URL, then reports the click and opens the target
     * through the jump helper, in that order.
     */
    public void doOnClick(OnYqAdListener listener) {
        if (listener != null && adInfo != null) {
            listener.onAdClick(adInfo.click_url);
        }
        CommReportHelper.getInstance().reportClick(adInfo);
        CommJumpHelper.getInstance().jump(context, adInfo);
    }

    /**
     * Wraps the rendered view in a new RelativeLayout sized by templateType, then delivers the
     * wrapper through onAdViewReceived; a null view becomes error 1002.
     */
    private void wrapAdView(View adView, OnYqAdListener listener) {
        if (adView == null) {
            if (listener != null) {
                listener.onAdFailed(new YdError(1002, "Image rendering failed"));
            }
            return;
        }
        //parent
        RelativeLayout parent = new RelativeLayout(context);

        switch (templateType) {
            case 2:
            case 3:
            case 8: {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                adView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                parent.addView(adView, layoutParams);
            }
            break;
            // Template 1 sizes the view to the screen width and a height taken from the requested
            // ratio.
            case 1: {
                //Scale to the requested ratio
                int screenWidth = DeviceUtil.getMobileWidth();
                // Integer arithmetic: a 1080-pixel screen with ratio 16:9 gives 1080 * 9 / 16 =
                // 607. ratioWidth must be non-zero or this throws ArithmeticException.
                int screenHeight = screenWidth * ratioHeight / ratioWidth;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
                parent.removeAllViews();
                // A view can have only one parent, so it is detached from any earlier one before
                // being added here.
                if (adView.getParent() != null) {
                    ViewGroup adParent = (ViewGroup) adView.getParent();
                    adParent.removeView(adView);
                }
                parent.addView(adView, layoutParams);
            }
            break;
            case 5: {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                parent.addView(adView, params);
            }
            break;
            case 7:
            case 99: {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                parent.addView(adView, params);
            }
            break;
            // Unknown templates add the view only if it has no parent yet; otherwise the listener
            // receives an empty wrapper.
            default: {
                if (adView != null && adView.getParent() == null) {
                    parent.addView(adView, new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                }
            }
            break;
        }
        // The wrapper, not the view itself, is what the listener receives.
        if (listener != null) {
            listener.onAdViewReceived(parent);
        }
    }

    /**
     * Builds the spread card used for templates 7 and 99 from the inflated spread layout, filling
     * image, button text, icon, title and description; empty texts keep the layout's own values.
     */
    private void buildSpreadLayout(Bitmap bitmap, String btnString, String title, String iconUrl, String descString, String imgUrl) {
        //parent
        adView = new RelativeLayout(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.yd_saas_custom_spread_layout, null);
        ImageView centerView = inflate.findViewById(R.id.iv_yd_saas_custom_spread);
        // The image is inset 60dp in total from the screen width and kept at 16:9; if dip2px(60)
        // returns 180 on a 1080-pixel screen, the image is 900 by 900 * 9 / 16 = 506 pixels.
        int mobileWidth = DeviceUtil.getMobileWidth() - DeviceUtil.dip2px(60);
        int mobileHeight = mobileWidth * 9 / 16;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mobileWidth, mobileHeight);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        centerView.setImageBitmap(DeviceUtil.bitmapToRoundCorner(bitmap, 20));
        centerView.setScaleType(ImageView.ScaleType.FIT_XY);
        centerView.setLayoutParams(params);
        if (!TextUtils.isEmpty(btnString)) {
            TextView btnView = inflate.findViewById(R.id.tv_yd_saas_custom_spread_btn);
            btnView.setText(btnString);
        }
        // Stored in the field so a logo download finishing later can still reach this card's icon.
        iconView = inflate.findViewById(R.id.iv_yd_saas_custom_spread_icon);
        if (TextUtils.isEmpty(iconUrl)) {
            if (iconView != null) {
                iconView.setImageResource(R.mipmap.yd_sdk_ad_s2s_reward_video_rate_ic);
            }
        }
        // When the logo URL equals the image URL no logo is downloaded, so the placeholder is
        // shown instead.
        if (!TextUtils.isEmpty(iconUrl) && imgUrl.equals(iconUrl)) {
            iconView.setImageResource(R.mipmap.yd_sdk_ad_s2s_reward_video_rate_ic);
        }
        // Applies a logo that finished downloading before this card was built.
        if (logoBitmap != null) {
            setIconBitmap(logoBitmap);
        }

        if (!TextUtils.isEmpty(title)) {
            TextView titleView = inflate.findViewById(R.id.tv_yd_saas_custom_spread_title);
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(descString)) {
            TextView descView = inflate.findViewById(R.id.tv_yd_saas_custom_spread_desc);
            descView.setVisibility(View.VISIBLE);
            descView.setText(descString);
        }
        ((RelativeLayout) adView).addView(inflate, fullParams);
    }

    /**
     * Interstitial counterpart of buildSpreadLayout for template 2, with the same sizing and the
     * same field handling, inflating the interstitial layout and its ids.
     */
    private void buildInterstitialLayout(Bitmap bitmap, String btnString, String title, String iconUrl, String descString, String imgUrl) {
        //parent
        adView = new RelativeLayout(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.yd_saas_custom_interstitial_layout, null);
        ImageView centerView = inflate.findViewById(R.id.iv_yd_saas_custom_interstitia);
        int mobileWidth = DeviceUtil.getMobileWidth() - DeviceUtil.dip2px(60);
        int mobileHeight = mobileWidth * 9 / 16;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mobileWidth, mobileHeight);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        centerView.setImageBitmap(DeviceUtil.bitmapToRoundCorner(bitmap, 20));
        centerView.setScaleType(ImageView.ScaleType.FIT_XY);
        centerView.setLayoutParams(params);
        if (!TextUtils.isEmpty(btnString)) {
            TextView btnView = inflate.findViewById(R.id.tv_yd_saas_custom_interstitia_btn);
            btnView.setText(btnString);
        }
        // Replaces any icon view kept from an earlier card, so a pending logo download targets
        // this layout.
        iconView = inflate.findViewById(R.id.iv_yd_saas_custom_interstitia_icon);
        if (TextUtils.isEmpty(iconUrl)) {
            if (iconView != null) {
                iconView.setImageResource(R.mipmap.yd_sdk_ad_s2s_reward_video_rate_ic);
            }
        }
        if (!TextUtils.isEmpty(iconUrl) && imgUrl.equals(iconUrl)) {
            iconView.setImageResource(R.mipmap.yd_sdk_ad_s2s_reward_video_rate_ic);
        }
        if (logoBitmap != null) {
            setIconBitmap(logoBitmap);
        }
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = inflate.findViewById(R.id.tv_yd_saas_custom_interstitia_title);
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(descString)) {
            TextView descView = inflate.findViewById(R.id.tv_yd_saas_custom_interstitia_desc);
            descView.setVisibility(View.VISIBLE);
            descView.setText(descString);
        }
        ((RelativeLayout) adView).addView(inflate, fullParams);
    }

    /**
     * Does nothing unless both a bitmap and an icon view exist, which lets the download callback
     * and the builders call it in either order.
     */
    private void setIconBitmap(Bitmap bitmap) {
        if (bitmap != null && iconView != null) {
            try {
                // Gives the icon a 55dp square centred horizontally; the LinearLayout parameters
                // assume a parent that reads them.
                int size = DeviceUtil.dip2px(55);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                iconView.setImageBitmap(DeviceUtil.bitmapToRoundCorner(bitmap, 20));
                iconView.setScaleType(ImageView.ScaleType.FIT_XY);
                iconView.setLayoutParams(params);
                iconView.setImageBitmap(bitmap);
            } catch (Throwable e) {
                // Any failure while applying the logo leaves the placeholder icon in place.
                iconView.setImageResource(R.mipmap.yd_sdk_ad_s2s_reward_video_rate_ic);
            }
        }
    }
}
