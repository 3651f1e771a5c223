/*
 * Turns a list of ad records into Android views, one per non-null ad, using one of seven template
 * layouts chosen from the first ad's template_type_id. Each builder sizes its views from a
 * requested width or the device width and fills in text and an image or video. It then wires the
 * same set of listeners: touch recording, click, close and a visibility check. Clicks from every
 * builder go to onADClick, which either hands off to a shared layout helper or reports and jumps
 * itself, and then notifies the caller's OnClickListener. The constructor's context and listener
 * are shared by all builders, and if either is null each builder returns null.
 */
package com.yd.saas.s2s.sdk.ad.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.s2s.R;
import com.yd.saas.s2s.sdk.helper.AdInfoPoJo;
import com.yd.saas.s2s.sdk.helper.CommJumpHelper;
import com.yd.saas.s2s.sdk.helper.CommReportHelper;
import com.yd.saas.s2s.sdk.helper.S2sRequestHelper;
import com.yd.saas.s2s.sdk.util.CommonUtil;
import com.yd.saas.s2s.sdk.util.ImageLoadManager;
import com.yd.saas.s2s.sdk.util.LayoutUtil;
import com.yd.saas.s2s.sdk.util.S2STemplateRootView;
import com.yd.saas.s2s.sdk.util.S2SVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板广告管理类
 */
public class S2STemplateADManager {
    /**
     * Used to inflate every template layout and passed to the jump helper on click; if it is null,
     * every builder returns null.
     */
    private Context context;
    /**
     * The caller's callback for show, click and close events; if it is null, every builder returns
     * null, so it must be set for any view to be built.
     */
    private OnClickListener clickListener;
    /**
     * Starts as an empty string; within this class it is only read and written through getMediaId
     * and setMediaId.
     */
    private String mediaId = "";

    /**
     * Stores both references as given, without checks; nullness is checked later, when views are
     * built.
     */
    public S2STemplateADManager(Context context, OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }


    /**
     * Picks a template builder. The templateType argument is replaced by the first ad's
     * template_type_id whenever the list is non-empty, so it only matters for a null or empty
     * list, and then every builder returns null anyway. Types 0 to 6 each map to one builder. Any
     * other value, for example 9 or -1, falls through to the left-image, right-word builder, the
     * same one used for type 5.
     */
    public List<View> buildView(int width, int templateType, List<AdInfoPoJo> ads) {
        // Only the first ad is consulted; later ads with a different template_type_id are still
        // built with the first ad's layout.
        if (ads != null && ads.size() > 0) {
            templateType = ads.get(0).template_type_id;
        }
        if (templateType == 0) {
            return buildTextImgMixtureViews(width, ads);
        } else if (templateType == 1) {
            return buildTextFloatLayerViews(width, ads);
        } else if (templateType == 2) {
            return buildTopWordBottomImgViews(width, ads);
        } else if (templateType == 3) {
            return buildTopImgBottomWordViews(width, ads);
        } else if (templateType == 4) {
            return buildLeftWordRightImgViews(width, ads);
        } else if (templateType == 5) {
            return buildLeftImgRightWordViews(width, ads);
        } else if (templateType == 6) {
            return buildImgViews(width, ads);
        } else {
            return buildLeftImgRightWordViews(width, ads);
        }
    }

    /**
     * Builds the text-and-image mixture template (type 0): title, description, an ad-name corner
     * label, a main image or video, and a close button. It returns null rather than an empty list
     * when the context, list or listener is missing. Null ads and failed inflations are skipped,
     * so the result can be shorter than ads.
     */
    private List<View> buildTextImgMixtureViews(int width, List<AdInfoPoJo> ads) {
        if (context == null || ads == null || ads.isEmpty() || clickListener == null) {
            return null;
        }

        List<View> vs = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) {
            AdInfoPoJo ad = ads.get(i);
            if (null == ad) {
                continue;
            }

            // Inflated with a null parent, so the root gets no layout params from a container
            // here; the sizes below are set explicitly instead.
            View adView = LayoutInflater.from(context).inflate(R.layout.s2s_template_view_text_img_mixture, null);
            if (null == adView) {
                continue;
            }
            // Padding is only overwritten when at least one margin is positive; when both are
            // zero, the layout's own padding stays. The builders subtract left_right_margin twice
            // from widths to match the equal left and right padding.
            if (ad.left_right_margin > 0 || ad.top_bottom_margin > 0) {
                adView.setPadding(ad.left_right_margin, ad.top_bottom_margin, ad.left_right_margin, ad.top_bottom_margin);
            }

            RelativeLayout rootRl = adView.findViewById(R.id.rl_template_text_img_root);
            RelativeLayout bottomRl = adView.findViewById(R.id.rl_template_text_img_bottom);
            RelativeLayout picRl = adView.findViewById(R.id.rl_template_text_img_main_img);
            final ImageView mainIv = adView.findViewById(R.id.iv_template_text_img_main_img);
            final S2SVideoView videoView = adView.findViewById(R.id.iv_template_text_img_video_view);
            ImageView closeIv = adView.findViewById(R.id.iv_template_text_img_close);
            TextView desTv = adView.findViewById(R.id.tv_template_text_img_des);
            TextView titleTv = adView.findViewById(R.id.tv_template_text_img_title);
            TextView advTv = adView.findViewById(R.id.tv_s2s_type0_ad_corner);
            advTv.setText(ad.advName);
            int adWidth;
            // With no positive width, the device width is used and the inner parts are narrowed by
            // both side margins. For example, a device width of 1080 and left_right_margin 24 give
            // 1080 for the main image and root, and 1032 for the picture container, description
            // and bottom bar. The picture widths are passed along with the 1.78f factor.
            if (width <= 0) {
                adWidth = DeviceUtil.getMobileWidth();
                LayoutUtil.resizeLayoutParams(mainIv, adWidth, 1.78f);
                LayoutUtil.resizeLayoutParams(picRl, adWidth - ad.left_right_margin * 2, 1.78f);
                LayoutUtil.resizeLayoutParams(desTv, adWidth - ad.left_right_margin * 2);
                LayoutUtil.resizeLayoutParams(bottomRl, adWidth - ad.left_right_margin * 2);
                LayoutUtil.resizeLayoutParams(rootRl, adWidth);
            } else {
                adWidth = DeviceUtil.dip2px(width);
                LayoutUtil.resizeLayoutParams(picRl, adWidth, 1.78f);
                LayoutUtil.resizeLayoutParams(rootRl, adWidth);
            }
            // Video is used only when all four conditions hold: the layout has the video view,
            // creative is non-null, video_url is non-empty and creative.ctype is 2. Otherwise
            // img_url is loaded into the main image, and the video view's visibility is left as
            // the layout sets it.
            if (videoView != null && ad.creative != null && !TextUtils.isEmpty(ad.video_url) && ad.creative.ctype == 2) {
                LayoutUtil.resizeLayoutParams(videoView, adWidth, 1.78f);
                videoView.setVideo(ad);
                videoView.setVisibility(View.VISIBLE);
                // The image is hidden so that only the video fills the picture area.
                mainIv.setVisibility(View.GONE);
            } else {
                ImageLoadManager.getInstance().loadImage(ad.img_url, mainIv);
            }
            // The touch listener returns false, so the click listener set next still fires after
            // the coordinates and times have been written to ad.
            bindTouchTiming(adView, ad);
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position comes from ads.indexOf(ad) at click time, which is the first
                    // index whose element equals ad. So an ad listed twice reports its earlier
                    // index here, while onShow below uses the loop index.
                    onADClick(ads.indexOf(ad), ad);
                }
            });
            closeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Detaches the ad view only if its parent is a ViewGroup. It then reports the
                    // same view through onClose, even when the view had no parent.
                    if (adView != null && adView.getParent() != null && adView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    if (clickListener != null) {
                        clickListener.onClose(adView);
                    }
                }
            });
            titleTv.setText(ad.title);
            desTv.setText(ad.description);

            // A final copy of the loop index for the visibility callback. Null ads are skipped but
            // still counted, so this is an index into ads, not into the returned list. For
            // example, with ads [null, A], A's view is element 0 of the result but reports
            // position 1.
            final int position = i;
            // The visibility check runs only when the inflated root is an S2STemplateRootView;
            // with any other root, no onShow call or display report is made for this ad.
            if (adView instanceof S2STemplateRootView) {
                ((S2STemplateRootView) adView).startCheckVisable(new S2STemplateRootView.ViewVisableListener() {
                    @Override
                    public void onViewVisable() {
                        if (clickListener != null) {
                            clickListener.onShow(position);
                        }
                        // Display is reported for this ad after the caller is told, whenever the
                        // root view fires its visibility callback.
                        CommReportHelper.getInstance().reportDisplay(ad);
                    }
                });
            }

            // Only views that passed the null and inflation checks are added, in the same order as
            // their ads.
            vs.add(adView);
        }
        return vs;
    }

    /**
     * Records the touch-down and touch-up points and wall-clock times on the ad object, the same
     * object that onADClick later passes to reportClick and jump. Coordinates are relative to the
     * touched view and truncated to int, so 120.7 becomes 120. Other actions, such as move or
     * cancel, leave the fields unchanged, so a cancelled gesture keeps the previous up values.
     */
    private void bindTouchTiming(View view, AdInfoPoJo ad) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    ad.down_x = (int) motionEvent.getX();
                    ad.down_y = (int) motionEvent.getY();
                    ad.DOWN_TIME = System.currentTimeMillis();
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    ad.up_x = (int) motionEvent.getX();
                    ad.up_y = (int) motionEvent.getY();
                    ad.UP_TIME = System.currentTimeMillis();
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs and the builders' onClick listeners fire.
                return false;
            }
        });
    }

    /**
     * Builds the left-word, right-image template (type 4). It has the same null handling and
     * listener wiring as the other builders; the picture column width is derived from the ad
     * width.
     */
    private List<View> buildLeftWordRightImgViews(int width, List<AdInfoPoJo> ads) {
        if (context == null || ads == null || ads.isEmpty() || clickListener == null) {
            return null;
        }

        List<View> vs = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) {
            AdInfoPoJo ad = ads.get(i);
            if (null == ad) {
                continue;
            }

            View adView = LayoutInflater.from(context).inflate(R.layout.s2s_template_view_left_word_right_img, null);
            if (null == adView) {
                continue;
            }
            if (ad.left_right_margin > 0 || ad.top_bottom_margin > 0) {
                adView.setPadding(ad.left_right_margin, ad.top_bottom_margin, ad.left_right_margin, ad.top_bottom_margin);
            }

            ImageView imgIv = adView.findViewById(R.id.s2s_template_view_left_img_right_word_img_imageview);
            TextView descTv = adView.findViewById(R.id.s2s_template_view_left_img_right_word_description_textview);
            TextView titleTv = adView.findViewById(R.id.s2s_template_view_left_img_right_word_title_textview);
            RelativeLayout descRl = adView.findViewById(R.id.s2s_template_view_left_img_right_word_title_container);
            ImageView closeIv = adView.findViewById(R.id.s2s_template_view_close);
            RelativeLayout imgRl = adView.findViewById(R.id.s2s_template_view_left_img_right_word_img_container);
            TextView advTv = adView.findViewById(R.id.tv_s2s_type4_ad_corner);
            // Each template layout has its own corner-label id, so this lookup cannot be shared
            // between builders.
            advTv.setText(ad.advName);
            int adWidth;
            int imgWidth;
            if (width <= 0) {
                adWidth = DeviceUtil.getMobileWidth();
            } else {
                adWidth = DeviceUtil.dip2px(width);
            }
            // The root gets explicit layout params of the full ad width and wrap-content height,
            // because it was inflated without a parent.
            adView.setLayoutParams(new ViewGroup.LayoutParams(adWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The picture width is the ad width minus both margins, divided by 2.5 and cast down
            // to int: with adWidth 1080 and margin 20, (1080 - 40) / 2.5 = 416.
            imgWidth = (int) ((adWidth - ad.left_right_margin * 2) / 2.5f);
            // In this template the image container is narrowed by both margins again, while the
            // image itself keeps the full picture width. With the numbers above, the container
            // gets 376 and the image 416, both with the 1.52f factor.
            LayoutUtil.resizeLayoutParams(imgRl, imgWidth - ad.left_right_margin * 2, 1.52f);
            LayoutUtil.resizeLayoutParams(imgIv, imgWidth, 1.52f);
            // These are LinearLayout params, so the text container's parent in the layout must be
            // a LinearLayout for them to apply.
            descRl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // The description gets the width left beside the picture, 1080 - 416 = 664 in the
            // example above, without subtracting the margins.
            LayoutUtil.resizeLayoutParams(descTv, adWidth - imgWidth);
            // This template always loads the still image from img_url; it has no video branch.
            ImageLoadManager.getInstance().loadImage(ad.img_url, imgIv);
            bindTouchTiming(adView, ad);
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onADClick(ads.indexOf(ad), ad);
                }
            });
            closeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (adView != null && adView.getParent() != null && adView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    if (clickListener != null) {
                        clickListener.onClose(adView);
                    }
                }
            });
            descTv.setText(ad.description);
            titleTv.setText(ad.title);

            // Same loop-index capture as the mixture template, counting skipped null ads.
            final int position = i;
            if (adView instanceof S2STemplateRootView) {
                ((S2STemplateRootView) adView).startCheckVisable(new S2STemplateRootView.ViewVisableListener() {
                    @Override
                    public void onViewVisable() {
                        if (clickListener != null) {
                            clickListener.onShow(position);
                        }
                        CommReportHelper.getInstance().reportDisplay(ad);
                    }
                });
            }

            vs.add(adView);
        }
        return vs;
    }

    /**
     * Builds the left-image, right-word template, used for type 5 and for any unrecognised type.
     * It follows the left-word builder step by step with its own layout and corner-label id, and
     * differs in sizing only where noted.
     */
    private List<View> buildLeftImgRightWordViews(int width, List<AdInfoPoJo> ads) {
        if (context == null || ads == null || ads.isEmpty() || clickListener == null) {
            return null;
        }

        List<View> vs = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) {
            AdInfoPoJo ad = ads.get(i);
            if (null == ad) {
                continue;
            }

            View adView = LayoutInflater.from(context).inflate(R.layout.s2s_template_view_left_img_right_word, null);
            if (null == adView) {
                continue;
            }
            if (ad.left_right_margin > 0 || ad.top_bottom_margin > 0) {
                adView.setPadding(ad.left_right_margin, ad.top_bottom_margin, ad.left_right_margin, ad.top_bottom_margin);
            }

            ImageView imgIv = adView.findViewById(R.id.s2s_template_view_left_img_right_word_img_imageview);
            TextView descTv = adView.findViewById(R.id.s2s_template_view_left_img_right_word_description_textview);
            TextView titleTv = adView.findViewById(R.id.s2s_template_view_left_img_right_word_title_textview);
            RelativeLayout descRl = adView.findViewById(R.id.s2s_template_view_left_img_right_word_title_container);
            ImageView closeIv = adView.findViewById(R.id.s2s_template_view_close);
            RelativeLayout imgRl = adView.findViewById(R.id.s2s_template_view_left_img_right_word_img_container);
            TextView advTv = adView.findViewById(R.id.tv_s2s_type5_ad_corner);
            advTv.setText(ad.advName);
            int adWidth;
            int imgWidth;
            if (width <= 0) {
                adWidth = DeviceUtil.getMobileWidth();
            } else {
                adWidth = DeviceUtil.dip2px(width);
            }
            // The root is given the full ad width with wrap-content height, replacing the missing
            // parent params.
            adView.setLayoutParams(new ViewGroup.LayoutParams(adWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Same derivation as the left-word template: with adWidth 1080 and margin 20, the
            // picture is 416 wide.
            imgWidth = (int) ((adWidth - ad.left_right_margin * 2) / 2.5f);
            // Unlike the left-word template, the image container gets the same width as the image,
            // 416 in the example, both with the 1.52f factor.
            LayoutUtil.resizeLayoutParams(imgRl, imgWidth, 1.52f);
            LayoutUtil.resizeLayoutParams(imgIv, imgWidth, 1.52f);
            descRl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // The description gets 664 in the example: the ad width minus the picture width, with
            // margins not subtracted.
            LayoutUtil.resizeLayoutParams(descTv, adWidth - imgWidth);
            // Like the left-word template, this loads only the still image; video fields on the ad
            // are ignored.
            ImageLoadManager.getInstance().loadImage(ad.img_url, imgIv);
            bindTouchTiming(adView, ad);
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The same first-match indexOf lookup as the other builders, computed when the
                    // click happens.
                    onADClick(ads.indexOf(ad), ad);
                }
            });
            closeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (adView != null && adView.getParent() != null && adView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    if (clickListener != null) {
                        clickListener.onClose(adView);
                    }
                }
            });
            descTv.setText(ad.description);
            titleTv.setText(ad.title);

            final int position = i;
            if (adView instanceof S2STemplateRootView) {
                ((S2STemplateRootView) adView).startCheckVisable(new S2STemplateRootView.ViewVisableListener() {
                    @Override
                    public void onViewVisable() {
                        if (clickListener != null) {
                            clickListener.onShow(position);
                        }
                        CommReportHelper.getInstance().reportDisplay(ad);
                    }
                });
            }

            vs.add(adView);
        }
        return vs;
    }

    /**
     * Builds the floating-text template (type 1): a picture or video with title, description, an
     * optional logo and an action button. Both the root and the button call onADClick.
     */
    private List<View> buildTextFloatLayerViews(int width, List<AdInfoPoJo> ads) {
        if (context == null || ads == null || ads.isEmpty() || clickListener == null) {
            return null;
        }

        List<View> vs = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) {
            AdInfoPoJo ad = ads.get(i);
            if (null == ad) {
                continue;
            }

            View adView = LayoutInflater.from(context).inflate(R.layout.s2s_template_view_text_float_layer, null);
            if (null == adView) {
                continue;
            }
            if (ad.left_right_margin > 0 || ad.top_bottom_margin > 0) {
                adView.setPadding(ad.left_right_margin, ad.top_bottom_margin, ad.left_right_margin, ad.top_bottom_margin);
            }

            ImageView mainIv = adView.findViewById(R.id.iv_template_float_layer_img);
            final S2SVideoView mainVideoView = adView.findViewById(R.id.iv_template_float_layer_video);
            ImageView logeIv = adView.findViewById(R.id.iv_template_float_layer_logo);
            ImageView closeIv = adView.findViewById(R.id.iv_template_float_layer_close);
            TextView desTv = adView.findViewById(R.id.tv_template_float_layer_describe);
            TextView titleTv = adView.findViewById(R.id.tv_template_float_layer_title);
            TextView buttonTv = adView.findViewById(R.id.tv_template_float_layer_button);
            TextView advTv = adView.findViewById(R.id.tv_s2s_type1_ad_corner);
            advTv.setText(ad.advName);

            // Unlike the other video templates, the ad width here is not reduced by the margins,
            // so the picture or video and the root all take the full width.
            int adWidth;
            if (width <= 0) {
                adWidth = DeviceUtil.getMobileWidth();
            } else {
                adWidth = DeviceUtil.dip2px(width);
            }
            // The same four-condition video check as the mixture template.
            if (mainVideoView != null && ad.creative != null && !TextUtils.isEmpty(ad.video_url) && ad.creative.ctype == 2) {
                LayoutUtil.resizeLayoutParams(mainVideoView, adWidth, 1.78f);
                mainVideoView.setVideo(ad);
                mainVideoView.setVisibility(View.VISIBLE);
                mainIv.setVisibility(View.GONE);
            } else {
                // In the image branch the image is sized here, so it is resized only when it will
                // be shown.
                LayoutUtil.resizeLayoutParams(mainIv, adWidth, 1.78f);
                ImageLoadManager.getInstance().loadImage(ad.img_url, mainIv);
            }
            // The root view itself is resized with the 1.78f factor as well, not just its picture.
            LayoutUtil.resizeLayoutParams(adView, adWidth, 1.78f);
            // The logo is placed and loaded only when logo_icon is non-empty; otherwise it keeps
            // the visibility set in the layout.
            if (!TextUtils.isEmpty(ad.logo_icon)) {
                // Integer division runs before the float division: for adWidth 1080, 1080 / 5 =
                // 216, then 216 / 1.78 ≈ 121.3, truncated to a square of 121.
                int logo_size = (int) (adWidth / 5 / 1.78f);
                // These RelativeLayout params replace any from the layout, so the logo's parent
                // must be a RelativeLayout. The left margin comes from DeviceUtil.dip2px(5.0f).
                RelativeLayout.LayoutParams logo_lp = new RelativeLayout.LayoutParams(logo_size, logo_size);
                logo_lp.leftMargin = DeviceUtil.dip2px(5.0f);
                logo_lp.addRule(RelativeLayout.CENTER_VERTICAL);
                logeIv.setLayoutParams(logo_lp);
                ImageLoadManager.getInstance().loadImage(ad.logo_icon, logeIv);
                logeIv.setVisibility(View.VISIBLE);
            }
            bindTouchTiming(adView, ad);
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onADClick(ads.indexOf(ad), ad);
                }
            });
            // Tapping the button makes the same onADClick call as tapping the rest of the view.
            buttonTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onADClick(ads.indexOf(ad), ad);
                }
            });
            closeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (adView != null && adView.getParent() != null && adView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    if (clickListener != null) {
                        clickListener.onClose(adView);
                    }
                }
            });
            titleTv.setText(ad.title);
            desTv.setText(ad.description);
            // The button reads "开始下载" (start download) only when ac_type is exactly the string
            // "1". Any other value, including null, gives "查看详情" (view details).
            if ("1".equals(ad.ac_type)) {
                buttonTv.setText("开始下载");
            } else {
                buttonTv.setText("查看详情");
            }

            final int position = i;
            if (adView instanceof S2STemplateRootView) {
                ((S2STemplateRootView) adView).startCheckVisable(new S2STemplateRootView.ViewVisableListener() {
                    @Override
                    public void onViewVisable() {
                        if (clickListener != null) {
                            clickListener.onShow(position);
                        }
                        CommReportHelper.getInstance().reportDisplay(ad);
                    }
                });
            }

            vs.add(adView);
        }
        return vs;
    }

    /**
     * Builds the top-image, bottom-word template (type 3): a picture or video, then title,
     * description and an action button. The root and the button both call onADClick.
     */
    private List<View> buildTopImgBottomWordViews(int width, List<AdInfoPoJo> ads) {
        if (context == null || ads == null || ads.isEmpty() || clickListener == null) {
            return null;
        }

        List<View> vs = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) {
            AdInfoPoJo ad = ads.get(i);
            if (null == ad) {
                continue;
            }

            View adView = LayoutInflater.from(context).inflate(R.layout.s2s_template_view_top_img_bottom_word_with_btn, null);
            if (null == adView) {
                continue;
            }
            if (ad.left_right_margin > 0 || ad.top_bottom_margin > 0) {
                adView.setPadding(ad.left_right_margin, ad.top_bottom_margin, ad.left_right_margin, ad.top_bottom_margin);
            }

            final ImageView imageIv = adView.findViewById(R.id.s2s_template_view_top_img_bottom_word_with_btn_img_imageview);
            final S2SVideoView videoView = adView.findViewById(R.id.s2s_template_view_top_img_bottom_word_with_btn_video_view);
            TextView descTextView = adView.findViewById(R.id.s2s_template_view_top_img_bottom_word_with_btn_description_textview);
            TextView titleTextView = adView.findViewById(R.id.s2s_template_view_top_img_bottom_word_with_btn_title_textview);
            TextView goTextView = adView.findViewById(R.id.s2s_template_view_top_img_bottom_word_with_btn_go_textview);
            ImageView closeIv = adView.findViewById(R.id.s2s_template_view_close);
            RelativeLayout cl = adView.findViewById(R.id.s2s_template_view_top_img_bottom_word_container);
            RelativeLayout textContainerRl = adView.findViewById(R.id.s2s_template_view_top_img_bottom_word_text_container);
            TextView advTv = adView.findViewById(R.id.tv_s2s_type3_ad_corner);
            advTv.setText(ad.advName);

            int adWidth;
            if (width <= 0) {
                adWidth = DeviceUtil.getMobileWidth();
            } else {
                adWidth = DeviceUtil.dip2px(width);
            }
            // The ad width is reduced by both side margins before any sizing, matching the padding
            // set above. For example, 1080 with margin 24 leaves 1032 for the picture, container
            // and text block.
            adWidth -= (ad.left_right_margin * 2);
            // The same four-condition video check as the mixture template; whichever of image or
            // video is shown gets the reduced width.
            if (videoView != null && ad.creative != null && !TextUtils.isEmpty(ad.video_url) && ad.creative.ctype == 2) {
                LayoutUtil.resizeLayoutParams(videoView, adWidth, 1.78f);
                videoView.setVideo(ad);
                videoView.setVisibility(View.VISIBLE);
                imageIv.setVisibility(View.GONE);
            } else {
                LayoutUtil.resizeLayoutParams(imageIv, adWidth, 1.78f);
                ImageLoadManager.getInstance().loadImage(ad.img_url, imageIv);
            }
            // The container and text block take the reduced width without the 1.78f factor; only
            // the picture sizing uses it here.
            LayoutUtil.resizeLayoutParams(cl, adWidth);
            LayoutUtil.resizeLayoutParams(textContainerRl, adWidth);
            closeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (adView != null && adView.getParent() != null && adView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    if (clickListener != null) {
                        clickListener.onClose(adView);
                    }
                }
            });
            bindTouchTiming(adView, ad);
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onADClick(ads.indexOf(ad), ad);
                }
            });
            // The action button makes the same onADClick call as the root.
            goTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onADClick(ads.indexOf(ad), ad);
                }
            });
            titleTextView.setText(ad.title);
            descTextView.setText(ad.description);
            // The same ac_type rule as the floating-text template decides the button label.
            if ("1".equals(ad.ac_type)) {
                goTextView.setText("开始下载");
            } else {
                goTextView.setText("查看详情");
            }

            final int position = i;
            if (adView instanceof S2STemplateRootView) {
                ((S2STemplateRootView) adView).startCheckVisable(new S2STemplateRootView.ViewVisableListener() {
                    @Override
                    public void onViewVisable() {
                        if (clickListener != null) {
                            clickListener.onShow(position);
                        }
                        CommReportHelper.getInstance().reportDisplay(ad);
                    }
                });
            }

            vs.add(adView);
        }
        return vs;
    }

    /**
     * Builds the top-word, bottom-image template (type 2): title and description with a picture or
     * video. No button is wired here, so only the root and the close button respond to taps.
     */
    private List<View> buildTopWordBottomImgViews(int width, List<AdInfoPoJo> ads) {
        if (context == null || ads == null || ads.isEmpty() || clickListener == null) {
            return null;
        }

        List<View> vs = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) {
            AdInfoPoJo ad = ads.get(i);
            if (null == ad) {
                continue;
            }

            final View adView = LayoutInflater.from(context).inflate(R.layout.s2s_template_view_top_word_bottom_img_with_btn, null);
            if (null == adView) {
                continue;
            }
            if (ad.left_right_margin > 0 || ad.top_bottom_margin > 0) {
                adView.setPadding(ad.left_right_margin, ad.top_bottom_margin, ad.left_right_margin, ad.top_bottom_margin);
            }

            final ImageView imageIv = adView.findViewById(R.id.s2s_template_view_top_word_bottom_img_with_btn_img_imageview);
            final S2SVideoView videoView = adView.findViewById(R.id.s2s_template_view_top_word_bottom_img_with_btn_video_view);
            TextView descTextView = adView.findViewById(R.id.s2s_template_view_top_word_bottom_img_with_btn_description_textview);
            TextView titleTextView = adView.findViewById(R.id.s2s_template_view_top_word_bottom_img_with_btn_title_textview);
            ImageView closeIv = adView.findViewById(R.id.s2s_template_view_close);
            RelativeLayout cl = adView.findViewById(R.id.s2s_template_view_top_word_bottom_img_container);
            TextView advTv = adView.findViewById(R.id.tv_s2s_type2_ad_corner);
            advTv.setText(ad.advName);

            int adWidth;
            if (width <= 0) {
                adWidth = DeviceUtil.getMobileWidth();
            } else {
                adWidth = DeviceUtil.dip2px(width);
            }
            // Reduced by both margins, as in the top-image template.
            adWidth -= (ad.left_right_margin * 2);
            if (videoView != null && ad.creative != null && !TextUtils.isEmpty(ad.video_url) && ad.creative.ctype == 2) {
                LayoutUtil.resizeLayoutParams(videoView, adWidth, 1.78f);
                videoView.setVideo(ad);
                videoView.setVisibility(View.VISIBLE);
                imageIv.setVisibility(View.GONE);
            } else {
                LayoutUtil.resizeLayoutParams(imageIv, adWidth, 1.78f);
                ImageLoadManager.getInstance().loadImage(ad.img_url, imageIv);
            }

            // Unlike the top-image template, the container here also gets the 1.78f factor, like
            // the picture inside it.
            LayoutUtil.resizeLayoutParams(cl, adWidth, 1.78f);
            bindTouchTiming(adView, ad);
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onADClick(ads.indexOf(ad), ad);
                }
            });
            descTextView.setText(ad.description);
            titleTextView.setText(ad.title);
            closeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (adView != null && adView.getParent() != null && adView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    if (clickListener != null) {
                        clickListener.onClose(adView);
                    }
                }
            });

            // Loop index again, counting null entries, for onShow.
            final int position = i;
            if (adView instanceof S2STemplateRootView) {
                ((S2STemplateRootView) adView).startCheckVisable(new S2STemplateRootView.ViewVisableListener() {
                    @Override
                    public void onViewVisable() {
                        if (clickListener != null) {
                            clickListener.onShow(position);
                        }
                        CommReportHelper.getInstance().reportDisplay(ad);
                    }
                });
            }

            vs.add(adView);
        }
        return vs;
    }

    /**
     * Builds the picture-only template (type 6): a picture or video with the ad-name corner label
     * and close button, and no title or description.
     */
    private List<View> buildImgViews(int width, List<AdInfoPoJo> ads) {
        if (context == null || ads == null || ads.isEmpty() || clickListener == null) {
            return null;
        }

        List<View> vs = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) {
            AdInfoPoJo ad = ads.get(i);
            if (null == ad) {
                continue;
            }

            final View adView = LayoutInflater.from(context).inflate(R.layout.s2s_template_view_img, null);
            if (null == adView) {
                continue;
            }
            if (ad.left_right_margin > 0 || ad.top_bottom_margin > 0) {
                adView.setPadding(ad.left_right_margin, ad.top_bottom_margin, ad.left_right_margin, ad.top_bottom_margin);
            }
            RelativeLayout imgRl = adView.findViewById(R.id.s2s_template_view_img_container);
            ImageView imgIv = adView.findViewById(R.id.s2s_template_view_img_imageview);
            final S2SVideoView videoView = adView.findViewById(R.id.s2s_template_view_img_videoview);
            ImageView closeIv = adView.findViewById(R.id.s2s_template_view_close);
            TextView advTv = adView.findViewById(R.id.tv_s2s_type6_ad_corner);
            advTv.setText(ad.advName);

            int adWidth;
            if (width <= 0) {
                adWidth = DeviceUtil.getMobileWidth();
            } else {
                adWidth = DeviceUtil.dip2px(width);
            }
            // For example, a device width of 720 with margin 10 leaves 700 for the picture or
            // video and its container.
            adWidth -= (ad.left_right_margin * 2);
            if (videoView != null && ad.creative != null && !TextUtils.isEmpty(ad.video_url) && ad.creative.ctype == 2) {
                LayoutUtil.resizeLayoutParams(videoView, adWidth, 1.78f);
                videoView.setVideo(ad);
                videoView.setVisibility(View.VISIBLE);
                imgIv.setVisibility(View.GONE);
            } else {
                LayoutUtil.resizeLayoutParams(imgIv, adWidth, 1.78f);
                ImageLoadManager.getInstance().loadImage(ad.img_url, imgIv);
            }
            // The container gets the same width and factor as the picture inside it.
            LayoutUtil.resizeLayoutParams(imgRl, adWidth, 1.78f);
            bindTouchTiming(adView, ad);
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onADClick(ads.indexOf(ad), ad);
                }
            });
            closeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (adView != null && adView.getParent() != null && adView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    if (clickListener != null) {
                        clickListener.onClose(adView);
                    }
                }
            });

            final int position = i;
            if (adView instanceof S2STemplateRootView) {
                ((S2STemplateRootView) adView).startCheckVisable(new S2STemplateRootView.ViewVisableListener() {
                    @Override
                    public void onViewVisable() {
                        if (clickListener != null) {
                            clickListener.onShow(position);
                        }
                        CommReportHelper.getInstance().reportDisplay(ad);
                    }
                });
            }

            vs.add(adView);
        }
        return vs;
    }

    /**
     * Handles a click on any built ad view. If S2sRequestHelper holds a commLayoutHelper, the
     * click goes to its doOnClick with a null view, and this method neither checks isValidClick
     * nor reports or jumps. Otherwise the click must pass CommonUtil.isValidClick. The method is
     * public, so a caller may pass any position, not just one from indexOf.
     */
    public void onADClick(int position, AdInfoPoJo ad) {
        if (S2sRequestHelper.getInstance().commLayoutHelper != null) {
            S2sRequestHelper.getInstance().commLayoutHelper.doOnClick(null);
        } else {
            // On rejection nothing is reported, no jump happens and the caller's onClick is not
            // called, so the listener hears only accepted clicks in this branch.
            if (!CommonUtil.isValidClick()) {
                return;
            }
            // The report is sent before the jump, and both receive the ad carrying the touch data
            // recorded by bindTouchTiming.
            CommReportHelper.getInstance().reportClick(ad);
            CommJumpHelper.getInstance().jump(context, ad);
        }
        // Reached in both branches. It reads ad.click_url, so ad must be non-null whenever a
        // listener is set.
        if (clickListener != null) {
            clickListener.onClick(position, ad.click_url);
        }
    }

    /**
     * Returns the value last given to setMediaId, or an empty string if it was never set.
     */
    public String getMediaId() {
        return mediaId;
    }

    /**
     * Returns this so the call can be chained after the constructor; a null argument is stored as
     * is.
     */
    public S2STemplateADManager setMediaId(String mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    /**
     * The callback through which the hosting code learns when each built ad view is shown, clicked
     * or closed.
     */
    public interface OnClickListener {
        /**
         * Receives the ad view after it has been detached from its parent, or the same view if it
         * had no ViewGroup parent.
         */
        void onClose(View view);

        /**
         * Receives the ad's index within the list passed to buildView, counting skipped null
         * entries.
         */
        void onShow(int position);

        /**
         * Receives the position from onADClick and the ad's click_url as stored on the ad.
         */
        void onClick(int position, String url);
    }
}
