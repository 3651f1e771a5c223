/*
 * Holds per-vendor push credentials (ids, keys and secrets) as public mutable fields, grouped by
 * vendor prefix, with no defaults or validation.
 */
package com.zaldenix.pushlib;

public class PushConfig {
    /**
     * 小米
     */
    public String MI_ID;
    public String MI_KEY;
    public String MI_SECRET;

    /**
     * oppo
     */
    public  String OPPO_ID;
    public  String OPPO_KEY;
    public  String OPPO_SECRET;
    public  String OPPO_MASTER_SECRET;

    /**
     * 华为
     */
    public  String HUAWEI_ID;
    public  String HUAWEI_SECRET;
}
