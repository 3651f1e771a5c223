package com.yd.saas.config.utils;

import java.util.Base64;

/**
 * URL-safe Base64 without padding, so encoded values can go into a query string as they are.
 */
public class Base64Utils {
    public static String safeUrlBase64Encode(byte[] data) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
    }

    public static byte[] safeUrlBase64Decode(String data) {
        // Java's URL decoder accepts input with or without "=" padding. Invalid characters throw
        // IllegalArgumentException.
        return Base64.getUrlDecoder().decode(data);
    }
}
