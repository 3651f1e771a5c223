/*
 * Loads unified native ads from the SDK and shows them as full-screen draw video items. handle()
 * initialises the SDK and requests adCount ads. The listener stores the returned batch in
 * adDataList and wraps each item in a YdNativePojo whose getAdView builds the view on demand. That
 * view holds a media area and a bottom-left text overlay bound for clicks. Video playback events
 * go to the pojo's own video listener. biddingResult later sends win or loss notifications to
 * every item in the stored batch.
 */
package com.yd.saas.gdt;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewDrawVideoAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.common.pojo.YdNativePojo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.gdt.config.GDTManagerHolder;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 广点通数据拉取
 */
public class GdtDrawVideoAdapter extends AdViewDrawVideoAdapter {
	public static void load(AdViewAdRegistry registry) {
		try {
			// A missing SDK class throws ClassNotFoundException, which skips registration and logs
			// the failure instead.
			Class.forName("com.qq.e.ads.nativ.NativeUnifiedAD");
			registry.registerClass("广点通_" + networkType(), GdtDrawVideoAdapter.class);
		} catch (ClassNotFoundException e) {
			Timber.e(e, "注册失败：%s", e.getMessage());
		}
	}

	private static int networkType() {
		return 12;
	}
	private long reqTime;
	private NativeUnifiedAD mAdManager;
	private List<NativeUnifiedADData> adDataList = new ArrayList<>();

	@Override
	public void resume() {}

	@Override
	public void biddingResult(boolean isWin, int price, int winnerSource, int lossReason) {
		// The outcome is sent only for client-side bid ads that have at least one stored item, and
		// it goes to every item of the last batch.
		if(adSource != null && adSource.isC2SBidAd && adDataList != null && adDataList.size()>0) {
			if(isWin) {
				for(NativeUnifiedADData unifiedADData : adDataList) {
					unifiedADData.sendWinNotification(price);
				}
			} else {
				// Same loss-reason mapping: 5 or any value of 900 and up becomes "3", 2 becomes
				// "1", and the rest become "2".
				if(lossReason == 5 || lossReason >= 900) {
					reqBidResult(price, "3");
				} else {
					if(lossReason == 2) {
						reqBidResult(price, "1");
					} else {
						reqBidResult(price, "2");
					}
				}
			}
		}
	}

	/**
	 * Sends one loss notification per stored item with the given price and feedback code; an empty
	 * or null batch sends nothing.
	 */
	private void reqBidResult(int price,String feedback) {
		if(adDataList == null || adDataList.size() == 0)
			return;
		for(NativeUnifiedADData unifiedADData : adDataList) {
			unifiedADData.sendLossNotification(price, 1, feedback);
		}
	}



	@Override
	public void handle() {
		if(!isConfigDataReady()) return;
		// The request is reported with adCount, the same count passed to loadData below.
		ReportHelper.getInstance().reportRequest(key, uuid, adSource,adCount);
		reqTime = DeviceUtil.getBootTime();
		GDTManagerHolder.init(activityRef.get(), adSource.app_id);
		if(adSource.isSDKBidAd) {
			isSdkBidAd = true;
			if (sdkBidTimeHandler != null) {
				// 需添加定时任务，检测竞价请求是否超时
				sdkBidTimeHandler.sendEmptyMessageDelayed(0, adSource.timeout);
			}
			// SDK-bid requests arm the bid timeout message and pass the bid token to the native ad
			// manager.
			mAdManager = new NativeUnifiedAD(activityRef.get(), adSource.tagid, unifiedListener, adSource.token);
		} else {
			mAdManager = new NativeUnifiedAD(activityRef.get(), adSource.tagid, unifiedListener);
		}
		// Passes 15 as the maximum video duration before loading.
		mAdManager.setMaxVideoDuration(15);
		mAdManager.loadData(adCount);
		Timber.d("load");
	}

	private NativeADUnifiedListener unifiedListener = new NativeADUnifiedListener() {
		@Override
		public void onADLoaded(List<NativeUnifiedADData> list) {
			Timber.d("onADLoaded");
			// The response is timed and reported before the emptiness check, so an empty result is
			// still reported as a response and then as error 110.
			adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
			ReportHelper.getInstance().reportResponse(key, uuid, adSource);
			if(list == null || list.size() == 0) {
				disposeError(new YdError(110, "未能获取到广告信息"));
				return;
			}
			// Replaces the previous batch so that bid notifications reach only the ads from this
			// load.
			if(adDataList != null) {
				//清除上次加载的旧数据
				adDataList.clear();
				//保存新加载的数据
				adDataList.addAll(list);
			}
			if(adSource != null && adSource.isC2SBidAd) {
				// The first item's eCPM stands for the whole batch's price.
				adSource.price = adDataList.get(0).getECPM();
			}
			List<YdNativePojo> pojoList = new ArrayList<>();
			for (final NativeUnifiedADData item:list) {
				// indexOf gives the item's place in the batch, e.g. 2 for the third item. If the
				// same object appears twice, both copies get the first index.
				final int position = list.indexOf(item);
				if(isSdkBidAd) {
					item.setBidECPM(adSource.bidfloor);
				}
				pojoList.add(new YdNativePojo() {
					@Override
					public View getAdView() {
						// Each call builds a new container, with the media view at index 0 filling
						// it and the text overlay added on top.
						MediaView mediaView = new MediaView(GdtDrawVideoAdapter.this.getActivity());
						NativeAdContainer container = new NativeAdContainer(GdtDrawVideoAdapter.this.getActivity());
						FrameLayout.LayoutParams attrsItem = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
						container.addView(mediaView, 0, attrsItem);
						initAdViewAndAction(item, container, position, mediaView, this);
						return container;
					}

					@Override
					public CustomizeVideo getCustomVideo() {
						return null;
					}

					@Override
					public void bindViewGroup(ViewGroup viewGroup) {

					}

					@Override
					public void bindClickViews(List<View> list) {

					}

					@Override
					public void render() {

					}
				});
			}
			// Success is delivered only while isTimeout is false; the batch is still stored for
			// bid notifications either way.
			if(!isTimeout) {
				onYdAdSuccess(pojoList);
			}
		}

		@Override
		public void onNoAD(AdError adError) {
			Timber.d("onNoAD");
			disposeError(new YdError(adError.getErrorCode(), adError.getErrorMsg()));
		}
	};

	/**
	 * Builds the title, description and button overlay for one ad, binds the container and click
	 * views to the ad data, and forwards exposure and click events with the item's position. For
	 * video ads it also binds the media view with fixed playback options.
	 */
	private void initAdViewAndAction(final NativeUnifiedADData adData, NativeAdContainer container, final int position, MediaView mediaView, final YdNativePojo ydNativePojo) {
		//inflate大卡片视图
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// Inflated without a parent so the overlay can be attached below with its own bottom-left
		// layout params.
		View adView = inflater.inflate(R.layout.yd_saas_draw_video_item, null,false);
		TextView tvTitle = adView.findViewById(R.id.tv_title);
		tvTitle.setText(adData.getTitle());
		TextView tvDesc = adView.findViewById(R.id.tv_desc);
		tvDesc.setText(adData.getDesc());
		Button btnCreative = adView.findViewById(R.id.button_creative);
		btnCreative.setText(adData.getButtonText());
		// 设置左下角视图位置
		int margin = DeviceUtil.dip2px(10);
		FrameLayout.LayoutParams attrsFcsL = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		attrsFcsL.gravity = Gravity.START | Gravity.BOTTOM;
		attrsFcsL.leftMargin = margin;
		attrsFcsL.bottomMargin = margin;
		container.addView(adView, attrsFcsL);
		// 绑定广告
		List<View> clickableViews = new ArrayList<>();
		clickableViews.add(tvTitle);
		clickableViews.add(tvDesc);
		clickableViews.add(btnCreative);
		// Zero-size layout params are passed to bindAdToView together with the three clickable
		// views.
		FrameLayout.LayoutParams attrs = new FrameLayout.LayoutParams(0,0);
		adData.bindAdToView(getActivity(), container, attrs, clickableViews);
		// 绑定交互事件监听
		adData.setNativeAdEventListener(new NativeADEventListener() {
			//标记是否曝光上报
			private boolean isReportExposure = false;

			@Override
			public void onADExposed() {
				// Exposure is always reported, but the caller is told only when a listener is set.
				ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
				if(listener != null) {
					listener.onAdShow(position);
				}
			}

			@Override
			public void onADClicked() {
				// The click is reported only when a listener is set, so without one it is neither
				// forwarded nor reported.
				if(listener != null) {
					listener.onAdClick(position);
					ReportHelper.getInstance().reportClick(key, uuid, adSource);
				}
			}

			@Override
			public void onADError(AdError adError) {}

			@Override
			public void onADStatusChanged() {}
		});
		// 2: 视频广告
		if(adData.getAdPatternType() == 2 && mediaView!=null) {
			//自定义配置VideoOption，若未设置则使用默认的配置
			VideoOption.Builder videoOptionBuilder = new VideoOption.Builder();
			// Always autoplays, muted, with a cover image and progress bar, with the detail page
			// enabled and user control disabled.
			videoOptionBuilder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
			videoOptionBuilder.setAutoPlayMuted(true);//正常播放默认为静音
			videoOptionBuilder.setNeedCoverImage(true);
			videoOptionBuilder.setNeedProgressBar(true);
			videoOptionBuilder.setEnableDetailPage(true);
			videoOptionBuilder.setEnableUserControl(false);

			// Start, pause, resume, complete and error are forwarded to the pojo's video event
			// listener when one is set. Other playback events are ignored or only logged.
			adData.bindMediaView(mediaView, videoOptionBuilder.build(), new NativeADMediaListener() {
				@Override
				public void onVideoInit() {}

				@Override
				public void onVideoLoading() {}

				@Override
				public void onVideoReady() {}

				@Override
				public void onVideoLoaded(int i) {}

				@Override
				public void onVideoStart() {
					Timber.d("onVideoStart");
					if(ydNativePojo == null || ydNativePojo.getVideoEventListener() == null)
						return;
					ydNativePojo.getVideoEventListener().onVideoStart(ydNativePojo);
				}

				@Override
				public void onVideoPause() {
					Timber.d("onVideoPause");
					if(ydNativePojo == null || ydNativePojo.getVideoEventListener() == null)
						return;
					ydNativePojo.getVideoEventListener().onVideoPaused(ydNativePojo);
				}

				@Override
				public void onVideoResume() {
					Timber.d("onVideoResume");
					if(ydNativePojo == null || ydNativePojo.getVideoEventListener() == null)
						return;
					ydNativePojo.getVideoEventListener().onVideoResumed(ydNativePojo);
				}

				@Override
				public void onVideoCompleted() {
					Timber.d("onVideoCompleted");
					if(ydNativePojo == null || ydNativePojo.getVideoEventListener() == null)
						return;
					ydNativePojo.getVideoEventListener().onVideoComplete(ydNativePojo);
				}

				@Override
				public void onVideoError(com.qq.e.comm.util.AdError error) {
					Timber.d("onVideoError: code: %s,msg: %s", error.getErrorCode(), error.getErrorMsg());
					if(ydNativePojo == null || ydNativePojo.getVideoEventListener() == null)
						return;
					ydNativePojo.getVideoEventListener().onVideoError(ydNativePojo);
				}

				@Override
				public void onVideoStop() {
					Timber.d("onVideoStop");
				}

				@Override
				public void onVideoClicked() {
					Timber.d("onVideoClicked");
				}
			});
		}
	}

	@Override
	protected void disposeError(YdError error) {
		// Logs a copy of the error and then reports it as an ErrorInfo with the ad source's ids.
		Timber.d("disposeError: %s", new YdError(error.getCode(), error.getMsg()));
		ErrorInfo errorInfo = new ErrorInfo();
		errorInfo.adv_id = adSource.adv_id+"";
		errorInfo.tagid = adSource.tagid;
		errorInfo.code = error.getCode()+"";
		errorInfo.msg = error.getMsg();
		onFailed(errorInfo);
	}

	/**
	 * Public form of the click path: the listener call and the click report both need a listener.
	 */
	public void reportClick(int position) {
		if(listener != null) {
			listener.onAdClick(position);
			ReportHelper.getInstance().reportClick(key, uuid, adSource);
		}
	}

	/**
	 * Public form of the exposure path: the display is reported first, and the listener is told
	 * only if one is set.
	 */
	public void reportDisplay(int position) {
		ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
		if(listener != null) {
			listener.onAdShow(position);
		}
	}

	@Override
	public void destroy() {
		super.destroy();
	}

}
