package com.yd.saas.config.utils;

/**
 * The device's advertising id (OAID). It comes from the vendor's id service, which this build
 * does not carry, so the id stays empty and requests go without it.
 */
public class OaidUtils {
    private static String oaid = "";

    public static void init(android.content.Context context) {
        // The context is ignored and the id is always reset to empty.
        oaid = "";
    }

    public static String getOaid() {
        return oaid;
    }
}
