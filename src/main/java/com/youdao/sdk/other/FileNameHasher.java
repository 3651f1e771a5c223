package com.youdao.sdk.other;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Names a downloaded file after its url: the MD5 of the url in hex.
 */
public class FileNameHasher {

    public static String hash(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            // "%032x" keeps leading zeros, so the name is always 32 hex digits; signum 1 keeps the
            // digest positive.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // The fallback is a decimal hashCode, which may be negative and shorter.
            return String.valueOf(url.hashCode());
        }
    }
}
