/*
 * Overlay controls for a rewarded video ad: a countdown, a mute toggle, a call-to-action, an
 * optional right icon and close views for the end. setupAd inflates a landscape or portrait layout
 * into this view and binds the child views that the other methods use, so they all depend on it
 * running first. Music volume is saved in AdPreferences under one key and kept current by a
 * broadcast receiver. The mute button reads that saved value, and release writes it back.
 */
package com.youdao.sdk.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youdao.sdk.R;
import com.youdao.sdk.other.AdPreferences;
import com.youdao.sdk.other.DisplayUtils;
import com.youdao.sdk.other.ImageResource;

public class RewardedVideoControlView extends RelativeLayout {
  public interface ControlListener {
    void onControlClick();
  }

  public NativeVideoAd ad;
  public ControlListener listener;
  public AudioManager audioManager;
  public ViewGroup countdownContainer;
  public TextView leftText;
  public TextView ctaText;
  public View closeButton;
  public View closeArea;
  public ImageView muteIcon;
  public VolumeReceiver volumeReceiver;
  public RewardedVideoCtaInfoView ctaInfoView;
  public boolean showRightIcon;
  /**
   * True while the CTA is held back. This happens only for portrait ads that use the info view,
   * and lasts until playback reaches 3 seconds.
   */
  public boolean ctaDeferred;

  public RewardedVideoControlView(Context context) {
    this(context, null);
  }

  public RewardedVideoControlView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RewardedVideoControlView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAudioManager(context);
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    unregisterVolumeReceiver();
  }

  public void setupAd(NativeVideoAd ad, ControlListener listener, boolean showRightIcon) {
    this.ad = ad;
    this.listener = listener;
    this.showRightIcon = showRightIcon;
    // For example, a portrait APK ad with download info defers its CTA, while a landscape ad, or
    // one lacking that info, binds it at once.
    ctaDeferred = !ad.isLandscape() && shouldUseCtaInfoView();

    int layoutId = ad.isLandscape() ?
            R.layout.youdao_adsdk_view_video_control_land :
            R.layout.youdao_adsdk_view_video_control_port;
    // Inflating with this view as root adds the layout's children directly, so the findViewById
    // calls below must come after it.
    LayoutInflater.from(getContext()).inflate(layoutId, this);

    bindMuteButton();
    bindViews();
    if (!ctaDeferred) {
      bindCta();
    }

    setVisibility(View.VISIBLE);
    // Added after the inflated layout so the close views sit on top of it. They stay hidden until
    // showEndState.
    addCloseViews();
    // A tap anywhere else on the overlay notifies the listener, then hands the click to the ad's
    // response.
    setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (RewardedVideoControlView.this.listener != null) {
                RewardedVideoControlView.this.listener.onControlClick();
            }
            RewardedVideoControlView.this.ad.getNativeResponse().handleClick(v);
        }
    });
  }

  public void updateCountdown(int secondsLeft) {
    // Negative values show as 0, e.g. -1 renders "0".
    int displaySeconds = secondsLeft < 0 ? 0 : secondsLeft;
    leftText.setText(String.valueOf(displaySeconds));
  }

  public void onProgressUpdate(int positionSeconds) {
    if (!ctaDeferred) {
      return;
    }

    // 视频播到第 3 秒才展示 CTA，不要在一开始就看到
    if (positionSeconds >= 3) {
      // Cleared before binding, so later progress updates return early and bindCta runs once.
      ctaDeferred = false;
      bindCta();
    }
  }

  /**
   * Hides the playing-state controls and shows the close button and its larger touch area.
   * ctaInfoView and ctaText are null-checked because either may be unbound, for example while the
   * CTA is still deferred.
   */
  public void showEndState() {
    countdownContainer.setVisibility(GONE);
    if (ctaInfoView != null) {
      ctaInfoView.setVisibility(GONE);
    }
    if (ctaText != null) {
      ctaText.setVisibility(GONE);
    }
    muteIcon.setVisibility(GONE);
    closeArea.setVisibility(VISIBLE);
    closeButton.setVisibility(VISIBLE);
  }

  public void onPlayStart() {
    // The volume is saved before the receiver registers, so the stored value is the starting level
    // until a change arrives.
    storeMusicVolume();
    updateMuteIcon(isVolumeZero());
    registerVolumeReceiver();
    // No focus listener is passed, so focus loss is not handled here; release gives the focus up.
    audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
  }

  public void release() {
    // The receiver re-saves the volume on every change, so this writes back the last level seen
    // while registered, not necessarily the level at play start.
    restoreMusicVolume();
    unregisterVolumeReceiver();
    audioManager.abandonAudioFocus(null);
  }

  public final void initAudioManager(Context context) {
    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
  }

  public final void registerVolumeReceiver() {
    // The null check stops repeated onPlayStart calls from registering a second receiver.
    // Unregistering resets the field to null, so both release and detach can call it.
    if (volumeReceiver == null) {
      volumeReceiver = new VolumeReceiver();
      IntentFilter filter = new IntentFilter();
      filter.addAction("android.media.VOLUME_CHANGED_ACTION");
      getContext().registerReceiver(volumeReceiver, filter);
    }
  }

  public final void unregisterVolumeReceiver() {
    if (volumeReceiver != null) {
      getContext().unregisterReceiver(volumeReceiver);
      volumeReceiver = null;
    }
  }

  public final void bindMuteButton() {
    muteIcon = (ImageView) findViewById(R.id.mute_iv);
    muteIcon.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Mute state is read from the stream rather than from the icon, so the toggle stays
            // correct after the volume keys change it.
            boolean wasMuted = isVolumeZero();
            if (wasMuted) {
                int restoredVolume = getStoredMusicVolume();
                // A saved level of 0 would leave the stream silent, so 2 is used instead. This
                // happens when the volume was zero when last saved or the preference is not a
                // number.
                if (restoredVolume == 0) {
                    restoredVolume = 2;
                }
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, restoredVolume, 0);
            } else {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            }

            // The icon and the mute record update right away. The volume broadcast that follows
            // then finds the icon already matching and records nothing further.
            boolean nowMuted = !wasMuted;
            updateMuteIcon(nowMuted);
            recordMuteState(nowMuted);
        }
    });
  }

  public final void bindViews() {
    countdownContainer = (ViewGroup) findViewById(R.id.countdown_container);
    leftText = (TextView) findViewById(R.id.left_tv);

    ImageView rightIcon = (ImageView) findViewById(R.id.right_iv);
    rightIcon.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
            finishHostActivity();
        }
    });
    // Shown only when setupAd asked for it; tapping it finishes the host activity.
    rightIcon.setVisibility(showRightIcon ? VISIBLE : GONE);
  }

    public final void addCloseViews() {
        closeButton = new Button(getContext());
        closeButton.setVisibility(GONE);

        // Sizes scale with MediaView.scale. At a scale of 1, the button is 18 dp and sits 10 dp
        // from the top and right edges.
        int size = DisplayUtils.dipToPx(getContext(), 18 * MediaView.scale);
        int offset = DisplayUtils.dipToPx(getContext(), 10 * MediaView.scale);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0, offset, offset, 0);
        closeButton.setBackgroundDrawable(ImageResource.VIDEO_AD_CLOSE.decodeImage(getContext()));
        closeButton.setLayoutParams(params);

        closeArea = new View(getContext());
        // A 48 dp transparent view over the same corner gives the small button a larger tap
        // target; both close the activity.
        size = DisplayUtils.dipToPx(getContext(), 48 * MediaView.scale);
        params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(DisplayUtils.dipToPx(getContext(), 10 * MediaView.scale), 0, 0, 0);
        closeArea.setLayoutParams(params);
        closeArea.setClickable(true);
        closeArea.setVisibility(GONE);

        addView(closeButton);
        addView(closeArea);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finishHostActivity();
            }
        });

        closeArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finishHostActivity();
            }
        });
    }

  public final void bindCta() {
    // The fallback label depends on whether the ad downloads an APK, and is used only when the ad
    // has no call-to-action text.
    boolean isApk = ad.getNativeResponse().isDownloadApk();
    String cta = ad.getNativeResponse().getCallToAction();
    if (TextUtils.isEmpty(cta)) {
      cta = isApk ? "立即下载" : "查看详情";
    }

    // With the info view, the button inside that view becomes ctaText. Otherwise the layout's own
    // cta_tv shows the label.
    if (shouldUseCtaInfoView()) {
      ctaInfoView = (RewardedVideoCtaInfoView) findViewById(R.id.ad_info_view);
      if (isApk) {
        ctaInfoView.bindDownloadInfo(
            ad.isLandscape(),
            cta,
            ad.getNativeResponse().getDownloadAppInfo());
      } else {
        ctaInfoView.bindLinkInfo(
            ad.isLandscape(),
            cta,
            ad.getNativeResponse().getIconImageUrl(),
            ad.getNativeResponse().getTitle());
      }

      ctaText = (TextView) ctaInfoView.findViewById(R.id.cta_tv);
    } else {
      ctaText = (TextView) findViewById(R.id.cta_tv);
      ctaText.setText(cta);
      ctaText.setVisibility(VISIBLE);
    }

    ctaText.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
            onCtaClick(v);
        }
    });
  }

  /**
   * Follows the same order as the overlay click: the listener hears first, then the response
   * handles the CTA.
   */
  public final void onCtaClick(View view) {
    ControlListener currentListener = listener;
    if (currentListener != null) {
      currentListener.onControlClick();
    }
    ad.getNativeResponse().handleCta(view);
  }

  /**
   * Returns true for an APK ad with download info, or for a link ad with both an icon URL and a
   * title. For example, a link ad without a title falls back to the plain CTA text.
   */
  public final boolean shouldUseCtaInfoView() {
    boolean hasDownloadInfo = ad.getNativeResponse().isDownloadApk()
        && ad.getNativeResponse().getDownloadAppInfo() != null;
    boolean hasLinkInfo = !ad.getNativeResponse().isDownloadApk()
        && !TextUtils.isEmpty(ad.getNativeResponse().getIconImageUrl())
        && !TextUtils.isEmpty(ad.getNativeResponse().getTitle());
    return hasDownloadInfo || hasLinkInfo;
  }

  public final void storeMusicVolume() {
    AdPreferences.putBrandAd("originalVolume", String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
  }

  /**
   * Yields 0 when the stored value cannot be parsed as an integer.
   */
  private int getStoredMusicVolume() {
    int volume = 0;
    try {
      volume = Integer.parseInt(AdPreferences.getBrandAd("originalVolume"));
    } catch (NumberFormatException ignored) {
    }
    return volume;
  }

  public final void restoreMusicVolume() {
    int volume = getStoredMusicVolume();
    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
  }

  /**
   * The view must be created with an Activity context; any other context fails this cast.
   */
  public final void finishHostActivity() {
    ((Activity) getContext()).finish();
  }

  public final void updateMuteIcon(boolean isMuted) {
    muteIcon.setSelected(isMuted);
  }

  public final boolean isVolumeZero() {
    return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
  }

  public final void recordMuteState(boolean isMuted) {
    if (isMuted) {
      ad.recordMute();
    } else {
      ad.recordUnmute();
    }
  }

  public class VolumeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
        storeMusicVolume();
        boolean isMuted = isVolumeZero();
        // Acts only when the stream's mute state and the icon disagree, so changes already shown
        // by the mute button are not recorded twice.
        if (isMuted && !muteIcon.isSelected() || !isMuted && muteIcon.isSelected()) {
          updateMuteIcon(isMuted);
          recordMuteState(isMuted);
        }
      }
    }
  }
}
