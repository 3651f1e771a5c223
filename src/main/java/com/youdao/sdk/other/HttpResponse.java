/*
 * The constructor drains the given stream into memory, so the response outlives the connection.
 * The caller keeps the job of closing the stream.
 */
package com.youdao.sdk.other;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * A finished HTTP answer: status, headers and the whole body read at once.
 */
public class HttpResponse {
    private final int mStatusCode;
    private final byte[] mBody;
    private final Map<String, List<String>> mHeaders;

    public HttpResponse(int statusCode, InputStream body, Map<String, List<String>> headers) throws IOException {
        mStatusCode = statusCode;
        mHeaders = headers;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A null stream gives an empty body, so getContentLength returns 0.
        if (body != null) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = body.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        mBody = out.toByteArray();
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public byte[] getBody() {
        return mBody;
    }

    public int getContentLength() {
        return mBody.length;
    }

    public String getHeader(String name) {
        if (mHeaders == null) {
            return null;
        }
        for (Map.Entry<String, List<String>> entry : mHeaders.entrySet()) {
            // Header names are matched case-insensitively, and the first value wins. The
            // status-line entry has a null key, which never matches.
            if (name.equalsIgnoreCase(entry.getKey()) && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0);
            }
        }
        return null;
    }
}
