/*
 * Builds the request that asks the server to send an SMS code to a phone number; all parameters
 * travel in the URL query, and createResponse supplies the matching parser.
 */
package com.zaldenix.core.common.protocol.message;

import com.zaldenix.configation.Constant;
import com.zaldenix.core.LibInit;
import com.zaldenix.core.common.protocol.BaseHttpResponse;
import com.zaldenix.core.common.protocol.BaseJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得短信验证码
 */
public class RequestGetMessageCode extends BaseJSONRequest {

    public RequestGetMessageCode(String phoneNumber) {
        final StringBuilder uri = new StringBuilder();

        uri.append("http://api."+ Constant.IYBHttpHead2 +"/sendMessage.jsp?");

        // The number is concatenated as given, so callers must pass it already fit for a query
        // string.
        uri.append("&userphone=" + phoneNumber);
        uri.append("&appId=" + LibInit.getAPPID());

        setAbsoluteURI(uri.toString());
    }

    @Override
    protected void fillBody(JSONObject body) throws JSONException {

    }

    @Override
    public BaseHttpResponse createResponse() {
        return new ResponseGetMessageCode();
    }
}
