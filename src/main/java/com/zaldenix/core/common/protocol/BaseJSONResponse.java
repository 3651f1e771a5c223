package com.zaldenix.core.common.protocol;

import org.json.JSONObject;

/**
 * An answer with a JSON body: extractBody reads the fields of the body text.
 */
public abstract class BaseJSONResponse extends BaseHttpResponse {

    /**
     * BaseJSONRequest.send passes an empty header and ignores the returned value.
     */
    protected abstract boolean extractBody(JSONObject header, String body);
}
