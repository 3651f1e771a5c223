/*
 * Runs one request on a background thread in doInBackground, then hands the URL and the result to
 * the callback on the main thread in onPostExecute. mUrl is written during the background step and
 * read afterwards, which ties each instance to a single execution. Every failure is logged and
 * turns into a null response rather than an exception.
 */
package com.youdao.sdk.other;

import android.os.AsyncTask;

import com.youdao.sdk.common.logging.YouDaoLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP call run as an AsyncTask: params[0] is the URL; a second param makes it a POST with that
 * text as the body. The callback gets the answer, or null when the call failed.
 */
public class HttpRequest extends AsyncTask<Object, Void, HttpResponse> {

    public interface PreloadCallback {
        void onResponse(String url, HttpResponse response);
    }

    private final PreloadCallback mCallback;
    private final String mContentType;
    private String mUrl;

    public HttpRequest(PreloadCallback callback) {
        this(callback, null);
    }

    /**
     * contentType is sent with a POST body.
     */
    public HttpRequest(PreloadCallback callback, String contentType) {
        mCallback = callback;
        mContentType = contentType;
    }

    @Override
    protected HttpResponse doInBackground(Object... params) {
        // Without a URL the callback still runs, with a null URL and a null response.
        if (params == null || params.length == 0 || params[0] == null) {
            return null;
        }
        // Set before connecting, so the failure log and the callback both have the URL.
        mUrl = params[0].toString();
        HttpURLConnection connection = null;
        try {
            // params[0] must be a java.net.URL; anything else throws ClassCastException, which is
            // caught and gives null.
            connection = (HttpURLConnection) ((URL) params[0]).openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            // Any non-null second param makes the request a POST. It is turned into text with
            // String.valueOf and sent as UTF-8.
            if (params.length > 1 && params[1] != null) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                if (mContentType != null) {
                    connection.setRequestProperty("Content-Type", mContentType);
                }
                OutputStream out = connection.getOutputStream();
                out.write(String.valueOf(params[1]).getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            // Status 400 and above is read from the error stream, which can be null. For those
            // codes getInputStream would throw.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            try {
                // The body is read in full here, before the stream is closed and the connection is
                // disconnected.
                return new HttpResponse(code, in, connection.getHeaderFields());
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        } catch (Exception e) {
            YouDaoLog.w("http request failed: " + mUrl, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(HttpResponse response) {
        if (mCallback != null) {
            // Called on failure too, with a null response.
            mCallback.onResponse(mUrl, response);
        }
    }

    public static void recordResponse(String tag, String url, HttpResponse response) {
        YouDaoLog.d(tag + " " + url + " -> " + (response == null ? "failed" : response.getStatusCode()));
    }

    public static void reportPreloadResult(String placementId, String url, HttpResponse response) {
        recordResponse("preload " + placementId, url, response);
    }
}
