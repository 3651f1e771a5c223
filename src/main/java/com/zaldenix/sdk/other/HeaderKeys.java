/*
 * Each constant carries its literal header name, and getKey returns that exact string; for
 * example, LOCATION gives "Location".
 */
package com.zaldenix.sdk.other;

/**
 * Header names an ad answer may carry.
 */
public enum HeaderKeys {
    AD_TYPE("X-Adtype"),
    CLICK_TRACKING_URL("X-Clickthrough"),
    CUSTOM_EVENT_NAME("X-Custom-Event-Class-Name"),
    IMPRESSION_URL("X-Imptracker"),
    LOCATION("Location"),
    USER_AGENT("User-Agent");

    private final String key;

    HeaderKeys(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
