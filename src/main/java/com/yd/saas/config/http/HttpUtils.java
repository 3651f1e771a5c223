/*
 * Base class for asynchronous HTTP GET and POST requests on one shared cached thread pool. Each
 * call returns at once; the worker thread opens the connection, applies headers and 5-second
 * connect and read timeouts, and reports through a new ResponseCall wrapping the listener via
 * doSuccess, doFail or, for a GET 302, doJump. String variants read the body as UTF-8 lines joined
 * without line breaks; byte variants copy the raw stream. Map-based posts turn their parameters
 * into a JSON body with getBodyForJson on the caller thread. Subclasses add headers to every
 * request by overriding getHeaders.
 */
package com.yd.saas.config.http;

import android.accounts.NetworkErrorException;
import android.text.TextUtils;

import com.yd.saas.config.utils.DeviceUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public abstract class HttpUtils {

    /**
     * Static, so all instances share it. A cached pool makes new threads as needed without a bound
     * and reuses idle ones.
     */
    private static ExecutorService sExecutor = Executors.newCachedThreadPool();

    /**
     * Each request calls this up to three times (null check, isEmpty, iteration), so an override
     * should return the same entries cheaply each time.
     */
    protected Map<String, String> getHeaders() {
        return new HashMap<>();
    }

    /**
     * Get
     *
     * @param path 请求地址
     */
    public void doGet(final String path, final HttpCallbackStringListener successListener) {

        // On 200, body lines are concatenated with their line breaks dropped ("a\nb" arrives as
        // "ab"). On 302, the Location header goes to doJump. Any other code goes to doFail with a
        // NetworkErrorException carrying the code.
        sExecutor.execute(new Runnable() {

            @Override
            public void run() {
                HttpURLConnection httpURLConnection = null;
                try {
                    final URL url = new URL(path);
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    // 设置请求头
                    httpURLConnection.setRequestMethod("GET");
                    if (getHeaders() != null && !getHeaders().isEmpty()) {
                        for (Map.Entry<String, String> entry : getHeaders().entrySet()) {
                            httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
                        }
                    }
                    httpURLConnection.setConnectTimeout(5000);
                    httpURLConnection.setReadTimeout(5000);
                    // This is set after the getHeaders entries, so a non-empty device User-Agent
                    // replaces any User-Agent a subclass supplied.
                    if (!TextUtils.isEmpty(DeviceUtil.getUserAgent())) {
                        httpURLConnection.setRequestProperty("User-Agent", DeviceUtil.getUserAgent());
                    }
                    // Redirects are not followed, so 302 reaches the branch below. Other redirect
                    // codes (301, 303, 307) end up in the failure branch.
                    httpURLConnection.setInstanceFollowRedirects(false);
                    // 获取返回的状态码
                    if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        StringBuffer str = new StringBuffer();
                        InputStream inputStream = httpURLConnection.getInputStream();
                        if (inputStream != null) {
                            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                            String line = "";
                            while ((line = reader.readLine()) != null) {
                                str.append(line);
                            }
                            reader.close();
                            inputStream.close();
                        }
                        // When there is no input stream, success is still reported, with an empty
                        // string.
                        new ResponseCall<>(successListener).doSuccess(str.toString());
                    } else if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                        String location = httpURLConnection.getHeaderField("Location");
                        new ResponseCall<>(successListener).doJump(location);
                    } else {
                        new ResponseCall<>(successListener).doFail(new NetworkErrorException("response err code:" + httpURLConnection.getResponseCode()));
                    }
                } catch (ArrayIndexOutOfBoundsException | IOException e) {
                    if (successListener != null) {
                        new ResponseCall<>(successListener).doFail(e);
                    }
                } finally {
                    // Runs on every path, so the connection is released whether the request
                    // succeeded, failed or threw.
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            }
        });
    }


    /**
     * Get
     *
     * @param path 请求地址
     */
    public void doGet(final String path, final HttpCallbackBytesListener successListener) {
        // Unlike the string GET, this sets no User-Agent and leaves redirect following at its
        // default. Every non-200 final status is a failure, with no doJump.
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpURLConnection = null;
                try {
                    final URL url = new URL(path);
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    // 设置请求头
                    if (getHeaders() != null && !getHeaders().isEmpty()) {
                        for (Map.Entry<String, String> entry : getHeaders().entrySet()) {
                            httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
                        }
                    }
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setConnectTimeout(5000);
                    httpURLConnection.setReadTimeout(5000);
                    // 获取返回的状态码
                    if (httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        new ResponseCall<>(successListener).doFail(new NetworkErrorException("response err code:" + httpURLConnection.getResponseCode()));
                    } else {
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

                        InputStream inputStream = httpURLConnection.getInputStream();
                        if (inputStream != null) {
                            BufferedInputStream bufInputStream = new BufferedInputStream(inputStream);
                            // The body is copied in 1024-byte chunks until read returns -1. A
                            // 2500-byte body takes reads of 1024, 1024 and 452.
                            byte[] datas = new byte[1024];
                            int data = -1;
                            while ((data = bufInputStream.read(datas)) != -1) {
                                outputStream.write(datas, 0, data);
                            }
                            bufInputStream.close();
                            inputStream.close();
                        }
                        new ResponseCall<>(successListener).doSuccess(outputStream.toByteArray());
                    }
                } catch (ArrayIndexOutOfBoundsException | IOException e) {
                    if (successListener != null) {
                        new ResponseCall<>(successListener).doFail(e);
                    }
                } finally {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Delegates with no extra headers. The params map is serialized before any task is queued.
     */
    public void doPost(String path, Map<String, Object> params, final HttpCallbackStringListener successListener) {
        doPost(path, null, params, successListener);
    }

    public void doPost(String path, String body, final HttpCallbackStringListener successListener) {
        // Sends the given string as the body unchanged, with no extra headers.
        doPost(path, null, body, successListener);
    }

    public void doPost(String path, Map<String, String> headers, Map<String, Object> params, final HttpCallbackStringListener successListener) {
        // A null params map throws NullPointerException here on the caller thread, before anything
        // is queued.
        String body = getBodyForJson(params).toString();
        doPost(path, headers, body, successListener);
    }

    /**
     * Recursively converts a map to a JSONObject: nested Map values become nested objects, and
     * other values go to putOpt, which skips null keys and values. Example: {"a":1,"b":{"c":"x"}}
     * becomes {"a":1,"b":{"c":"x"}}.
     */
    public static JSONObject getBodyForJson(Map<String, Object> map) {
        JSONObject object = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (entry.getValue() instanceof Map) {
                    object.putOpt(entry.getKey(), getBodyForJson((Map<String, Object>) entry.getValue()));
                } else {
                    object.putOpt(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            // A JSONException, such as one from a NaN or infinite number, stops the loop. The
            // partly built object is still returned, missing the remaining entries.
            Timber.e(e);
        }
        return object;
    }

    /**
     * Header order decides which value wins: caller headers first, then the fixed accept,
     * Connection and Content-Type values, which replace same-named caller headers, then getHeaders
     * entries, which replace everything earlier.
     */
    public void doPost(final String urlStr, final Map<String, String> headers, final String body, final HttpCallbackStringListener successListener) {
        Timber.d("YdSDK %s", body);
        sExecutor.execute(new Runnable() {

            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    final URL url = new URL(urlStr);
                    // The "https" prefix check is case-sensitive. An HTTPS URL written in
                    // uppercase still opens, through the plain HttpURLConnection cast.
                    conn = urlStr.startsWith("https") ? (HttpsURLConnection) url.openConnection() : (HttpURLConnection) url.openConnection();//创建连接
                    // 设置请求头
                    if (headers != null && !headers.isEmpty()) {
                        for (Map.Entry<String, String> entry : headers.entrySet()) {
                            conn.setRequestProperty(entry.getKey(), entry.getValue());
                        }
                    }
                    conn.setRequestProperty("accept", "*/*");
                    // Asks the server to close the connection after this one response.
                    conn.setRequestProperty("Connection", "close");
                    conn.setRequestProperty("Content-Type", "application/json");
                    if (getHeaders() != null && !getHeaders().isEmpty()) {
                        for (Map.Entry<String, String> entry : getHeaders().entrySet()) {
                            conn.setRequestProperty(entry.getKey(), entry.getValue());
                        }
                    }
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setUseCaches(false);
                    // 获取URLConnection对象对应的输出流
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
                    writer.write(body);//写入参数
                    writer.close();//关闭流

                    // 获取返回的状态码
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        StringBuffer str = new StringBuffer();
                        InputStream inputStream = conn.getInputStream();
                        if (inputStream != null) {
                            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                            String line = "";
                            while ((line = reader.readLine()) != null) {
                                str.append(line);
                            }
                            reader.close();
                            inputStream.close();
                        }
                        new ResponseCall<>(successListener).doSuccess(str.toString());
                    } else {
                        new ResponseCall<>(successListener).doFail(new NetworkErrorException("response err code:" + conn.getResponseCode()));
                    }
                } catch (ArrayIndexOutOfBoundsException | IOException e) {
                    // Only this POST variant logs the exception before reporting it.
                    Timber.e(e);
                    if (successListener != null) {
                        new ResponseCall<>(successListener).doFail(e);
                    }
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Same flow as the string POST, but with no caller headers, a plain HttpURLConnection cast for
     * every scheme, and caching left at its default. The response is delivered as raw bytes.
     */
    public void doPost(String path, Map<String, Object> params, final HttpCallbackBytesListener successListener) {
        String body = getBodyForJson(params).toString();
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    final URL url = new URL(path);
                    conn = (HttpURLConnection) url.openConnection();//创建连接
                    conn.setRequestProperty("accept", "*/*");
                    conn.setRequestProperty("Connection", "close");
                    conn.setRequestProperty("Content-Type", "application/json");
                    if (getHeaders() != null && !getHeaders().isEmpty()) {
                        for (Map.Entry<String, String> entry : getHeaders().entrySet()) {
                            conn.setRequestProperty(entry.getKey(), entry.getValue());
                        }
                    }
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);

                    // 获取URLConnection对象对应的输出流
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
                    writer.write(body.toString());// 写入参数
                    writer.close();

                    // 获取返回的状态码
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                        InputStream inputStream = conn.getInputStream();
                        if (inputStream != null) {
                            // 将字节流包装成缓冲流
                            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                            // Same 1024-byte chunked copy as the byte GET; the final read may be
                            // shorter than the buffer.
                            byte[] buffer = new byte[1024];
                            int i = -1;
                            while ((i = bufferedInputStream.read(buffer)) != -1) {
                                outStream.write(buffer, 0, i);
                            }
                            bufferedInputStream.close();
                            inputStream.close();
                        }
                        new ResponseCall<>(successListener).doSuccess(outStream.toByteArray());
                    } else {
                        new ResponseCall<>(successListener).doFail(new NetworkErrorException("response err code:" + conn.getResponseCode()));
                    }
                } catch (ArrayIndexOutOfBoundsException | IOException e) {
                    if (successListener != null) {
                        new ResponseCall<>(successListener).doFail(e);
                    }
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

}
