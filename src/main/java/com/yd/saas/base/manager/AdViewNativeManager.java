/*
 * Requests native ads for a placement key, exposes video and sound controls over the resulting
 * adapter, and pre-fetches a replacement when an ad is shown with caching on. requestAd copies its
 * arguments into fields, converts the timeout from seconds to milliseconds, wraps the caller's
 * listener through bindListener, and defaults a zero size. It then asks ConfigHelper for the
 * placement config and passes it to requestSdkAd. The inner listener reports each show and calls
 * loadCacheAd, which runs a cache-flagged manager with the same settings and relays its events to
 * the listener stored for the key.
 */
package com.yd.saas.base.manager;

import android.content.Context;

import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.adapter.AdViewNativeAdapter;
import com.yd.saas.base.cache.AdAdapterCache;
import com.yd.saas.base.interfaces.AdViewNativeListener;
import com.yd.saas.base.rest.ConfigHelper;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.common.listener.ApiSaaSListener;
import com.yd.saas.common.pojo.YdNativePojo;
import com.yd.saas.common.saas.bean.AdPlace;
import com.yd.saas.config.exception.YdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class AdViewNativeManager extends AdViewManager {
	public int adCount;
	public int width;
	public int height;
	public boolean soundEnable;
	public boolean isTTStreamAd;

	/**
	 * 是否手动上报
	 */
	public boolean isManualReport;

	/**
	 * 是否显示logo
	 */
	public boolean showLogo;
	/**
	 * Reset to a new empty list on each requestAd and cleared by destroy.
	 */
	private List<YdNativePojo> nativePojos;
	private AdViewNativeListener mInnerListener;
	/**
	 * Set only when the pre-fetch reports display; click, show and failure events arriving before
	 * that are dropped.
	 */
	private AdViewNativeListener mCacheListener;

	@Override
	protected void loadCacheAd() {
		if (originalAdPlace != null) {
			AdViewAdapter temp = AdAdapterCache.getInstance().getCacheAd(originalAdPlace.place_id, originalAdPlace.cacheValidTime);
			Timber.d("获取到的缓存adapter:%s", (temp != null));
			if (temp == null) {
				Timber.d("开始请求缓存广告");
				AdViewNativeManager cacheManager = new AdViewNativeManager();
				// Flag set before requestAd so the helper does not replace the caller's listener
				// stored under this key.
				cacheManager.isCacheManager = true;
				// Passes a 5 second timeout and copies this manager's count, size, report, logo,
				// sound and stream settings so the pre-fetch matches the current request.
				cacheManager.requestAd(contextRef, key, adCount, width, height, 5, isManualReport,
						showLogo, new AdViewNativeListener() {
							@Override
							public void onAdDisplay(List<YdNativePojo> list) {
								mCacheListener = (AdViewNativeListener) AdAdapterCache.getInstance().getCacheListener(key);
								if (mCacheListener != null) {
									mCacheListener.onAdDisplay(list);
								}
							}

							@Override
							public void onAdClick(int i) {
								if (mCacheListener != null) {
									mCacheListener.onAdClick(i);
								}
							}

							@Override
							public void onAdShow(int i) {
								if (mCacheListener != null) {
									mCacheListener.onAdShow(i);
								}
							}

							@Override
							public void onAdFailed(YdError error) {
								if (mCacheListener != null) {
									mCacheListener.onAdFailed(error);
								}
							}
						}, soundEnable, isTTStreamAd);
			}
		}
	}

	/**
	 * 请求广告
	 */
	public void requestAd(final WeakReference<Context> contextRef, final String key, int adCount, int width, int height, int timeout,
						  boolean isManualReport, boolean showLogo, final AdViewNativeListener listener,
						  boolean soundEnable, boolean isTTStreamAd) {
		this.showLogo = showLogo;
		this.contextRef = contextRef;
		this.key = key;
		this.adCount = adCount;
		this.width = width;
		this.height = height;
		this.isManualReport = isManualReport;
		this.nativePojos = new ArrayList<>();
		this.isCallback = false;
		this.soundEnable = soundEnable;
		this.isTTStreamAd = isTTStreamAd;
		// Timeouts are given in seconds; anything under 3 becomes 5, then the value is scaled, so
		// 2 gives 5000 ms and 8 gives 8000 ms.
		this.maxTimeoutMs = timeout < 3 ? 5 : timeout;
		this.maxTimeoutMs *= 1000;

		// Bound before the config request so mInnerListener exists when adapter events arrive; the
		// key is already set because it indexes the cache listener.
		bindListener(listener);

		// Only an exact 0 falls back to 690 by 388, and the defaults are applied before the config
		// request so it uses them.
		if (this.width == 0) {
			this.width = 690;
		}

		if (this.height == 0) {
			this.height = 388;
		}

		// 请求配置
		ConfigHelper.getInstance().requestConfig(key, this.width, this.height, this.adCount, new ApiSaaSListener() {
			@Override
			public void onSuccess(AdPlace adPlace) {
				// A null placement is ignored, and no callback is made from here in that case.
				if (adPlace != null) {
					isResultReturn = true;

					// The count is raised to at least 1 only after config returns, so the config
					// request itself saw the caller's value, such as 0.
					if (AdViewNativeManager.this.adCount < 1) {
						AdViewNativeManager.this.adCount = 1;
					}

					requestSdkAd(adPlace, "_native", 3);
				}
			}

			@Override
			public void onFailed(String error) {
				// A config failure goes straight to the caller's listener, not through
				// mInnerListener.
				isResultReturn = true;
				if (listener != null) {
					listener.onAdFailed(new YdError(error));
				}
			}
		}, 3);
	}

	private void bindListener(final AdViewNativeListener listener) {
		if (!isCacheManager) {
			AdAdapterCache.getInstance().setCacheListener(key, listener);
		}

		mInnerListener = new AdViewNativeListener() {
			@Override
			public void onAdDisplay(List<YdNativePojo> pojos) {
				Timber.d("onAdShow");
				if (listener != null) {
					listener.onAdDisplay(pojos);
				}
			}

			@Override
			public void onAdClick(int adType) {
				if (listener != null) {
					listener.onAdClick(adType);
				}
			}

			@Override
			public void onAdShow(int i) {
				// Each show reports the adapter's source before any pre-fetch is considered and
				// before the caller is told.
				if (adViewAdapter != null) {
					ReportHelper.getInstance().reportRequestShow(adViewAdapter.adSource);
				}

				if (originalAdPlace != null && originalAdPlace.isOpenCache) {
					// Errors from pre-fetching are swallowed so the caller's onAdShow still runs.
					try {
						loadCacheAd();
					} catch (Throwable ignored) {
					}
				}

				if (listener != null) {
					listener.onAdShow(i);
				}
			}

			@Override
			public void onAdFailed(YdError error) {
				if (listener != null) {
					listener.onAdFailed(error);
				}
			}
		};

		setAdListener(key, "_native", mInnerListener);
	}

	public void setSoundEnable(boolean soundEnable) {
		// Does nothing until an adapter exists and that adapter is a native adapter; the same
		// check guards the video controls below.
		if (adViewAdapter != null && adViewAdapter instanceof AdViewNativeAdapter) {
			((AdViewNativeAdapter) adViewAdapter).setSoundEnable(soundEnable);
		}
	}

	public void startVideo() {
		if (adViewAdapter != null && adViewAdapter instanceof AdViewNativeAdapter) {
			((AdViewNativeAdapter) adViewAdapter).startVideo();
		}
	}

	public void pauseVideo() {
		if (adViewAdapter != null && adViewAdapter instanceof AdViewNativeAdapter) {
			((AdViewNativeAdapter) adViewAdapter).pauseVideo();
		}
	}

	public void resumeVideo() {
		if (adViewAdapter != null && adViewAdapter instanceof AdViewNativeAdapter) {
			((AdViewNativeAdapter) adViewAdapter).resumeVideo();
		}
	}

	public void stopVideo() {
		if (adViewAdapter != null && adViewAdapter instanceof AdViewNativeAdapter) {
			((AdViewNativeAdapter) adViewAdapter).stopVideo();
		}
	}

	@Override
	public void destroy() {
		// The base cleanup runs first, then the pojo list is emptied; the list is null only if
		// requestAd never ran.
		super.destroy();

		if (nativePojos != null) {
			nativePojos.clear();
		}
	}
}
