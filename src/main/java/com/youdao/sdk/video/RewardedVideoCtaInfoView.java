/*
 * Call-to-action card for a rewarded video, filled with either link info or download info. Link
 * info is an icon, a title and a button. Download info adds the app name, developer, version, and
 * permission and privacy links. Each bind method inflates a landscape or portrait layout into this
 * view. Landscape just becomes visible, while portrait slides up and then pulses the button.
 * pulseView keeps one endless scale animation in pulseAnimSet, which the window attach and detach
 * callbacks restart and cancel.
 */
package com.youdao.sdk.video;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youdao.sdk.R;
import com.youdao.sdk.common.YouDaoBrowser;
import com.youdao.sdk.nativeads.DownloadAppInfo;
import com.youdao.sdk.nativeads.ImageService;
import com.youdao.sdk.other.StringUtils2;

import java.util.Collections;
import java.util.Map;

public class RewardedVideoCtaInfoView extends RelativeLayout {
  public TextView ctaText;
  /**
   * Holds the running pulse so a newer pulse can cancel it and detach can stop it.
   */
  private AnimatorSet pulseAnimSet;

  public RewardedVideoCtaInfoView(Context context) {
    super(context);
  }

  public RewardedVideoCtaInfoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RewardedVideoCtaInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public RewardedVideoCtaInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public void bindLinkInfo(boolean isLandscape, String cta, String iconUrl, String title) {
    int layoutId = isLandscape ?
        R.layout.youdao_adsdk_view_video_cta_info_view_land :
        R.layout.youdao_adsdk_view_video_cta_info_view_port;
    // The layout's views become children of this view, so the lookups below find them.
    LayoutInflater.from(getContext()).inflate(layoutId, this);

    TextView titleTextView = (TextView) findViewById(R.id.title_tv);
    titleTextView.setText(title);

    ImageView iconImageView = (ImageView) findViewById(R.id.icon_iv);
    loadIcon(iconUrl, iconImageView);

    ctaText = (TextView) findViewById(R.id.cta_tv);
    ctaText.setText(cta);

    if (isLandscape) {
      setVisibility(View.VISIBLE);
    } else {
      // Portrait starts the slide, and its end callback starts the button pulse.
      slideIn(this);
    }
  }

  public void bindDownloadInfo(boolean isLandscape, String cta, final DownloadAppInfo appInfo) {
    int layoutId = isLandscape ?
        R.layout.youdao_adsdk_view_video_cta_info_view_download_land :
        R.layout.youdao_adsdk_view_video_cta_info_view_download_port;
    LayoutInflater.from(getContext()).inflate(layoutId, this);

    TextView appNameTextView = (TextView) findViewById(R.id.app_name_tv);
    // The app name and developer name are cut by StringUtils2.truncate with limits of 8 and 15.
    appNameTextView.setText(StringUtils2.truncate(appInfo.getAppTitle(), 8));

    TextView developerTextView = (TextView) findViewById(R.id.developer_tv);
    String developerName = StringUtils2.truncate(appInfo.getDeveloperName(), 15);
    String developerInfo = getContext().getResources().getString(R.string.youdao_adsdk_download_app_developer, developerName);
    developerTextView.setText(developerInfo);

    ImageView iconImageView = (ImageView) findViewById(R.id.icon_iv);
    loadIcon(appInfo.getAppIcon(), iconImageView);

    TextView appVersionTextView = (TextView) findViewById(R.id.version_tv);
    // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift.
    if (TextUtils.isEmpty(appInfo.getAppVersion())) {
      appVersionTextView.setVisibility(View.INVISIBLE);
    } else {
      appVersionTextView.setVisibility(View.VISIBLE);
      appVersionTextView.setText(
          getContext().getResources().getString(
              R.string.youdao_adsdk_rewarded_video_download_app_version, appInfo.getAppVersion()));
    }

    View permission = findViewById(R.id.permission_tv);
    // The permission and privacy texts open their URLs from the app info in YouDaoBrowser.
    permission.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        YouDaoBrowser.open(getContext(), appInfo.getAppPermission());
      }
    });

    View privacy = findViewById(R.id.privacy_tv);
    privacy.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        YouDaoBrowser.open(getContext(), appInfo.getPrivacyPolicy());
      }
    });

    ctaText = (TextView) findViewById(R.id.cta_tv);
    ctaText.setText(cta);

    if (isLandscape) {
      setVisibility(View.VISIBLE);
    } else {
      slideIn(this);
      // The pulse starts now and again when the slide ends. The second call cancels this one,
      // leaving a single pulse.
      pulseView(ctaText);
    }
  }

  /**
   * The same url serves as the key into the result map. On failure the icon stays as the layout
   * left it.
   */
  public final void loadIcon(String url, final ImageView iconView) {
    ImageService.get(getContext(), Collections.singletonList(url), new ImageService.ImageServiceListener() {
        @Override
        public void onFail() {
        }

        @Override
        public void onSuccess(Map<String, Bitmap> imgs) {
            Bitmap bitmap = imgs.get(url);
            iconView.setImageBitmap(bitmap);
        }
    });
  }

  public final void slideIn(final View view) {
    view.setVisibility(View.VISIBLE);
    // Moves the view from one own height below its place up to its place over 200 ms.
    Animation animation = new TranslateAnimation(
        TranslateAnimation.RELATIVE_TO_SELF, 0,
        TranslateAnimation.RELATIVE_TO_SELF, 0,
        TranslateAnimation.RELATIVE_TO_SELF, 1,
        TranslateAnimation.RELATIVE_TO_SELF, 0);
    animation.setRepeatMode(Animation.REVERSE);
    animation.setDuration(200);
    animation.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Starts the pulse only after the slide has finished, so the two motions do not
            // overlap.
            pulseView(findViewById(R.id.cta_tv));
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    });
    view.startAnimation(animation);
  }

  public final void pulseView(View view) {
    // Each cycle goes 1 → 1.02 → 1 on both axes together over 800 ms, repeating without end.
    long duration = 800;
    float scale = 1.02f;
    ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1, scale, 1});
    anim1.setDuration(duration);
    anim1.setRepeatCount(ValueAnimator.INFINITE);
    ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1, scale, 1});
    anim2.setDuration(duration);
    anim2.setRepeatCount(ValueAnimator.INFINITE);
    AnimatorSet animSet = new AnimatorSet();
    animSet.play(anim2).with(anim1);
    // Cancelling the previous set first keeps only one endless pulse on the view.
    if (pulseAnimSet != null) {
      pulseAnimSet.cancel();
    }
    pulseAnimSet = animSet;
    animSet.start();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // A pulse cancelled on detach is no longer started, so reattaching restarts it.
    if (pulseAnimSet != null && !pulseAnimSet.isStarted()) {
      pulseAnimSet.start();
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    // Stops the slide and the endless pulse so they do not keep running while the view is off
    // screen.
    clearAnimation();
    if (ctaText != null) {
      ctaText.clearAnimation();
    }
    if (pulseAnimSet != null) {
      pulseAnimSet.cancel();
    }
  }
}
