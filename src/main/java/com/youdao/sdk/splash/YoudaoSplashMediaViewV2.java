/*
 * Renders one splash ad inside an inflated layout and turns user actions into ad clicks. show()
 * records the impression, sets bottom padding for ads that are not full screen, and plays the
 * video, using the cached local file when present, or else shows the main image. It then wires the
 * click mode. GIF images are decoded with GifDrawable from the disk cache, which is filled first
 * when needed; other images and any failure go through ImageViewService. Clicks from the root
 * view, slide view or button area, and a detected shake, all reach the ad's handleClick, and
 * detaching from the window releases the ad, video player and shake sensor.
 */
package com.youdao.sdk.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youdao.common.CacheService;
import com.youdao.sdk.R;
import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.nativeads.AbnormalBehaviorType;
import com.youdao.sdk.nativeads.ImageService;
import com.youdao.sdk.nativeads.ImageViewService;
import com.youdao.sdk.nativeads.NativeResponse;
import com.youdao.sdk.nativeads.YoudaoSplashMediaView;
import com.youdao.sdk.other.SplashCacheHelper;
import com.youdao.sdk.player.YoudaoCenterCropVideoPlayer;
import com.youdao.sdk.splash.view.AdTouchTraceView;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 新开屏广告基类View
 */
public final class YoudaoSplashMediaViewV2 extends FrameLayout implements View.OnClickListener {
    public YoudaoSplashAdV2 ad;
    public YoudaoCenterCropVideoPlayer videoPlayer;
    public ShakeDetector shakeDetector;

    /**
     * Every constructor inflates the same layout into this view, and the later findViewById
     * lookups resolve against it.
     */
    public final void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.youdao_adsdk_view_splash_media_v2, this);
    }

    public YoudaoSplashMediaViewV2(Context context) {
        super(context);
        initView();
    }

    public YoudaoSplashMediaViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public YoudaoSplashMediaViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public YoudaoSplashMediaViewV2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * 展示开屏广告。
     *
     * @param ad 广告的源数据
     * @param bottomMeasuredHeight 非全屏时的底部留白高度
     */
    public void show(YoudaoSplashAdV2 ad, int bottomMeasuredHeight) {
        if(ad == null) {
            return;
        }

        this.ad = ad;
        // The impression is recorded before any media loads, so it counts even when the video or
        // image URL turns out empty.
        this.ad.recordImpression(this);
        if(this.ad.isFullScreen()) {
            setPadding(0, 0, 0, 0);
        } else {
            // Only ads that are not full screen leave bottomMeasuredHeight of space below the
            // media; full-screen ads clear any earlier padding.
            setPadding(0, 0, 0, bottomMeasuredHeight);
        }

        if(ad.isVideoAd()) {
            String videoUrl = ad.isVideoCached() ? ad.getLocalVideoUrl() : ad.getVideoUrl();
            playVideo(videoUrl);
        } else {
            showMainImage(ad.getMainImageUrl());
        }

        setClickData(ad);
    }

    /**
     * 展示开屏广告。
     *
     * @param nativeResponse 广告的源数据
     * @param bottomMeasuredHeight 非全屏时的底部留白高度
     */
    public void show(NativeResponse nativeResponse, int bottomMeasuredHeight) {
        // The one-argument constructor reads click type, full-screen click and interval from the
        // response extras. Full screen stays true, and UI style and first-shot keep their
        // defaults.
        YoudaoSplashAdV2 splashAd = new YoudaoSplashAdV2(nativeResponse);
        show(splashAd, bottomMeasuredHeight);
    }


    /**
     * Runs on detach. The ad is destroyed and nulled, so onClick after release does nothing. The
     * video player is freed and the shake sensor unregistered here.
     */
    public final void release() {
        if (this.ad != null) {
            this.ad.destroy();
            this.ad = null;
        }

        if(videoPlayer != null) {
            // Pauses, stops and then releases the player, and drops the reference so that a second
            // release call skips this block.
            videoPlayer.pauseVideo();
            videoPlayer.stopVideo();
            videoPlayer.releaseVideo();
            videoPlayer = null;
        }

        if(shakeDetector != null) {
            shakeDetector.release();
            shakeDetector = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    public final void playVideo(String videoUrl){

        if(TextUtils.isEmpty(videoUrl)) {
            return;
        }

        // The player reference is kept so release() can stop and free it. The listener reacts only
        // to errors, recording an abnormal SHOW event with the URL that failed.
        videoPlayer = findViewById(R.id.splash_media_player);
        videoPlayer.setVisibility(View.VISIBLE);
        videoPlayer.setMVideoPlayListener(new YoudaoSplashMediaView.SplashVideoPlayListener() {
            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPlayComplete() {

            }

            @Override
            public void onVideoError() {
                ad.getAd().recordAbnormalBehavior(AbnormalBehaviorType.SHOW, videoUrl);
            }
        });

        videoPlayer.setDataSource(videoUrl);
    }


    public final void showMainImage(String imageUrl) {
        if(TextUtils.isEmpty(imageUrl)) {
            return ;
        }

        final ImageView imageView = findViewById(R.id.splash_media_main_image_view);
        imageView.setVisibility(View.VISIBLE);
        // GIFs try the disk-cache path first. An IOException from decoding a cached file falls
        // back to the ordinary image loader.
        if(isMainImageGif()) {
            try {
                loadMainImage(imageView, imageUrl, ad.getLocalMainImageUrl());
            } catch (IOException e) {
                loadImageViewService(imageView, imageUrl);
            }
        } else {
            loadImageViewService(imageView, imageUrl);
        }
    }

    public final boolean isMainImageGif() {
        // The suffix check ignores case, so both "gif" and "GIF" endings take the GIF
        // path.
        return ad.getMainImageUrl().toLowerCase(Locale.ROOT).endsWith("gif");
    }

    public final void loadImageViewService(ImageView view, String imageUrl) {
        ImageViewService.loadImageView(imageUrl, view, ad.getAd().getAdUnitId(), ad.getAd().getCreativeId());
    }

    /**
     * Runs after caching completes and looks up the disk path again. An empty path, or a file that
     * fails to decode, falls back to the ordinary loader.
     */
    public final void loadCachedOrRemoteGif(ImageView gifImgView, String imageUrl) {
        final String filePathDiskCache = CacheService.getFilePathDiskCache(imageUrl);
        try {
            if(!TextUtils.isEmpty(filePathDiskCache)) {
                GifDrawable gifFromFile = new GifDrawable(filePathDiskCache);
                gifImgView.setImageDrawable(gifFromFile);
            } else {
                loadImageViewService(gifImgView, imageUrl);
            }
        } catch (IOException e) {
            loadImageViewService(gifImgView, imageUrl);
        }
    }

    /**
     * With no cached file, the image is cached asynchronously, and the callbacks return early if
     * the ad was released in the meantime. On failure an abnormal LOAD event is recorded before
     * the fallback. A cached file is decoded at once, and a decode IOException is passed to the
     * caller.
     */
    public final void loadMainImage(final ImageView imageView, final String imageUrl, String filePath) throws IOException {
        if(TextUtils.isEmpty(filePath)) {
            SplashCacheHelper.cacheImage(imageUrl, new ImageService.ImageServiceListener() {
                @Override
                public void onSuccess(Map<String, Bitmap> bitmapMap) {
                    if (ad == null) {
                        return;
                    }
                    loadCachedOrRemoteGif(imageView, imageUrl);
                }

                @Override
                public void onFail() {
                    if (ad == null) {
                        return;
                    }
                    ad.getAd().recordAbnormalBehavior(AbnormalBehaviorType.LOAD, imageUrl);
                    loadImageViewService(imageView, imageUrl);
                }
            });
        } else {
            GifDrawable gifFromFile = new GifDrawable(filePath);
            imageView.setImageDrawable(gifFromFile);
        }
    }

    private void setClickData(YoudaoSplashAdV2 ad){
        // Full-screen click makes the whole root view clickable, in addition to whichever tip area
        // the click type selects.
        if(ad.isFullScreenClick()) {
            View rootView = findViewById(R.id.splash_media_root_view);
            rootView.setOnClickListener(this);
        }

        View tipArea = null;
        // Exactly one of three tip areas is shown: the slide area for type 2, the shake area for
        // type 1, and the button for anything else. Each shows the prebuilt click text.
        if (ad.isSlideClickType()) {
            View slideGuideArea = findViewById(R.id.slide_guide_area);
            tipArea = slideGuideArea;
            findViewById(R.id.slide_area).setVisibility(View.VISIBLE);
            AdTouchTraceView touchView =  findViewById(R.id.slide_view);
            // The trace view is told whether full-screen click is on, and it also passes its
            // clicks to onClick here.
            touchView.setIsSupportClick(ad.isFullScreenClick());
            touchView.setOnClickListener(this);

            TextView tipText = findViewById(R.id.slide_tip_1);
            tipText.setText(ad.getClickText());
        } else if(ad.isShakeClickType()) {
            View tipArea1 = findViewById(R.id.shake_tip_area);
            tipArea = tipArea1;
            tipArea1.setVisibility(View.VISIBLE);

            TextView tipText = findViewById(R.id.shake_skip_tip);
            tipText.setText(ad.getClickText());
            // The detector registers the accelerometer as soon as it is built and stops itself
            // after one shake, which is sent as a click on the shake tip area. release()
            // unregisters it if no shake came.
            shakeDetector = new ShakeDetector(YoudaoSDK.getApplicationContext(), new ShakeDetector.ShakeListener() {
                @Override
                public void onShake() {
                    ad.handleClick(tipArea1);
                }
            });
        } else {
            View tipArea1 = findViewById(R.id.click_btn_area);
            tipArea = tipArea1;
            tipArea1.setVisibility(View.VISIBLE);
            tipArea1.setOnClickListener(this);

            TextView tipText = findViewById(R.id.jump_tv);
            tipText.setText(ad.getClickText());
        }

        // Full-screen ads lift the chosen tip area by the bottom-button margin dimension, changing
        // its layout params in place.
        if(ad.isFullScreen()) {
            FrameLayout.LayoutParams layoutParams = (LayoutParams) tipArea.getLayoutParams();
            layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.youdao_adsdk_splash_bottom_btn_margin);
        }
    }

    @Override
    public void onClick(View v) {
        if(ad != null) {
            ad.handleClick(v);
        }
    }

}
