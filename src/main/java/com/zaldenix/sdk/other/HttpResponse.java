/*
 * Holds an HTTP result as a status code, body bytes and headers. One constructor drains a live
 * stream into memory and keeps the server header map. The other builds a fixed 200 response from a
 * JSON object and a body string. getHeaderValue searches the header map first and then falls back
 * to the JSON object, so both kinds answer through one call.
 */
package com.zaldenix.sdk.other;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 描述： 网络请求回复
 */
public class HttpResponse {
    private final Map<String, List<String>> mHeaderMap;
    private final JSONObject mJson;
    private final int mResponseCode;
    private final long mBodyLength;
    /**
     * Starts as an empty array, so a failed read or encoding leaves a zero-length body instead of
     * null.
     */
    private byte[] mBodyBytes = new byte[0];

    public HttpResponse(InputStream inputStream, int responseCode, Map<String, List<String>> headerMap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        BufferedInputStream bufferedInputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(inputStream);
            IOUtil.copy(bufferedInputStream, byteArrayOutputStream);
            mBodyBytes = byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtil.close(bufferedInputStream);
            IOUtil.close(byteArrayOutputStream);
        }

        this.mResponseCode = responseCode;
        this.mBodyLength = mBodyBytes.length;
        this.mJson = null;
        this.mHeaderMap = headerMap;
        // headerMap must not be null here, because its size is logged.
        Timber.i("finish create http response, body length : %s, header map size : %s", mBodyLength,headerMap.size());
    }

    public HttpResponse(JSONObject json, String bodyString) {
        this.mHeaderMap = null;
        this.mJson = json;
        try {
            mBodyBytes = bodyString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        this.mBodyLength = mBodyBytes.length;
        this.mResponseCode = 200;
    }

    public String getHeaderValue(HeaderKeys headerKey) {
        if (mHeaderMap != null) {
            for (Map.Entry<String, List<String>> entry : mHeaderMap.entrySet()) {
                String key = entry.getKey();
                // Matching is exact and case-sensitive, and only the first value of a repeated
                // header is returned. A null key, which HttpURLConnection uses for the status
                // line, never matches.
                if (headerKey.getKey().equals(key)) {
                    return entry.getValue().get(0);
                }
            }
        }
        if (mJson != null) {
            try {
                // getString throws for a missing key; the exception is caught, so the method then
                // returns null.
                return mJson.getString(headerKey.getKey());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    public byte[] getBody() {
        return mBodyBytes;
    }


    public int getResponseCode() {
        return mResponseCode;
    }

    public long getBodyLength() {
        return mBodyLength;
    }

    public Map<String, List<String>> getHeaderMap() {
        return mHeaderMap;
    }

    public JSONObject getJson() {
        return mJson;
    }
}
