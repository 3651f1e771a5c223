/*
 * Keeps two process-wide mutable strings, an app id and a company value, which static getters and
 * setters read and replace without any checks.
 */
package com.zaldenix.core;

public class LibInit {
    /**
     * The public fields can also be written directly, bypassing the setters.
     */
    public static String APPID = "YOUR_APP_ID";
    public static String AppCompany = "";


    public static String getAppCompany() {
        return AppCompany;
    }

    public static void setAppCompany(String appKey) {
        AppCompany = appKey;
    }

    public static String getAPPID() {
        return APPID;
    }

    public static void setAPPID(String appid) {
        APPID = appid;
    }
}
