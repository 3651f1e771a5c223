package com.yd.saas.common.listener;

import com.yd.saas.common.saas.bean.AdPlace;

/**
 * Result of a placement's config request.
 */
public interface ApiSaaSListener {
    void onSuccess(AdPlace adPlace);

    /**
     * The failure comes as a plain message, not as a YdError.
     */
    void onFailed(String error);
}
