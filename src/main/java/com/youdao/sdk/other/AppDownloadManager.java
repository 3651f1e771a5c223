/*
 * Downloads an ad's APK on a background thread, shows its progress in a notification, then records
 * the download and starts installation. startDownload spawns a DownloadThread whose run goes
 * through preparePaths, reportDownload and downloadFile, then on success renameTempFile,
 * reportApkInfo, InstallReporter.recordDownload and installApk. The thread never touches the UI
 * itself: it posts numbered messages to DownloadHandler, which updates or cancels the notification
 * and shows toasts on the handler's thread. Both share the outer fields, notably packageName,
 * downloadedBytes and the notification objects that showNotification sets up.
 */
package com.youdao.sdk.other;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.youdao.sdk.common.DownloadManager2;
import com.youdao.sdk.common.YouDaoAd;
import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.common.logging.YouDaoLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppDownloadManager {
    public Context context;
    public DownloadThread downloadThread = null;
    public DownloadHandler handler = null;
    public DownloadManager2.DownloadTask adData;
    public NotificationManager notificationManager = null;
    public NotificationCompat.Builder notificationBuilder = null;
    /**
     * Defaults to the global options from YouDaoAd; the constructor replaces them with the ad's
     * own options whenever the task carries a native response.
     */
    public ApkDownloadConfig downloadOptions = YouDaoAd.getNativeDownloadOptions();
    /**
     * Filled first from the ad's extras in reportDownload, then overwritten with the archive's
     * real package name in reportApkInfo; InstallReporter and installApk read it afterwards.
     */
    public String packageName = "";
    /**
     * Set only by pauseIfNotWifi when the download begins off Wi-Fi; isNetworkBlocked needs it
     * true before a Wi-Fi-only task can be stopped.
     */
    public volatile boolean paused = false;
    /**
     * Despite its name, holds the expected size of the complete file: the response's content
     * length, plus the resume offset when the server honours ranges.
     */
    public long downloadedBytes;

    public AppDownloadManager(Context context, DownloadManager2.DownloadTask adData) {
        this.context = context;
        // The handler is created on the calling thread and binds to that thread's Looper, so the
        // manager must be constructed on a thread that has one, normally the main thread.
        handler = new DownloadHandler(this, adData);
        this.adData = adData;
        if (adData.getNativeResponse() != null) {
            downloadOptions = adData.getNativeResponse().getIDownloadOptions();
        }
    }

    public void startDownload() {
        downloadThread = new DownloadThread(context);
        downloadThread.start();
    }

    /**
     * Message codes: 1 sets the progress bar to arg1 percent, 5 announces the start, 3 reports
     * failure and removes the notification, 2 removes it after success, and 6 removes it and
     * reports a stop for leaving Wi-Fi.
     */
    public class DownloadHandler extends Handler {
        public WeakReference<AppDownloadManager> outerRef = null;
        public DownloadManager2.DownloadTask adData;

        public DownloadHandler(AppDownloadManager manager, DownloadManager2.DownloadTask adData) {
            // Holds the manager weakly so a queued message does not keep it alive; the cases that
            // touch the notification skip it once the manager is collected.
            outerRef = new WeakReference<AppDownloadManager>(manager);
            this.adData = adData;
        }

        @Override
        public void handleMessage(Message msg) {
            // Any exception is swallowed, for example a notification field that is still null
            // because showNotification has not run yet, so a message can never crash the looper
            // thread.
            try {
                AppDownloadManager manager = outerRef.get();
                // The title's hashCode is the notification id, the same id showNotification posts
                // under, so updates and cancels reach that notification.
                String key = adData.getTitle();
                switch (msg.what) {
                    case 1:
                        if (manager != null) {
                            manager.notificationBuilder.setProgress(100, msg.arg1, false);
                            manager.notificationManager.notify(key.hashCode(), manager.notificationBuilder.build());
                        }
                        break;
                    case 5:
                        Toast.makeText(context, downloadOptions.getStartTips(), Toast.LENGTH_LONG)
                                .show();
                        break;
                    case 3:
                        Toast.makeText(context, downloadOptions.getFailTips(), Toast.LENGTH_LONG)
                                .show();
                        if (manager != null) {
                            manager.notificationManager.cancel(key.hashCode());
                        }
                        break;
                    case 2:
                        if (manager != null) {
                            manager.notificationManager.cancel(key.hashCode());
                        }
                        break;
                    case 6:
                        if (manager != null) {
                            manager.notificationManager.cancel(key.hashCode());
                        }
                        Toast.makeText(context, downloadOptions.getFailNotWiFiTips(),
                                Toast.LENGTH_LONG).show();
                        break;
                }
            } catch (Exception ignored) {
            }
        }
    }

    public class DownloadThread extends Thread {
        public String tempPath = null;
        public String filePath = null;
        public InputStream inputStream = null;
        public Context context;

        public DownloadThread(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            try {
                preparePaths();
                reportDownload();
                File file = downloadFile();
                if (file != null) {
                    DataTracker.reportApkDownloadComplete(adData.getNativeResponse());
                    // The rename must come before reportApkInfo and installApk, because the File
                    // returned by downloadFile points at the final path, not the temp file.
                    renameTempFile();
                    // Runs before recordDownload and installApk so both see the package name
                    // parsed from the archive.
                    reportApkInfo(file.getAbsolutePath());
                    InstallReporter.recordDownload(context, packageName, adData.getUrl());
                    installApk(file);
                }
            } catch (Exception e) {
                // Any failure in these steps is logged, the task is marked as errored, and the
                // same task is passed back to DownloadManager2.download.
                YouDaoLog.e("AppDownload", e);
                adData.onDownloadError();
                DownloadManager2.getInstance().download(context, adData);
            }
        }

        /**
         * Checked once, before the connection opens; the result matters only to isNetworkBlocked
         * inside the read loop.
         */
        public void pauseIfNotWifi() {
            if (!NetworkUtils.isWifiConnected(context)) {
                paused = true;
            }
        }

        /**
         * When the native response says this is not a direct APK download, the download URL names
         * the file; otherwise the ad URL does. The name is hashed, so the same source always maps
         * to the same temp and final paths, which is what lets a later run resume or reuse them.
         */
        public final void preparePaths() {
            String targetDir = downloadOptions.getApkDownloadPath();
            File dirFile = new File(targetDir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            String fileName;
            if (adData.getNativeResponse() != null && !adData.getNativeResponse().isDownloadApk()) {
                fileName = adData.getDownloadUrl();
            } else {
                fileName = adData.getUrl();
            }
            fileName = FileNameHasher.hash(fileName);
            tempPath = downloadOptions.getApkTempPath(fileName);
            filePath = downloadOptions.getApkFilePath(fileName);
        }

        public final void renameTempFile() {
            File tempFile = new File(tempPath);
            if (tempFile.exists()) {
                File targetFile = new File(filePath);
                tempFile.renameTo(targetFile);
            }
        }

        /**
         * Returns the finished file, or null when the server refuses, the task is already running
         * or cancelled, is paused or stopped mid-stream, or the stream ends short; each outcome
         * posts its own handler message.
         */
        public final File downloadFile() throws IOException, InterruptedException {
            pauseIfNotWifi();
            URL url = new URL(adData.getDownloadUrl());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            File tempFile = new File(tempPath);
            int start = 0;
            if (tempFile.exists()) {
                // resume a partial file, fetching its last 256 KB again
                start = (int) tempFile.length() - 256 * 1024;
                // Example: a 1,000,000-byte temp file gives 1,000,000 − 262,144 = 737,856, while
                // one under 256 KB goes negative and is clamped to 0, so the download restarts
                // from the beginning.
                start = Math.max(0, start);
            }
            // The Range header has to be set before getContentLength, because reading a header
            // sends the request.
            conn.setRequestProperty("RANGE", "bytes=" + start + "-");
            downloadedBytes = conn.getContentLength();
            // Example: a 206 reply of 3,000,000 bytes to a request from 737,856 makes the total
            // 3,737,856; without range support start drops to 0 and the body is the whole file, so
            // the content length alone is the total.
            if (supportsRange(conn)) {
                downloadedBytes += start;
            } else {
                start = 0;
            }
            int responseCode = conn.getResponseCode();
            RandomAccessFile writer = null;
            if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_PARTIAL) {
                adData.onDownloadStop();
                handler.obtainMessage(3, 100, 0).sendToTarget();
                return null;
            } else {
                // The size is cast to int, so the task's total can only hold sizes up to about 2
                // GB.
                adData.setTotalSize((int) downloadedBytes);
                File ret = new File(filePath);
                // A file already at the final path with exactly the expected size is reused
                // without downloading anything.
                if (ret.exists() && ret.length() == downloadedBytes) {
                    adData.onDownloadEnd();
                    return ret;
                }
                // Returning here keeps this thread from writing the temp file while the task
                // reports that it is already downloading or has been cancelled.
                if (adData.isDownloading() || adData.isCancelled()) {
                    return null;
                }
                DataTracker.reportApkStartDownload(adData.getNativeResponse());
                adData.onDownloadStart();
                try {
                    writer = new RandomAccessFile(tempPath, "rw");
                    // Writing resumes at start and overwrites the re-fetched tail; when ranges are
                    // unsupported start is 0 and the file is rewritten from its first byte.
                    writer.seek(start);
                    inputStream = new BufferedInputStream(conn.getInputStream());
                    byte[] data = new byte[1024 * 4];
                    int readBytes = inputStream.read(data);
                    // showNotification must run before any message 1 is posted, because it creates
                    // the builder and manager that the handler uses.
                    showNotification();
                    long lastReportTime = System.currentTimeMillis();
                    handler.obtainMessage(5, 0, 0).sendToTarget();
                    while (readBytes > 0 && isAlive()) {
                        // Pause, interrupt, cancel and the Wi-Fi check are polled once per 4 KB
                        // chunk; on pause the temp file is kept for a later resume.
                        if (adData.isPaused()) {
                            return null;
                        }
                        if (Thread.interrupted()) {
                            throw new InterruptedException();
                        }
                        // From here on, start counts the bytes of the whole file written so far,
                        // not just the bytes of this response.
                        start += readBytes;
                        adData.setDownloadedSize(start);
                        writer.write(data, 0, readBytes);
                        // Progress messages are throttled to one per 500 ms. Example: 1,868,928 of
                        // 3,737,856 bytes gives (int)(0.5 × 100) = 50.
                        if (System.currentTimeMillis() - lastReportTime > 500) {
                            lastReportTime = System.currentTimeMillis();
                            int progress = (int) ((float) start / downloadedBytes * 100f);
                            handler.obtainMessage(1, progress, 0).sendToTarget();
                        }
                        if (adData.isCancelled()) {
                            handler.obtainMessage(3, 100, 0).sendToTarget();
                            return null;
                        }
                        // Stops only if the task is Wi-Fi-only, the download began off Wi-Fi, and
                        // Wi-Fi is still absent now.
                        if (adData.isWifiOnly() && isNetworkBlocked()) {
                            adData.onDownloadStop();
                            handler.obtainMessage(6, 100, 0).sendToTarget();
                            return null;
                        }
                        readBytes = inputStream.read(data);

                    }
                    adData.onDownloadEnd();
                    // A stream that ends before the expected total counts as a failure; the temp
                    // file remains, so the next run resumes from it.
                    if (downloadedBytes - start != 0) {
                        handler.obtainMessage(3, 100, 0).sendToTarget();
                        return null;
                    }
                    handler.obtainMessage(2, 100, 0).sendToTarget();
                    return ret;
                } finally {
                    // Runs on every exit from the try block, including early returns and thrown
                    // exceptions.
                    try {
                        if (writer != null) {
                            writer.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        conn.disconnect();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        /**
         * Any one of three signals suffices: Accept-Ranges is bytes, Content-Range equals bytes
         * ignoring case, or the status is 206. Calling getResponseCode here completes the request
         * if it has not already run.
         */
        public boolean supportsRange(HttpURLConnection conn) throws IOException {
            boolean ret = false;
            String acceptRange = conn.getHeaderField("Accept-Ranges");
            String contentRange = conn.getHeaderField("Content-Range");
            if (!TextUtils.isEmpty(acceptRange) && acceptRange.equalsIgnoreCase("bytes")) {
                ret = true;
            }
            if (!TextUtils.isEmpty(contentRange) && contentRange.equalsIgnoreCase("bytes")) {
                ret = true;
            }
            if (conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
                ret = true;
            }
            return ret;
        }

        /**
         * Uses the ad's extras when a native response exists, with the bid replacing the ad id;
         * failures are only logged, so tracking never stops the download.
         */
        public void reportDownload() {
            String adId = adData.getAdId();
            try {
                String packageVersion = "";
                String appName = "";
                if (adData.getNativeResponse() != null) {
                    packageName = (String) adData.getNativeResponse().getExtra("packageName");
                    packageVersion = (String) adData.getNativeResponse().getExtra("packageVersion");
                    appName = (String) adData.getNativeResponse().getExtra("appName");
                    adId = adData.getNativeResponse().getYouDaoBid();
                }
                new ConversionTracker().trackDownload(context, packageName, packageVersion,
                        appName, adData.getCreativeId(), adData.getPlacementId(), adId);
            } catch (Exception e) {
                YouDaoLog.e("reportAppDownload failed", e);
            }
        }

        /**
         * Starts from the same extras as reportDownload, then prefers the package name and version
         * read from the downloaded archive; the title fills in a missing app name only when the
         * archive parses. If parsing fails, the extras' values are kept and the open is still
         * tracked.
         */
        public void reportApkInfo(String filePath) {
            try {
                String adId = adData.getAdId();
                String packageVersion = "";
                String appName = "";
                if (adData.getNativeResponse() != null) {
                    packageName = (String) adData.getNativeResponse().getExtra("packageName");
                    packageVersion = (String) adData.getNativeResponse().getExtra("packageVersion");
                    appName = (String) adData.getNativeResponse().getExtra("appName");
                    adId = adData.getNativeResponse().getYouDaoBid();
                }
                try {
                    PackageManager pm = context.getPackageManager();
                    PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
                    if (info != null) {
                        ApplicationInfo appInfo = info.applicationInfo;
                        packageName = appInfo.packageName;
                        if (TextUtils.isEmpty(appName)) {
                            appName = adData.getTitle();
                        }
                        packageVersion = info.versionName;
                    }
                } catch (Exception e) {
                    YouDaoLog.w("get apk info fails");
                }
                new ConversionTracker().trackOpen(context, packageName, packageVersion, appName,
                        adData.getCreativeId(), adData.getPlacementId(), adId);
            } catch (Exception e) {
                YouDaoLog.w("report app open fails");
            }
        }

        public boolean isNetworkBlocked() {
            return paused && !NetworkUtils.isWifiConnected(context);
        }

        public final void showNotification() {
            notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
            // A channel is needed only when both the device and the host app's target are at API
            // 26 or higher; otherwise the builder is created without a channel.
            if (Build.VERSION.SDK_INT >= 26 && context.getApplicationInfo().targetSdkVersion >= 26) {
                NotificationChannel channel = new NotificationChannel(DownloadPromptConfig.notifyChannelId, DownloadPromptConfig.notifyChannelName, NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(channel);
                notificationBuilder = new NotificationCompat.Builder(context, DownloadPromptConfig.notifyChannelId);
            } else {
                notificationBuilder = new NotificationCompat.Builder(context);
            }
            String key = adData.getTitle();

            int id = key.hashCode();
            final PendingIntent contentIntent;
            // The click broadcast carries the notification id and the ad URL. The id also serves
            // as the PendingIntent request code, so each title keeps its own intent, and
            // FLAG_UPDATE_CURRENT refreshes its extras.
            Intent it = new Intent("com.youdao.sdk.download_notify_click");
            it.putExtra("ad_download_notification_id", id);
            it.putExtra("url", adData.getUrl());
            contentIntent = PendingIntent.getBroadcast(YoudaoSDK.getApplicationContext(), id, it,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder
                    .setContentTitle(key)
                    .setTicker(downloadOptions.getStartTips()).setContentIntent(contentIntent)
                    .setPriority(NotificationCompat.PRIORITY_MAX);
            int largeIconResId = downloadOptions.getIconResId();
            // A resource id of zero or less means none is configured, so the app's own icon is
            // used; the small icon below uses the same fallback.
            if (largeIconResId <= 0) {
                largeIconResId = context.getApplicationInfo().icon;
            }
            // If decoding fails the error is ignored and the notification simply has no large
            // icon.
            try {
                Bitmap bMap = BitmapFactory.decodeResource(context.getResources(),
                        largeIconResId);
                notificationBuilder.setLargeIcon(bMap);
            } catch (Exception e) {
            }
            int smallIconResId = downloadOptions.getSmallIconResId();
            if (smallIconResId <= 0) {
                smallIconResId = context.getApplicationInfo().icon;
            }
            notificationBuilder.setSmallIcon(smallIconResId);
            // Starts at 0 of 100, the same scale that message 1 in the handler writes percentages
            // into.
            notificationBuilder.setProgress(100, 0, false);
            notificationManager.notify(id, notificationBuilder.build());
        }

        public final void installApk(File file) {
            // If the package is already installed and can be launched, it is opened instead and no
            // install is attempted.
            if (UrlOpenHelper.launchPackage(context, packageName)) {
                return;
            }
            DataTracker.reportApkStartInstall(adData.getNativeResponse());
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.intent.action.VIEW");
            String type = "application/vnd.android.package-archive";
            // From API 24, when the app targets 24 or above, a file URI cannot be handed to
            // another app, so a FileProvider content URI with read permission is used instead; its
            // authority is the host package name plus .youdaosdk.
            if (Build.VERSION.SDK_INT >= 24 && context.getApplicationInfo().targetSdkVersion >= 24) {
                Uri uri;
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(context, context.getApplicationInfo().packageName + ".youdaosdk", file);
                intent.setDataAndType(uri, type);
            } else {
                intent.setDataAndType(Uri.fromFile(file), type);
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                YouDaoLog.e("AppDownload install error " + e.getMessage());
            }
        }
    }

}
