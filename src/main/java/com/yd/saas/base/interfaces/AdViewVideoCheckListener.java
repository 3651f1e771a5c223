package com.yd.saas.base.interfaces;

/**
 * Told the request id once the server has verified a reward.
 */
public interface AdViewVideoCheckListener {
    /**
     * reqId names the request whose reward the server verified.
     */
    void onVideoCheckReward(String reqId);
}
