/*
 * Lists the kinds of repeated ad behaviour (clicks, shows, loads), and each kind carries a fixed
 * integer code that getValue returns.
 */
package com.youdao.sdk.nativeads;

/**
 * 异常行为类型
 * 类型
 */
public enum AbnormalBehaviorType {
    /**
     * 多次点击
     */
    CLICK(1),

    /**
     * 多次展示
     */
    SHOW(2),

    /**
     * 多次load
     */
    LOAD(3);

    AbnormalBehaviorType(int value) {
        this.value = value;
    }

    private final int value;

    public int getValue() {
        return value;
    }
}
