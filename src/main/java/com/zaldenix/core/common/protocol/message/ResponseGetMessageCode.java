/*
 * Reads only the "result" string from the answer's JSON text and ignores the header argument. A
 * body that is not JSON, or lacks the key, leaves result null and still returns true.
 */
package com.zaldenix.core.common.protocol.message;

import com.zaldenix.core.common.protocol.BaseJSONResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得短信验证码的返回
 */
public class ResponseGetMessageCode extends BaseJSONResponse {
    public String result;

    @Override
    protected boolean extractBody(JSONObject header, String body) {
        try {
            result = new JSONObject(body).getString("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }
}
