package com.yd.saas.base.interfaces;

import com.yd.saas.config.exception.YdError;

/**
 * Callback shared by every ad format's listener.
 */
public interface AdViewListener {
    /**
     * Every format's failures arrive here. The code is 0 when only a message was known.
     */
    void onAdFailed(YdError error);
}
