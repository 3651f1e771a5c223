/*
 * Downloads an APK from the URL in the incoming intent into the cache directory and updates a
 * progress notification as bytes arrive. It then reports the download, starts installation and
 * arms the shared install receiver. openConnection follows redirects itself and draws on
 * redirectsLeft, which onHandleIntent resets before each download. IntentService handles intents
 * one at a time on its worker thread, so downloads never share that counter at the same moment.
 */
package com.yd.saas.s2s.sdk.helper.download;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.yd.saas.s2s.sdk.helper.AdInfoPoJo;
import com.yd.saas.s2s.sdk.helper.CommClickHelper;
import com.yd.saas.s2s.sdk.helper.CommNotificationHelper;
import com.yd.saas.s2s.sdk.util.ApkUtils;
import com.yd.saas.s2s.sdk.util.CommConstant;
import com.yd.saas.s2s.sdk.util.CommConstant.DownloadConstants;
import com.yd.saas.s2s.sdk.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import timber.log.Timber;

public class DownloadService extends IntentService {

    /**
     * Five redirects are followed per download; the sixth makes openConnection throw a
     * DownloadException.
     */
    public static final int MAX_REDIRECTION = 5;
    /**
     * Static, so a single receiver holds the most recently downloaded ad across intents, while
     * receiverRegistered belongs to each service instance.
     */
    private static DownloadAddReceiver receiver = new DownloadAddReceiver();
    private final AtomicInteger redirectsLeft = new AtomicInteger();
    private boolean receiverRegistered = false;

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        CommNotificationHelper comNotificationHelper = new CommNotificationHelper(this);
        String apkUrl = intent.getStringExtra(DownloadConstants.APK_DOWNLOAD_URL);
        // Reset per intent so an earlier download's redirects do not count against this one.
        redirectsLeft.set(MAX_REDIRECTION);
        if (!TextUtils.isEmpty(apkUrl)) {
            FileOutputStream fos = null;
            InputStream is = null;
            try {
                File file;
                HttpURLConnection connection = openConnection(Uri.parse(apkUrl), 0L);
                long total = connection.getContentLength();
                is = connection.getInputStream();
                String desFileName;
                if (apkUrl.endsWith(".apk")) {
                    desFileName =
                            apkUrl.substring(apkUrl.lastIndexOf("/") + 1, apkUrl.length());
                } else {
                    desFileName = "temp.apk";
                }
                file = new File(StorageUtils.getCacheDirectory(this), desFileName);
                if (file.exists()) {
                    file.delete();
                }
                fos = new FileOutputStream(file);
                long len = 0;
                int readLen;
                byte[] buf = new byte[10240];
                int lastProgress = 0, progress;
                while ((readLen = is.read(buf)) != -1) {
                    len += readLen;
                    fos.write(buf, 0, readLen);
                    // Whole-number percent of the content length: 10240 of 200000 bytes gives 5.
                    // The notification changes only when this value changes, not on every 10 KB
                    // read.
                    progress = (int) (len * 100 / total);
                    if (lastProgress != progress) {
                        comNotificationHelper.updateProgress(progress);
                    }
                    lastProgress = progress;
                }
                // The ad goes to the receiver before the receiver is registered below, so the
                // install broadcast can be matched against this ad's package.
                AdInfoPoJo adInfo = (AdInfoPoJo) intent.getSerializableExtra(DownloadConstants.REPORT_POJO);
                if (adInfo != null) {
                    if (receiver != null) {
                        receiver.setPoJo(adInfo);
                    }
                    CommClickHelper.getInstance().report(this, adInfo, CommConstant.REPORT_DOWNLOAD_NOTICE);
                }
                ApkUtils.installAPk(this, file, adInfo);
                comNotificationHelper.cancel();
                // Done after installation has been started, and only once per service instance.
                if (!receiverRegistered && receiver != null) {
                    receiver.register(getApplicationContext());
                    receiverRegistered = true;
                }
            } catch (Exception e) {
                // Any failure, including too many redirects, ends this download with no report and
                // no install; the finally block still closes both streams.
                Timber.e(e, "download apk file error:%s", e.getMessage());
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        Timber.e(e);
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        Timber.e(e);
                    }
                }
            }
        }
    }

    HttpURLConnection openConnection(Uri uri, long currentOffset) throws IOException {
        HttpURLConnection connection;
        URL url = new URL(uri.toString());
        if ("https".equals(uri.getScheme())) {
            HttpsURLConnection httpsConnection = (HttpsURLConnection) url.openConnection();
            SSLContext sslContext = createSSLContext();
            if (sslContext != null) {
                httpsConnection.setSSLSocketFactory(sslContext.getSocketFactory());
            }
            connection = httpsConnection;
        } else {
            connection = (HttpURLConnection) url.openConnection();
        }
        // HttpURLConnection does not follow redirects that change protocol, such as http to https.
        // Those codes reach the switch below and are followed by hand.
        connection.setInstanceFollowRedirects(true);
        connection.setUseCaches(false);
        connection.setRequestProperty("Accept-Encoding", "identity");
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        // Range is sent only for a positive offset; onHandleIntent always passes 0, so the whole
        // file is requested.
        if (currentOffset > 0) {
            connection.setRequestProperty("Range", "bytes=" + currentOffset + "-");
        }
        int responseCode = connection.getResponseCode();
        switch (responseCode) {
            case HttpURLConnection.HTTP_MOVED_PERM:
            case HttpURLConnection.HTTP_MOVED_TEMP:
            case HttpURLConnection.HTTP_SEE_OTHER:
            // 307 is Temporary Redirect, which has no HttpURLConnection constant.
            case 307:
                int left = redirectsLeft.decrementAndGet();
                if (left < 0) {
                    throw new DownloadException(responseCode, "redirects too many times");
                }
                String location = connection.getHeaderField("Location");
                connection.disconnect();
                // The recursive call keeps the same offset and draws on the same redirectsLeft
                // counter.
                return openConnection(Uri.parse(location), currentOffset);
        }
        return connection;
    }

    public SSLContext createSSLContext() {
        SSLContext ctx = null;
        try {
            ctx = SSLContext.getInstance("SSL");
            // default trust managers: server certificates are verified
            ctx.init(null, null, new java.security.SecureRandom());
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
            Timber.e(e);
            // A null result makes openConnection keep the connection's default socket factory.
            return null;
        }
        return ctx;
    }
}
