/*
 * Performs one HTTP request on an AsyncTask worker thread and reports the result to a required
 * listener on the main thread. The first parameter must be a URL, and a second parameter turns the
 * request into a POST with that value as a UTF-8 body. The whole body is read into an HttpResponse
 * before the connection closes. Any exception, including the one thrown for an error status,
 * cancels the task, so the listener receives a null response.
 */
package com.zaldenix.sdk.other;

import android.os.AsyncTask;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import timber.log.Timber;

/**
 * 描述： 下载数据
 */
public class DownloadTask extends AsyncTask<Object, Void, HttpResponse> {
    private final DownloadTaskListener mDownloadTaskListener;
    /**
     * Set on the worker thread and read on the main thread by the listener callback; it stays null
     * when no URL was passed.
     */
    private String mUrl;

    public DownloadTask(DownloadTaskListener downloadTaskListener) {
        if (downloadTaskListener == null) {
            throw new IllegalArgumentException("DownloadTaskListener must not be null.");
        }
        mDownloadTaskListener = downloadTaskListener;
    }

    @Override
    protected HttpResponse doInBackground(Object... params) {
        Timber.i("http task do in background");
        if (params != null && params.length != 0 && params[0] != null) {
            HttpURLConnection connection = null;
            mUrl = params[0].toString();
            try {
                // If params[0] is not a java.net.URL, the cast throws, and the catch turns that
                // into a cancellation.
                connection = (HttpURLConnection) ((URL) params[0]).openConnection();
                connection.setConnectTimeout(10 * 1000);    //10 seconds
                connection.setReadTimeout(10 * 1000);       //10 seconds
                connection.setRequestProperty("User-agent", TrackingHitter.getUserAgent());
                // Only exactly two parameters select POST; with three or more the request stays a
                // GET.
                if (params.length == 2) {
                    connection.setUseCaches(false);
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    String postInfo = String.valueOf(params[1]);
                    DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                    wr.write(postInfo.getBytes("UTF-8"));
                    wr.flush();
                    wr.close();
                }
                InputStream is = connection.getInputStream();
                // HttpResponse drains the stream inside its constructor, so the body is complete
                // before finally disconnects.
                return new HttpResponse(is, connection.getResponseCode(), connection.getHeaderFields());
            } catch (Exception e) {
                e.printStackTrace();
                Timber.e("Download task threw an internal exception: %s", e.getMessage());
                // After cancel, AsyncTask calls onCancelled in place of onPostExecute.
                cancel(true);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } else {
            Timber.e("Download task tried to execute null or empty url");
        }
        return null;
    }

    @Override
    protected void onPostExecute(HttpResponse result) {
        Timber.i("http task on post execute");
        if (isCancelled()) {
            onCancelled();
        } else {
            mDownloadTaskListener.onTaskFinished(mUrl, result);
        }
    }

    @Override
    protected void onCancelled() {
        mDownloadTaskListener.onTaskFinished(mUrl, null);
    }

    public interface DownloadTaskListener {
        void onTaskFinished(String url, HttpResponse httpResponse);
    }
}
