/*
 * Parses a JSON reply into its result string; the header argument is not read, and a parse failure
 * is printed and leaves result unchanged.
 */
package com.zaldenix.core.common.protocol.message;

import com.zaldenix.core.common.protocol.BaseJSONResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseGetPhoneAndRand extends BaseJSONResponse {
    public String result;


    @Override
    protected boolean extractBody(JSONObject header, String body) {
        JSONObject data;
        try {
            data = new JSONObject(body);
            result = data.getString("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
