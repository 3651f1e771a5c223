package com.zaldenix.sdk.nativeads;

import android.os.SystemClock;

/**
 * A value with the uptime at which it was wrapped.
 */
class ObjectWrapper<T> {
    final T value;
    final long timestamp;

    ObjectWrapper(T value) {
        this.value = value;
        // Uptime stops during deep sleep, so ages taken from this stamp do not count that time.
        this.timestamp = SystemClock.uptimeMillis();
    }
}
