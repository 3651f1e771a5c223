/*
 * Masks strings by XOR-ing their UTF-8 bytes with a fixed key and emitting URL-safe Base64, and
 * reverses this; both directions share the key and a lazily created singleton.
 */
package com.yd.saas.s2s.sdk.util;

import com.yd.saas.config.utils.Base64Utils;

import java.nio.charset.Charset;

import timber.log.Timber;

public class SimpleEncryptUtil {

    private static SimpleEncryptUtil instance;
    private final static Charset UTF8_CHARSET = Charset.forName("UTF-8");
    /**
     * Encode and decode must see the same bytes here, or decoding yields different text.
     */
    private static byte[] keyBytes = "<ENCRYPT_KEY>".getBytes(UTF8_CHARSET);

    public static SimpleEncryptUtil getInstance() {
        if (instance == null) {
            synchronized (SimpleEncryptUtil.class) {
                if (instance == null) {
                    instance = new SimpleEncryptUtil();
                }
            }
        }
        return instance;
    }

    public String encode(String str) {
        String result = "";
        try {
            byte[] by = str.getBytes(UTF8_CHARSET);
            // XOR-ing each byte with every key byte in turn applies one combined mask, so running
            // the same loop again restores the input.
            for (int i = 0; i < by.length; i++)
                for (byte eachKeyByte : keyBytes) {
                    by[i] ^= eachKeyByte;
                }
            result = Base64Utils.safeUrlBase64Encode(by);
        } catch (Exception e) {
            Timber.e(e);
        }
        return result;
    }

    public String decode(String str) {
        String result = null;
        try {
            byte[] by = Base64Utils.safeUrlBase64Decode(str);
            for (int i = 0; i < by.length; i++)
                for (byte eachKeyByte : keyBytes) {
                    by[i] ^= eachKeyByte;
                }
            result = new String(by);
        } catch (Exception e) {
            Timber.e(e);
        }
        return result;
    }

}
