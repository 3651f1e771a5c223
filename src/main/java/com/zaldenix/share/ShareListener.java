package com.zaldenix.share;

import java.util.HashMap;

/**
 * Told how a share ended. The platform is one of the names {@link IShareExecutor#share} accepts;
 * the map holds the platform's "code" and, on completion, its result "map".
 */
public interface ShareListener {
    void onComplete(String platform, HashMap<String, Object> data);

    /**
     * Called when a share failed; data carries the same keys as the other callbacks.
     */
    void onError(String platform, Throwable error, HashMap<String, Object> data);

    void onCancel(String platform, HashMap<String, Object> data);
}
