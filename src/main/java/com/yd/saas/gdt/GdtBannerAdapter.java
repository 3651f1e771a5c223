/*
 * Wraps the SDK's unified banner view as a banner adapter in the registry. handle() reports the
 * request, initialises the SDK with the app id and builds and loads the banner. The listener field
 * then turns SDK callbacks into timing, request, display and click reports and into success,
 * failure, exposure and close events. biddingResult() later sends the auction outcome back to the
 * same banner instance, so it does nothing until handle() has created one.
 */
package com.yd.saas.gdt;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewBannerAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.gdt.config.GDTManagerHolder;

import timber.log.Timber;

public class GdtBannerAdapter extends AdViewBannerAdapter {
	public static void load(AdViewAdRegistry registry) {
		try {
			// Class.forName throws rather than returning null when the class is absent, so
			// registration happens only when the SDK is on the classpath; otherwise the exception
			// is just logged.
			if (Class.forName("com.qq.e.ads.banner2.UnifiedBannerView") != null) {
				registry.registerClass("广点通_" + networkType(), GdtBannerAdapter.class);
			}
		} catch (ClassNotFoundException e) {
			Timber.e(e);
		}
	}

	@Override
	public void resume() {}

	private static int networkType() {
		return 1;
	}

	@Override
	public void biddingResult(boolean isWin, int price, int winnerSource, int lossReason) {
		// Only client-side bid ads report an outcome, and only after handle() has created the
		// banner.
		if(adSource != null && adSource.isC2SBidAd && banner != null) {
			if(isWin) {
				banner.sendWinNotification(price);
			} else {
				// Loss reasons map to a feedback code: 5 or any value of 900 and up gives "3", 2
				// gives "1", and every other value gives "2". For example, 901 gives "3" and 3
				// gives "2".
				if(lossReason == 5 || lossReason >= 900) {
					banner.sendLossNotification(price, 1, "3");
				} else {
					if(lossReason == 2) {
						banner.sendLossNotification(price, 1, "1");
					} else {
						banner.sendLossNotification(price, 1, "2");
					}
				}
			}
		}
	}

	@Override
	protected void disposeError(YdError error) {
		Timber.e(error.toString());
		ErrorInfo errorInfo = new ErrorInfo();
		errorInfo.adv_id = adSource.adv_id+"";
		errorInfo.tagid = adSource.tagid;
		errorInfo.code = error.getCode()+"";
		errorInfo.msg = error.getMsg();
		onFailed(errorInfo);
	}

	private UnifiedBannerView banner;
	private long reqTime;

	@Override
	public void handle() {
		if(!isConfigDataReady()) return;
		ReportHelper.getInstance().reportRequest(key, uuid, adSource,1);
		// Start time on the boot clock; onADReceive subtracts it to get the response time.
		reqTime = DeviceUtil.getBootTime();
		GDTManagerHolder.init(getContext(), adSource.app_id);
		// SDK-bid requests arm the bid timeout message, using adSource.timeout as the delay, and
		// pass the bid token to the banner constructor.
		if(adSource.isSDKBidAd) {
			isSdkBidAd = true;
			if (sdkBidTimeHandler != null) {
				// 需添加定时任务，检测竞价请求是否超时
				sdkBidTimeHandler.sendEmptyMessageDelayed(0, adSource.timeout);
			}
			banner = new UnifiedBannerView(activityRef.get(), adSource.tagid, bannerADListener, null, adSource.token);
		} else {
			banner = new UnifiedBannerView(activityRef.get(), adSource.tagid, bannerADListener);
		}
		// 当设置的刷新时间大于0，开启自动刷新
		banner.setRefresh(0);
		banner.loadAD();
	}

	@Override
	public void destroy() {
		super.destroy();
		if(banner != null) banner.destroy();
	}

	private UnifiedBannerADListener bannerADListener = new UnifiedBannerADListener() {
		@Override
		public void onNoAD(AdError adError) {
			disposeError(new YdError(adError.getErrorCode(), adError.getErrorMsg()));
		}

		@Override
		public void onADReceive() {
			Timber.d("onADReceive");
			// Elapsed time on the boot clock: a request at 5000 answered at 5320 stores 320.
			adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
			ReportHelper.getInstance().reportResponse(key, uuid, adSource);
			if(banner != null) {
				// For SDK-bid ads the configured floor is handed back to the banner as its bid
				// price before success is reported.
				if(isSdkBidAd) {
					banner.setBidECPM(adSource.bidfloor);
				}

				if(adSource != null && adSource.isC2SBidAd && banner != null) {
					// Client-side bid ads take their price from the banner's eCPM so the auction
					// can compare it before biddingResult is called.
					adSource.price = banner.getECPM();
				}

				onYdAdSuccess(banner);
			}
		}

		@Override
		public void onADExposure() {
			Timber.d("onADExposure");
			ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
			if(listener != null) {
				listener.onAdExposure();
			}
		}

		@Override
		public void onADClosed() {
			Timber.d("onADClosed");
			if(listener != null) {
				listener.onClosed();
			}
		}

		@Override
		public void onADClicked() {
			Timber.d("onADClicked");
			ReportHelper.getInstance().reportClick(key, uuid, adSource);
			onYdAdClick("");
		}

		@Override
		public void onADLeftApplication() {
			Timber.d("onADLeftApplication");
		}

		public void onADOpenOverlay() {
			Timber.d("onADOpenOverlay");
		}

		public void onADCloseOverlay() {
			Timber.d("onADCloseOverlay");
		}
	};


}
