/*
 * Requests, readies and shows an interstitial ad for a placement key, and can pre-fetch a second
 * one into a cache once the first is displayed. requestAd stores the context and key, clamps the
 * size, wraps the caller's listener through bindListener, then posts a task to the main looper
 * that fetches the placement config and hands it to requestSdkAd. The inner listener records that
 * a result arrived. When an ad is displayed with caching enabled, it calls loadCacheAd, which
 * starts a separate cache-flagged manager whose events are relayed to the listener registered for
 * the same key. isReady, show and keyDown delegate to the current adapter only when it is an
 * interstitial adapter.
 */
package com.yd.saas.base.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.adapter.AdViewInterstitialAdapter;
import com.yd.saas.base.cache.AdAdapterCache;
import com.yd.saas.base.interfaces.AdViewInterstitialListener;
import com.yd.saas.base.rest.ConfigHelper;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.common.listener.ApiSaaSListener;
import com.yd.saas.common.saas.bean.AdPlace;
import com.yd.saas.config.exception.YdError;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class AdViewInterstitialManager extends AdViewManager {
	public int width;
	public int height;
	private AdViewInterstitialListener innerListener;

	/**
	 * Filled only when the pre-fetch manager reports ready, from the listener stored in
	 * AdAdapterCache for this key; until then the relayed display, click, close and failure events
	 * are dropped.
	 */
	private AdViewInterstitialListener cacheListener = null;

	@Override
	protected void loadCacheAd() {
		// Nothing is pre-fetched until a placement config is held, and a cached adapter still
		// valid under place_id and cacheValidTime also stops a new fetch.
		if (originalAdPlace != null) {
			AdViewAdapter temp = AdAdapterCache.getInstance().getCacheAd(originalAdPlace.place_id, originalAdPlace.cacheValidTime);
			Timber.d("获取到的缓存adapter:%s", (temp != null));
			if (temp == null) {
				Timber.d("开始请求缓存广告");
				AdViewInterstitialManager cacheManager = new AdViewInterstitialManager();
				// Set before requestAd so the helper's bindListener does not overwrite the
				// caller's listener registered under the same key in AdAdapterCache.
				cacheManager.isCacheManager = true;
				Timber.d("缓存广告开始requestAd");
				// Reuses this manager's context, key and already-defaulted size, so the
				// pre-fetched ad matches the one just shown.
				cacheManager.requestAd(contextRef, key, width, height, new AdViewInterstitialListener() {
					@Override
					public void onAdReady() {
						cacheListener = (AdViewInterstitialListener) AdAdapterCache.getInstance().getCacheListener(key);
						if (cacheListener != null) {
							cacheListener.onAdReady();
						}
					}

					@Override
					public void onAdDisplay() {
						if (cacheListener != null) {
							cacheListener.onAdDisplay();
						}
					}

					@Override
					public void onAdClick(String url) {
						if (cacheListener != null) {
							cacheListener.onAdClick(url);
						}
					}

					@Override
					public void onAdClosed() {
						if (cacheListener != null) {
							cacheListener.onAdClosed();
						}
					}

					@Override
					public void onAdFailed(YdError arg0) {
						if (cacheListener != null) {
							cacheListener.onAdFailed(arg0);
						}
					}
				});
			}
		}
	}

	/**
	 * 请求广告 超时时长为10000ms
	 * 
	 * @param contextRef 上下文
	 * @param key        广告位key
	 * @param width      广告宽度
	 * @param height     广告高度
	 * @param listener   广告接口
	 */
	public void requestAd(final WeakReference<Context> contextRef, final String key, int width, int height, final AdViewInterstitialListener listener) {
		this.contextRef = contextRef;
		this.key = key;

		// Non-positive sizes fall back to 300; for example, width 0 and height 250 give 300 by
		// 250.
		if (width > 0) {
			this.width = width;
		} else {
			this.width = 300;
		}

		if (height > 0) {
			this.height = height;
		} else {
			this.height = 300;
		}

		this.maxTimeoutMs = 10000;

		// Cleared before binding so each new request starts without a recorded callback.
		isCallback = false;
		// Must run before the config task is posted so innerListener exists when a config failure
		// or adapter event arrives.
		bindListener(listener);

		// Cancels any runnable still pending from an earlier requestAd on this manager before a
		// new handler and runnable replace them.
		handleNoAdFill();

		// 创建主线程处理handler
		mainHandler = new Handler(Looper.getMainLooper());
		mainScreenRunnable = new Runnable() {

			@Override
			public void run() {
				// Width and height are read from the fields rather than the parameters so the 300
				// defaults apply; the count argument is 1 for a single interstitial.
				ConfigHelper.getInstance().requestConfig(key, AdViewInterstitialManager.this.width, AdViewInterstitialManager.this.height, 1, new ApiSaaSListener() {
					@Override
					public void onSuccess(AdPlace adPlace) {
						requestSdkAd(adPlace, "_interstitial", 2);
					}

					@Override
					public void onFailed(String error) {
						// A config failure is reported through innerListener, which also sets
						// isResultReturn and forwards the error to the caller.
						isResultReturn = true;
						if (innerListener != null) {
							innerListener.onAdFailed(new YdError(error));
						}
					}
				}, 2);
			}
		};
		mainHandler.post(mainScreenRunnable);
	}

	private void bindListener(final AdViewInterstitialListener adViewInterstitialListener) {
		if (!isCacheManager) {
			// Only the caller-facing manager registers its listener, so a cache manager keeps the
			// caller's entry in place and relayed events still reach it.
			AdAdapterCache.getInstance().setCacheListener(key, adViewInterstitialListener);
		}

		this.innerListener = new AdViewInterstitialListener() {

			@Override
			public void onAdReady() {
				isResultReturn = true;
				if (adViewInterstitialListener != null) {
					adViewInterstitialListener.onAdReady();
				}
			}

			@Override
			public void onAdDisplay() {
				// Pre-fetching starts at display time, when the current ad is consumed; any
				// throwable is swallowed so a cache failure never stops the caller's onAdDisplay.
				if (originalAdPlace != null && originalAdPlace.isOpenCache) {
					try {
						loadCacheAd();
					} catch (Throwable ignored) {
					}
				}

				if (adViewInterstitialListener != null) {
					adViewInterstitialListener.onAdDisplay();
				}
			}

			@Override
			public void onAdClick(String url) {
				if (adViewInterstitialListener != null) {
					adViewInterstitialListener.onAdClick(url);
				}
			}

			@Override
			public void onAdClosed() {
				if (adViewInterstitialListener != null) {
					adViewInterstitialListener.onAdClosed();
				}
			}

			@Override
			public void onAdFailed(YdError error) {
				isResultReturn = true;
				if (adViewInterstitialListener != null) {
					adViewInterstitialListener.onAdFailed(error);
				}
			}
		};

		setAdListener(key, "_interstitial", innerListener);
	}

	/**
	 * 处理请求定时器
	 */
	private void handleNoAdFill() {
		// Removes the pending config task and drops the handler; both are null on first use, so
		// nothing happens then.
		if (mainScreenRunnable != null) {
			if (mainHandler != null) {
				mainHandler.removeCallbacks(this.mainScreenRunnable);
				mainHandler = null;
			}
			mainScreenRunnable = null;
		}
	}

	/**
	 * 判断插屏是否准备好了
	 */
	public boolean isReady() {
		// False until an adapter exists and that adapter is an interstitial adapter.
		if (adViewAdapter != null && adViewAdapter instanceof AdViewInterstitialAdapter) {
			return ((AdViewInterstitialAdapter) adViewAdapter).isIntersReady();
		} else {
			return false;
		}
	}

	/**
	 * 调用插屏广告
	 */
	public void show() {
		// The show report is sent whenever an adapter exists, even when it is not an interstitial
		// adapter and nothing is shown.
		if (adViewAdapter != null) {
			ReportHelper.getInstance().reportRequestShow(adViewAdapter.adSource);
			if (adViewAdapter instanceof AdViewInterstitialAdapter) {
				((AdViewInterstitialAdapter) adViewAdapter).showInterstitialAd();
			}
		}
	}

	public void show(Activity activity) {
		if (adViewAdapter != null) {
			ReportHelper.getInstance().reportRequestShow(adViewAdapter.adSource);
			if (adViewAdapter instanceof AdViewInterstitialAdapter) {
				((AdViewInterstitialAdapter) adViewAdapter).showInterstitialAd(activity);
			}
		}
	}

	/**
	 * Returns false when there is no interstitial adapter, leaving the key event unhandled.
	 */
	public boolean keyDown(int keyCode, KeyEvent event) {
		if (adViewAdapter != null && adViewAdapter instanceof AdViewInterstitialAdapter) {
			return ((AdViewInterstitialAdapter) adViewAdapter).keyDown(keyCode, event);
		}
		return false;
	}
}
