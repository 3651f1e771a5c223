/*
 * Handles the reply to a read-count increment without reading its body, returning true for every
 * reply.
 */
package com.zaldenix.core.common.protocol.news;

import com.zaldenix.core.common.protocol.BaseJSONResponse;

import org.json.JSONObject;

/**
 * 返回增加阅读次数状态
 */
public class ReadCountAddResponse extends BaseJSONResponse {

    @Override
    protected boolean extractBody(JSONObject header, String body) {

        return true;
    }
}
