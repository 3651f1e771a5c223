package com.zaldenix.mse;

import java.util.Map;

/**
 * The text fields sent with a recording, one multipart part each.
 */
public interface IMeta {
    /**
     * Each entry is sent as one text part, and its key is the part name.
     */
    Map<String, String> toPostParams();
}
