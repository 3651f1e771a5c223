/*
 * Keeps a small cache of native ad responses filled from an IAdSource, starting one request at a
 * time and backing off after failures. load wires the source to an internal network listener and
 * calls loadAdIfNeeded, which starts a request only when no load is in flight, the source is not
 * exhausted and the cache is below mCacheSize. The listener's callbacks either append the response
 * to the cache, reject it and load again, or schedule mRetryRunnable on the Handler after mDelay.
 * retrieveFreshResponse hands out the oldest unexpired cached response and queues another load.
 * The fields isLoading, retryPending, mRequestIndex, mSelectSkipCount and mDelay are shared by all
 * these paths, and clearAds resets them.
 */
package com.zaldenix.sdk.nativeads;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.zaldenix.sdk.other.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 广告池对象
 */
class NativeAdSource {

    public interface AdSourceListener {

        void onSucceed();

        void onFail(NativeErrorCode errorCode);
    }

    /**
     * The retry delay starts at 1000 ms, doubles after each backed-off failure and is capped at
     * 300000 ms; cached responses older than 900000 ms are dropped when retrieved.
     */
    private static final int INITIAL_RETRY_TIME_MILLISECONDS = 1000;
    private static final int MAXIMUM_RETRY_TIME_MILLISECONDS = 1000 * 60 * 5;
    private static final double BACKOFF_MULTIPLIER = 2.0;
    private static final long MAX_CACHE_TIME_MILLISECONDS = 1000L * 60 * 15;

    private IAdSource mAdSource;
    private AdSourceListener mAdSourceListener;
    private Context mContext;
    /**
     * Counts consecutive responses rejected by onLoadAdSelect; it goes back to 0 when a response
     * is cached or on clearAds, and is passed to the select listener and to retrySelectStop.
     */
    private int mSelectSkipCount = 0;
    /**
     * Counts consecutive responses whose render name has no registered renderer; once it reaches
     * 2, that response is dropped and a retry is scheduled after a doubled delay.
     */
    private int mRenderMissCount = 0;
    private NativeAdSelectListener mNativeAdSelectListener;
    private NativeMultiAdRenderer mNativeMultiAdRenderer;

    //事件监听，曝光，点击，失败
    private NativeEventListener mNativeEventListener;
    /**
     * Target number of cached responses; setCacheSize keeps it at least 1.
     */
    private int mCacheSize = 1;

    /**
     * Oldest entry first: responses are appended on load and taken from index 0 on retrieval.
     */
    private final List<ObjectWrapper<NativeResponse>> mCache;
    private final Handler mHandler;
    private final Runnable mRetryRunnable;
    private final NativeNetworkListener mNativeNetworkListener;

    /**
     * Passed to doLoadWork. It advances after each cached or dropped response and after a retried
     * empty response, but not when onLoadAdSelect rejects a response.
     */
    private int mRequestIndex;

    /**
     * Once set, loadAdIfNeeded starts no request until request() clears it again.
     */
    private volatile boolean mNoMoreAds = false;

    /**
     * True from doLoadWork until a callback handles the result, which keeps two loads from running
     * at once.
     */
    private boolean isLoading;

    /**
     * Reference to whether we have a pending load on the Runnable. We keep track of this to
     * make sure we don't double load for a given backoff period.
     */
    private boolean retryPending;

    /**
     * Current delay value which will be updated on each failed attempt.
     */
    private int mDelay;

    NativeAdSource() {
        this(
                new ArrayList<ObjectWrapper<NativeResponse>>(1),
                new Handler());
    }

    void setAdSourceListener(AdSourceListener adSourceListener) {
        this.mAdSourceListener = adSourceListener;
    }

    private NativeAdSource(
            List<ObjectWrapper<NativeResponse>> cache,
            Handler handler) {
        mCache = cache;
        mHandler = handler;

        // retryPending is cleared first so that a failure during this load can schedule the next
        // retry.
        mRetryRunnable = new Runnable() {
            @Override
            public void run() {
                retryPending = false;
                loadAdIfNeeded();
            }
        };

        mNativeNetworkListener = new NativeNetworkListener() {
            @Override
            public void onNativeLoad(final NativeResponse nativeResponse) {
                // Results that arrive with no source set are ignored, and no state changes.
                if (mAdSource == null) {
                    return;
                }
                // A nonzero result rejects the response: it is not cached, the request index stays
                // the same and a new load starts at once with the initial delay.
                if (NativeAdSource.this.mNativeAdSelectListener != null && NativeAdSource.this.mNativeAdSelectListener.onLoadAdSelect(nativeResponse, mRequestIndex, mSelectSkipCount) != 0) {
                    mSelectSkipCount++;
                    isLoading = false;
                    resetDelay();
                    loadAdIfNeeded();
                    return;
                } else if (mNativeMultiAdRenderer != null) {
                    // With a position mapper set, the renderer is chosen per position elsewhere,
                    // so the response's render name is not checked here.
                    if (mNativeMultiAdRenderer.getAdPositionRenderNameMapper() != null) {
                        mRenderMissCount = 0;
                    } else {
                        // Example: a first response with an unknown name makes the count 1 and is
                        // still cached; a second one in a row makes it 2 and is dropped.
                        IAdRenderer adRenderer = mNativeMultiAdRenderer.getRender(nativeResponse.getRenderName());
                        if (adRenderer == null) {
                            mRenderMissCount++;
                        } else {
                            mRenderMissCount = 0;
                        }
                    }
                } else {
                    mRenderMissCount = 0;
                }

                // Example: with mDelay at 1000, a second render miss in a row doubles it to 2000
                // and posts the retry for 2000 ms later.
                if (mRenderMissCount >= 2) {
                    isLoading = false;
                    ++mRequestIndex;
                    doubleDelay();
                    retryPending = true;
                    mHandler.postDelayed(mRetryRunnable, mDelay);
                } else if (nativeResponse.isDownloadApk() || nativeResponse.isDownloadApkDetailLink() || nativeResponse.isDownloadApkLandpageLink()) {

                    // Download-type responses are cached only when write-storage permission is
                    // granted; without it they are dropped with the same backoff as a render miss.
                    if (PermissionUtil.hasPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        isLoading = false;
                        ++mRequestIndex;
                        mSelectSkipCount = 0;
                        resetDelay();
                        mCache.add(new ObjectWrapper<>(nativeResponse));
                        // onSucceed fires only when the cache goes from empty to one entry, so the
                        // listener hears once per refill rather than once per ad.
                        if (mCache.size() == 1 && mAdSourceListener != null) {
                            mAdSourceListener.onSucceed();
                        }
                        // Keeps loading until the cache reaches mCacheSize.
                        loadAdIfNeeded();
                    } else {
                        Timber.w("on native load found apk download but permission is not granted");
                        isLoading = false;
                        ++mRequestIndex;
                        doubleDelay();
                        retryPending = true;
                        mHandler.postDelayed(mRetryRunnable, mDelay);
                    }
                } else {
                    isLoading = false;
                    ++mRequestIndex;
                    mSelectSkipCount = 0;
                    resetDelay();

                    mCache.add(new ObjectWrapper<>(nativeResponse));
                    if (mCache.size() == 1 && mAdSourceListener != null) {
                        mAdSourceListener.onSucceed();
                    }
                    loadAdIfNeeded();
                }
            }

            @Override
            public void onNativeFail(final NativeErrorCode errorCode) {
                isLoading = false;
                // At the cap, retrying stops and the delay resets; loading resumes only when
                // loadAdIfNeeded is called again, for example from retrieveFreshResponse. Example:
                // after repeated failures the delays run 2000, 4000, up to 256000, then 300000,
                // and the next failure ends the run.
                if (mDelay >= MAXIMUM_RETRY_TIME_MILLISECONDS) {
                    resetDelay();
                    return;
                }
                if (errorCode == NativeErrorCode.EMPTY_AD_RESPONSE) {
                    // An empty response after the source's last brand request counts as
                    // exhaustion: loading stops and the listener gets onFail. Otherwise the next
                    // index is tried after the initial delay.
                    if (mAdSource.getLastBrandRequest() < mRequestIndex) {
                        resetDelay();
                        mNoMoreAds = true;
                        mAdSourceListener.onFail(errorCode);
                    } else {
                        ++mRequestIndex;
                        resetDelay();
                        retryPending = true;
                        mHandler.postDelayed(mRetryRunnable, mDelay);
                    }
                } else {
                    // For other errors the same index is tried again after a doubled delay.
                    doubleDelay();
                    retryPending = true;
                    mHandler.postDelayed(mRetryRunnable, mDelay);
                }
            }
        };

        mRequestIndex = 0;
        mSelectSkipCount = 0;
        mDelay = INITIAL_RETRY_TIME_MILLISECONDS;
    }

    public final void setNativeEventListener(NativeEventListener nativeEventListener) {
        mNativeEventListener = nativeEventListener;
    }

    /**
     * Values below 1 are clamped, so 0 or a negative number gives a cache of one.
     */
    public final void setCacheSize(int cacheSize) {
        if (cacheSize < 1) {
            this.mCacheSize = 1;
        } else {
            this.mCacheSize = cacheSize;
        }
    }

    public final void setNativeAdSelectListener(NativeAdSelectListener mNativeAdSelectListener) {
        this.mNativeAdSelectListener = mNativeAdSelectListener;
    }

    public final void setAdSource(IAdSource adSource) {
        this.mAdSource = adSource;
    }

    public void setMultiAdRenderer(NativeMultiAdRenderer nativeMultiAdRenderer) {
        this.mNativeMultiAdRenderer = nativeMultiAdRenderer;
    }

    /**
     * Clears the cache and starts loading ads from the ad source, if one is set.
     */
    void load(Context context) {
        // The context is kept for the permission check on download-type responses; without a
        // source nothing loads.
        mContext = context;
        if (mAdSource != null) {
            request();
        }
    }

    private void request() {
        // Clearing first discards stale responses and counters before the source is rewired and
        // the first load starts.
        clearAds();
        mNoMoreAds = false;
        mAdSource.setNativeNetworkListener(mNativeNetworkListener);
        mAdSource.setStreamAd(true);
        mAdSource.setMultiAdRenderer(mNativeMultiAdRenderer);
        mAdSource.setNativeEventListener(mNativeEventListener);
        loadAdIfNeeded();
    }

    public void destroy() {
        if (mAdSource != null) {
            mAdSource.destroy();
        }
    }

    /**
     * Clears all pending ad requests and clears the ad cache.
     */
    void clearAds() {

        // Cached responses are destroyed before the cache is emptied.
        for (final ObjectWrapper<NativeResponse> wrapper : mCache) {
            wrapper.value.destroy();
        }

        mCache.clear();
        mHandler.removeMessages(0);
        retryPending = false;
        isLoading = false;
        mRequestIndex = 0;
        mSelectSkipCount = 0;
        resetDelay();
    }

    NativeResponse retrieveFreshResponse() {
        long now = SystemClock.uptimeMillis();

        // When idle, a load is queued through the Handler rather than run inline, so it runs after
        // this call has taken an entry out of the cache.
        if (!isLoading && !retryPending) {
            mHandler.post(mRetryRunnable);
        }

        // Entries are removed from the front until one is both fresh and accepted by
        // onShowAdSelect. Expired or rejected entries are discarded, and null is returned when
        // none is left. Example: an entry 20 minutes old has an age of 1200000 ms, which is not
        // below 900000, so it is skipped.
        while (!mCache.isEmpty()) {
            final ObjectWrapper<NativeResponse> obj = mCache.remove(0);
            if (now - obj.timestamp < MAX_CACHE_TIME_MILLISECONDS) {
                if (mNativeAdSelectListener == null || mNativeAdSelectListener.onShowAdSelect(obj.value, mRequestIndex, mSelectSkipCount) == 0) {
                    return obj.value;
                }
            }
        }

        return null;
    }

    private void doubleDelay() {
        // The compound assignment multiplies by the double and narrows back to int, so 1000
        // becomes 2000.
        mDelay *= BACKOFF_MULTIPLIER;
        if (mDelay > MAXIMUM_RETRY_TIME_MILLISECONDS) {
            mDelay = MAXIMUM_RETRY_TIME_MILLISECONDS;
        }
    }

    private void resetDelay() {
        mDelay = INITIAL_RETRY_TIME_MILLISECONDS;
    }

    private void loadAdIfNeeded() {
        // A true result from retrySelectStop ends loading for this call, whatever the cache size
        // is.
        if (mNativeAdSelectListener != null && mNativeAdSelectListener.retrySelectStop(mSelectSkipCount)) {
            //停止重试
            return;
        }
        Timber.i("t : %s, a : %s, mAdSource : %s, mCache.size : %s, mCacheSize : %s", mNoMoreAds, isLoading, mAdSource, mCache.size(), mCacheSize);
        if (!mNoMoreAds && (!isLoading && (mAdSource != null && (mCache.size() < mCacheSize)))) {
            isLoading = true;
            mAdSource.doLoadWork(mRequestIndex);
        }
    }
}
