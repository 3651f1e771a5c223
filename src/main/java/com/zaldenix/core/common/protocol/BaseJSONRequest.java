package com.zaldenix.core.common.protocol;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A request of the app's protocol: the absolute URI it is sent to, a JSON body that fillBody
 * writes, and the response that createResponse makes for its answer.
 */
public abstract class BaseJSONRequest {
    /**
     * One client is shared by every request, so they share its connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private String absoluteURI;

    protected void setAbsoluteURI(String absoluteURI) {
        this.absoluteURI = absoluteURI;
    }

    public String getAbsoluteURI() {
        return absoluteURI;
    }

    protected abstract void fillBody(JSONObject body) throws JSONException;

    public abstract BaseHttpResponse createResponse();

    /**
     * Sends the request to its URI (a GET, the values travelling in the URI) and reads the answer's
     * body into the response createResponse makes. Blocks, so it is called off the main thread.
     */
    public BaseHttpResponse send() throws IOException {
        // try-with-resources closes the answer and releases its connection even when an exception
        // is thrown.
        try (Response answer = CLIENT.newCall(new Request.Builder().url(absoluteURI).build()).execute()) {
            // A non-2xx status becomes an IOException, so callers treat it like no network.
            if (!answer.isSuccessful()) {
                throw new IOException("HTTP " + answer.code() + " for " + absoluteURI);
            }
            BaseHttpResponse response = createResponse();
            // Only a BaseJSONResponse has its body read, and it gets an empty header. Any other
            // response comes back unfilled.
            if (response instanceof BaseJSONResponse) {
                ((BaseJSONResponse) response).extractBody(new JSONObject(), answer.body().string());
            }
            return response;
        }
    }
}
