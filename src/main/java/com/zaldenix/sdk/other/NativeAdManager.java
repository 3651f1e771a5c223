/*
 * Keeps one process-wide list of native ad entries, one per click destination URL, and drives
 * loading and retrying them. trackClick finds or creates the entry for a click, clears a failed
 * status and passes the entry to loadEntry. resetAndLoad restarts an entry that it looks up by
 * key. scheduleRetry posts a check every ten seconds on the shared handler. Each AdEntry holds its
 * status, counters and latest NativeResponse, and equality ties an entry to its manager and its
 * cached click URL.
 */
package com.zaldenix.sdk.other;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.youdao.sdk.other.NetworkUtils;
import com.zaldenix.sdk.nativeads.NativeResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流广告管理类
 */
public class NativeAdManager {
    /**
     * Searched linearly; obtainEntry adds an entry only when no existing entry has the same click
     * URL.
     */
    private List<AdEntry> ads = new ArrayList<AdEntry>();
    private static NativeAdManager sInstance;
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that first
     * calls getInstance; that thread must have a looper or construction throws.
     */
    private Handler mHandler = new Handler();

    private NativeAdManager() {}

    public synchronized void trackClick(Context context, String clickUrl, NativeResponse response) {
        AdEntry entry = obtainEntry(clickUrl, response);

        if (entry != null) {
            // A failed entry is set back to idle first, so the load that follows does not start
            // with the failure status.
            if (entry.isFailed()) {
                entry.markIdle();
            }

            loadEntry(entry, context);
        }
    }

    public void loadEntry(final AdEntry entry, final Context context) {
    }

    public synchronized AdEntry obtainEntry(String key, NativeResponse nativeResponse) {
        if (key == null) {
            return null;
        }

        // The lookup uses the response's destination URL, not the key. Two clicks with different
        // keys but the same destination share one entry, which keeps its first key and takes the
        // newer response. A null key returns before the response is read.
        AdEntry entry = findByUrl(nativeResponse.getClickDestinationUrl());

        if (entry == null) {
            entry = new AdEntry(key, nativeResponse);
            ads.add(entry);
        } else {
            entry.setResponse(nativeResponse);
        }

        return entry;
    }

    public void resetAndLoad(Context context, String key) {
        // Lookup is by the key given at creation, not by URL.
        AdEntry entry = findByKey(key);

        if (entry != null) {
            entry.markStarted();
            entry.markIdle();
            entry.setElapsed(0);
            entry.setLimit(0);
            // 20 is above maxLoadCount (10), so canLoad turns false and scheduleRetry posts
            // nothing more for this entry.
            entry.loadCount = 20;
            loadEntry(entry, context);
        }
    }

    private boolean hasService(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> services =
            pm.queryIntentServices(intent, 0);

        return services != null && services.size() != 0;
    }

    public void scheduleRetry(final Context context, final AdEntry entry) {
        // loadCount starts at 0, so canLoad holds until the count passes 10. While the network is
        // down the runnable calls scheduleRetry again without incrementing, so it keeps polling
        // every ten seconds until the network returns.
        if (entry.canLoad()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        scheduleRetry(context, entry);
                    } else {
                        entry.incrementLoadCount();
                        loadEntry(entry, context);
                    }
                }
            }, 10 * 1000);
        }
    }

    public AdEntry findByKey(String key) {
        for (int i = 0; i < ads.size(); i++) {
            AdEntry e = ads.get(i);

            // A null key argument matches nothing, because equals(null) is false.
            if (e.getKey() != null && e.getKey().equals(key)) {
                return e;
            }
        }

        return null;
    }

    public AdEntry findByUrl(String clickUrl) {
        for (AdEntry e : ads) {
            // getClickUrl re-reads each entry's current response, so matching uses the latest
            // destination URL and not the one cached at creation.
            if (e.getClickUrl().equals(clickUrl)) {
                return e;
            }
        }

        return null;
    }

    public synchronized void markAllFailed() {
        for (AdEntry entry : ads) {
            entry.markFailed();
        }
    }

    public static synchronized NativeAdManager getInstance() {
        if (sInstance == null) {
            sInstance = new NativeAdManager();
        }

        return sInstance;
    }

    /**
     * An inner class bound to its manager. status holds one of the four state constants and
     * changes only through the mark methods. The volatile counters let other threads see the
     * latest values.
     */
    public class AdEntry {
        public final int stateNone = 0;
        public final int stateStarted = 1;
        public final int stateDone = 2;
        public final int stateFailed = 3;
        public final int maxLoadCount = 10;
        public final int typeDefault = 0;
        public final int typeAlt = 1;
        // 广告链接
        private String clickUrl;
        // 广告标题
        private String title;
        private final String key;
        private NativeResponse response;

        private volatile int loadCount;
        private volatile int elapsed = 0;
        private volatile int limit = 0;
        /**
         * markLoading sets 1, which isReady checks; markDone sets 2 and markFailed sets 3.
         */
        private volatile int status = stateNone;
        /**
         * Separate from status: markStarted sets it to 1, and markIdle leaves it unchanged.
         */
        private int started;

        public AdEntry(String key, NativeResponse response) {
            this.key = key;
            this.response = response;
            // The response is read at once, so a null response throws NullPointerException here.
            this.clickUrl = response.getClickDestinationUrl();
            this.title = response.getTitle();
        }

        public boolean canLoad() {
            return loadCount <= maxLoadCount;
        }

        public void markStarted() {
            started = 1;
        }

        public boolean isStarted() {
            return started == 1;
        }

        public void incrementLoadCount() {
            ++loadCount;
        }

        public String getClickUrl() {
            if (response != null) {
                clickUrl = response.getClickDestinationUrl();
            }
            return clickUrl;
        }

        public String getKey() {
            return key;
        }

        public NativeResponse getResponse() {
            return response;
        }

        public void setResponse(NativeResponse response) {
            this.response = response;
        }

        // 获取信息流广告展示的标签。
        // 有广告响应时显示"推广"，否则显示标题；标题为空时显示"推广"
        public String getDisplayName() {
            NativeResponse resp = getResponse();
            // Any non-null response gives the fixed promotional label. The title is used only when
            // there is no response, and an empty title falls back to the label.
            String name =
                resp != null ? "推广" : getTitle();

            return !TextUtils.isEmpty(name) ? name : "推广";
        }

        public String getTitle() {
            return title;
        }

        public boolean isReady() {
            return stateStarted == status;
        }

        public boolean isExpired() {
            // Expired when done or when a non-zero limit has been reached: limit 5 with elapsed 5
            // is expired, while limit 0 means no bound.
            return stateDone == status
                || (limit != 0 && limit <= elapsed);
        }

        public boolean isFailed() {
            return stateFailed == status;
        }

        public void markLoading() {
            status = stateStarted;
        }

        public void markFailed() {
            status = stateFailed;
        }

        public void markIdle() {
            status = stateNone;
        }

        public void markDone() {
            status = stateDone;
        }

        public int getElapsed() {
            return elapsed;
        }

        public void setElapsed(int value) {
            elapsed = value;
        }

        public int getLimit() {
            return limit;
        }

        public void setLimit(int value) {
            limit = value;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // Hash and equality use the cached clickUrl, which getClickUrl can overwrite, so an
            // entry whose response changes after it goes into a hash set can move to another
            // bucket.
            result = prime * result + getManager().hashCode();
            result = prime * result
                + ((clickUrl == null) ? 0 : clickUrl.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }

            AdEntry other = (AdEntry) obj;
            if (!getManager().equals(other.getManager())) {
                return false;
            }
            if (clickUrl == null) {
                if (other.clickUrl != null) {
                    return false;
                }
            } else if (!clickUrl.equals(other.clickUrl)) {
                return false;
            }

            return true;
        }

        private NativeAdManager getManager() {
            return NativeAdManager.this;
        }

        public String getLabel() {
            return "";
        }

        public String getDescription() {
            return "";
        }
    }
}
