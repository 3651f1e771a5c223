package com.yd.saas.common.listener;

import org.json.JSONObject;

/**
 * Result of an SDK bidding request: the decrypted reply, or why there is none.
 */
public interface SdkBidListener {
    /**
     * The reply is already decrypted when it arrives here.
     */
    void onSuccess(JSONObject jsonObject);

    void onFailed(String error);
}
