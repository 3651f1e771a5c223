/*
 * Starts app downloads for ads and tracks each one's state, sizes and failure count in a
 * DownloadTask. download decides under the task's lock whether a new attempt may begin, marks the
 * task queued and hands it to an AppDownloadManager. The task's callbacks (onDownloadStart,
 * onDownloadError and the rest) then move it through its states. Failures are counted per task,
 * and once MAX_ERRORS is reached download refuses it.
 */
package com.youdao.sdk.common;

import android.content.Context;

import com.youdao.sdk.nativeads.NativeResponse;
import com.youdao.sdk.other.AppDownloadManager;

/**
 * Runs the apk downloads that ads start, one AppDownloadManager per task. A task that failed is
 * tried again up to MAX_ERRORS times in all.
 */
public class DownloadManager2 {
    /**
     * Compared with >=, so with 3 a task that has failed three times is never started again by
     * download.
     */
    public static final int MAX_ERRORS = 3;
    private static final DownloadManager2 INSTANCE = new DownloadManager2();

    public static DownloadManager2 getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the task unless it is running, was cancelled or has failed too often.
     */
    public void download(Context context, DownloadTask task) {
        // The check and the switch to queued happen under the task's monitor, so two concurrent
        // calls cannot both pass. onDownloadError is synchronized on the same object, so its count
        // and this check do not interleave.
        synchronized (task) {
            // A task that is idle, paused, stopped, done, or in error below the limit passes and
            // is started again.
            if (task.state == DownloadTask.STATE_QUEUED || task.isDownloading() || task.isCancelled() || task.errors >= MAX_ERRORS) {
                return;
            }
            task.state = DownloadTask.STATE_QUEUED;
        }
        // Runs outside the lock; the task is already queued, so a concurrent call returns at the
        // check above.
        new AppDownloadManager(context, task).startDownload();
    }

    /**
     * One apk download: what the ad names (title, its url, the apk's url, ids) and its progress.
     */
    public static class DownloadTask {
        static final int STATE_IDLE = 0;
        static final int STATE_QUEUED = 1;
        static final int STATE_DOWNLOADING = 2;
        static final int STATE_PAUSED = 3;
        static final int STATE_STOPPED = 4;
        static final int STATE_DONE = 5;
        static final int STATE_ERROR = 6;
        static final int STATE_CANCELLED = 7;

        private final NativeResponse nativeResponse;
        private final String title;
        private final String url;
        private final String downloadUrl;
        private final boolean wifiOnly;
        /**
         * Volatile so a write from one thread is seen by readers on another without locking; only
         * onDownloadError and download take the task's lock.
         */
        private volatile int state = STATE_IDLE;
        private volatile int totalSize;
        private volatile int downloadedSize;
        /**
         * Counts calls to onDownloadError and is never reset, so the limit applies over the task's
         * whole life.
         */
        private int errors;

        public DownloadTask(NativeResponse nativeResponse, String title, String url, String downloadUrl, boolean wifiOnly) {
            this.nativeResponse = nativeResponse;
            this.title = title;
            this.url = url;
            this.downloadUrl = downloadUrl;
            this.wifiOnly = wifiOnly;
        }

        public NativeResponse getNativeResponse() {
            return nativeResponse;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        /**
         * Null when the task was made without an ad response.
         */
        public String getAdId() {
            return nativeResponse == null ? null : nativeResponse.getAdUnitId();
        }

        public String getCreativeId() {
            return nativeResponse == null ? null : nativeResponse.getCreativeId();
        }

        /**
         * Returns the same value as getAdId.
         */
        public String getPlacementId() {
            return getAdId();
        }

        public boolean isWifiOnly() {
            return wifiOnly;
        }

        public boolean isDownloading() {
            return state == STATE_DOWNLOADING;
        }

        public boolean isPaused() {
            return state == STATE_PAUSED;
        }

        public boolean isCancelled() {
            return state == STATE_CANCELLED;
        }

        public void pause() {
            state = STATE_PAUSED;
        }

        public void cancel() {
            state = STATE_CANCELLED;
        }

        public void onDownloadStart() {
            state = STATE_DOWNLOADING;
        }

        public void onDownloadStop() {
            state = STATE_STOPPED;
        }

        public void onDownloadEnd() {
            state = STATE_DONE;
        }

        public synchronized void onDownloadError() {
            state = STATE_ERROR;
            errors++;
        }

        public void setTotalSize(int totalSize) {
            this.totalSize = totalSize;
        }

        public void setDownloadedSize(int downloadedSize) {
            this.downloadedSize = downloadedSize;
        }

        public int getTotalSize() {
            return totalSize;
        }

        public int getDownloadedSize() {
            return downloadedSize;
        }
    }
}
