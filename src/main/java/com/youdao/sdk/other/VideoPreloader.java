/*
 * Downloads ad videos ahead of playback and announces the outcome with broadcasts suffixed by the
 * ad's video key. preloadVideo checks for a finished file; otherwise, when strategy and network
 * allow, it starts a DownloadTask whose background step runs VideoDownloader and whose result
 * reaches DownloadListener2. The shared static downloadStates map marks each URL in progress (0)
 * or finished (1), so a URL already downloading is not started again. VideoDownloader writes to a
 * temp file, resumes partial files with an HTTP Range request and renames the result to the final
 * mp4 path.
 */
package com.youdao.sdk.other;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.youdao.sdk.common.YouDaoAd;
import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.nativeads.NativeErrorCode;
import com.youdao.sdk.video.NativeVideoAd;
import com.youdao.sdk.video.VideoBroadcaster;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class VideoPreloader {
    /**
     * Read once when the class loads; every path below derives from it.
     */
    public static ApkDownloadConfig downloadOptions = YouDaoAd.getNativeDownloadOptions();
    // url -> 0 while downloading, 1 once the download attempt has finished
    public static Map<String, Integer> downloadStates = new HashMap<String, Integer>();

    public static Map getDownloadStates() {
        return downloadStates;
    }

    public static ApkDownloadConfig getDownloadOptions() {
        return downloadOptions;
    }

    public static void preloadVideo(final NativeVideoAd ad, final Context context) {
        // An existing final file goes straight to the ready broadcast with no network work.
        if (isVideoFileExists(ad.getVideoUrl())) {
            VideoBroadcaster.send(context, "com.youdao.action.video.ready" + ad.getNativeResponse().getVideoKey());
            return;
        }
        if (ad.getStrategy().isLoadCache() && NetworkUtils.isPreloadAllowed(context)) {
            if (shouldPreload(ad.getVideoUrl(), context)) {
                fetchVideo(ad.getVideoUrl(), new DownloadListener2() {
                    @Override
                    public void onSuccess(String path, String url1) {
                        YouDaoLog.d("preload video success.");
                        VideoBroadcaster.send(context, "com.youdao.action.video.ready" + ad.getNativeResponse().getVideoKey());
                    }

                    @Override
                    public void onFailure(String msg, String url1) {
                        YouDaoLog.d("pre load video fail : " + msg);
                        VideoBroadcaster.send(context, "com.youdao.action.video.preload.fail" + ad.getNativeResponse().getVideoKey(), NativeErrorCode.ERROR_VIDEO_DOWNLOAD_FAIL.getCode());
                    }
                });
            } else {
                // For a missing file this means the URL is still downloading (state 0); this
                // caller gets a failure while the earlier download continues.
                VideoBroadcaster.send(context, "com.youdao.action.video.preload.fail" + ad.getNativeResponse().getVideoKey());
            }
        } else {
            // With caching off or preloading disallowed on the current network, the ad is still
            // announced ready, without a file.
            VideoBroadcaster.send(context, "com.youdao.action.video.ready" + ad.getNativeResponse().getVideoKey());
        }
    }

    public static boolean shouldPreload(String url, Context context) {

        if (isVideoFileExists(url)) {
            return false;
        }

        Integer downloadState = downloadStates.get(url);
        // No entry or state 1 allows a download; state 0 blocks it. A failed attempt leaves 1, so
        // the next call retries.
        boolean shouldDownload = downloadState == null || (downloadState.intValue() == 1);

        return shouldDownload;
    }


    public static void fetchVideo(String url, final DownloadListener2 listener) {
        // Marked in progress before the task starts so other callers see 0; if starting throws,
        // the state returns to 1.
        downloadStates.put(url, 0);
        try {
            final DownloadTask task = new DownloadTask(url, listener);
            AsyncTaskRunner.executeOnMainThread(task, new Void[0]);
        } catch (Exception e) {
            YouDaoLog.d("fail to fetch data: ", e);
            downloadStates.put(url, 1);
        }
    }


    public static String getVideoFilePath(String url) {
        String fileName = FileNameHasher.hash(url);
        // Reuses the APK path for the hashed name, with every "apk" in that string replaced by
        // "mp4".
        return downloadOptions.getApkFilePath(fileName).replace("apk", "mp4");
    }

    public static boolean isVideoFileExists(String url) {
        String filePath = getVideoFilePath(url);
        File file = new File(filePath);
        return file.exists();
    }

    public static class DownloadTask extends AsyncTask<Void, Void, File> {
        public final String videoUrl;
        public final DownloadListener2 listener;

        public DownloadTask(String url, DownloadListener2 listener) {
            videoUrl = url;
            this.listener = listener;
        }

        @Override
        public void onPostExecute(File file) {
            super.onPostExecute(file);
            if (isCancelled()) {
                onCancelled();
                return;
            }

            if (listener == null) {
                return;
            }

            // Null means any failure inside VideoDownloader.download, including a response other
            // than 200 or 206.
            if (file == null) {
                listener.onFailure("video download fail", videoUrl);
            } else {
                listener.onSuccess(file.getAbsolutePath(), videoUrl);
            }
        }

        @Override
        public void onCancelled() {
        }

        @Override
        public File doInBackground(Void... params) {
            VideoDownloader downloader = new VideoDownloader(videoUrl);
            return downloader.download();
        }
    }


    public static class VideoDownloader {
        public String url;
        public String tempPath = null;
        public String finalPath = null;
        public InputStream inputStream = null;
        public long totalLength;

        public VideoDownloader(String url) {
            this.url = url;
        }

        /**
         * State 1 is written on success, on a null result and on exceptions, freeing the URL for
         * another try. Only a non-null result moves the temp file to the final path.
         */
        public File download() {
            File file;
            try {
                preparePaths();
                file = fetchToFile();

                getDownloadStates().put(url, 1);

                if (file != null) {
                    commitDownload();
                } else {
                    return null;
                }
            } catch (Exception e) {
                YouDaoLog.d("video download", e);
                getDownloadStates().put(url, 1);
                return null;
            }

            return file;
        }

        /**
         * Must run before fetchToFile, which reads both paths; both come from the same hash of the
         * URL, so a restarted download finds its earlier temp file.
         */
        public final void preparePaths() {
            String downloadDir = getDownloadOptions().getApkDownloadPath();
            File downloadDirFile = new File(downloadDir);
            if (!downloadDirFile.exists()) {
                downloadDirFile.mkdirs();
            }

            String fileName = FileNameHasher.hash(url);
            tempPath = getDownloadOptions().getApkTempPath(fileName);
            finalPath = getVideoFilePath(url);
        }

        public final void commitDownload() {
            File tempFile = new File(tempPath);
            if (tempFile.exists()) {
                File finalFile = new File(finalPath);
                tempFile.renameTo(finalFile);
            }
        }

        public boolean supportsRange(HttpURLConnection conn) throws IOException {
            String acceptRanges = conn.getHeaderField("Accept-Ranges");
            String contentRange = conn.getHeaderField("Content-Range");
            // Any of three signs counts: Accept-Ranges of bytes, Content-Range equal to bytes, or
            // a 206 response. Reading headers or the response code sends the request.
            return (!TextUtils.isEmpty(acceptRanges) && acceptRanges.equalsIgnoreCase("bytes"))
                    || ((!TextUtils.isEmpty(contentRange) && contentRange.equalsIgnoreCase("bytes")))
                    || (conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL);
        }

        public final File fetchToFile() throws IOException {

            URL videoURL;
            videoURL = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) videoURL.openConnection();

            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);

            long downloadedBytes = 0;
            int seekPosition = 0;

            // resume a partial download, re-fetching its last 256 KB
            File tempFile = new File(tempPath);
            if (tempFile.exists()) {
                downloadedBytes = tempFile.length();
                // A 1,000,000-byte temp file gives 1,000,000 - 262,144 = 737,856; one under 256 KB
                // restarts at 0.
                seekPosition = Math.max(0, (int) downloadedBytes - 256 * 1024);
            }

            // Must be set before supportsRange and getContentLength below, since those open the
            // connection and request properties then can no longer change.
            conn.setRequestProperty("Range", "bytes=" + seekPosition + "-");

            totalLength = conn.getContentLength();
            if (supportsRange(conn)) {
                // With ranges the content length counts only the remaining bytes, so the offset is
                // added back; without them the whole file comes and writing restarts at 0.
                totalLength += seekPosition;
            } else {
                seekPosition = 0;
            }

            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_PARTIAL) {
                return null;
            }

            File finalFile = new File(finalPath);
            // The final file already exists, so it is returned and nothing is written.
            if (finalFile.exists()) {
                return finalFile;
            }

            final int bufferSize = 4096;
            byte[] buf = new byte[bufferSize];

            RandomAccessFile os = null;
            try {
                os = new RandomAccessFile(tempPath, "rw");
                // Bytes before seekPosition are kept from the earlier partial download.
                os.seek(seekPosition);

                inputStream = new BufferedInputStream(conn.getInputStream());
                final int updateStep = 500;
                long lastUpdateTime = System.currentTimeMillis();
                int len = inputStream.read(buf);
                while (len > 0) {
                    os.write(buf, 0, len);
                    if (System.currentTimeMillis() - lastUpdateTime > updateStep) {
                        lastUpdateTime = System.currentTimeMillis();
                    }
                    len = inputStream.read(buf);
                }
            } finally {
                // Close failures are ignored so they cannot replace an exception from the copy
                // loop or turn a finished copy into a failure.
                try {
                    if (os != null) {
                        os.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    conn.disconnect();
                } catch (IOException e1) {
                    // Ignore
                }
            }

            // The data still sits at tempPath; download() moves it here through commitDownload.
            return finalFile;
        }
    }

    /**
     * onSuccess receives the final file's absolute path; both methods also get the video URL.
     */
    public interface DownloadListener2 {
        void onSuccess(String path, String url);

        void onFailure(String msg, String url);
    }
}
