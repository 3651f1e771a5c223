package com.zaldenix.core.common.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request of the app's protocol: the absolute URI it is sent to, a JSON body that fillBody
 * writes, and the response that createResponse makes for its answer.
 */
public abstract class BaseJSONRequest {
    private String absoluteURI;

    protected void setAbsoluteURI(String absoluteURI) {
        this.absoluteURI = absoluteURI;
    }

    public String getAbsoluteURI() {
        return absoluteURI;
    }

    protected abstract void fillBody(JSONObject body) throws JSONException;

    public abstract BaseHttpResponse createResponse();
}
