package com.yd.saas.config.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import timber.log.Timber;

/**
 * The ad server protocol's body encoding: AES (ECB, PKCS5 padding) under the SDK key, in URL-safe
 * Base64. encrypt returns "" and decrypt throws when the input can't be handled.
 */
public class AesUtils {
    private static final String KEY = "<ENCRYPT_KEY>";

    private static SecretKeySpec key() throws Exception {
        // The AES key is the first 16 bytes of the SHA-256 digest of KEY, so AES-128. Changing KEY
        // or this derivation breaks the server's side.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(KEY.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, 0, 16, "AES");
    }

    public static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key());
            return Base64Utils.safeUrlBase64Encode(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            Timber.e(e);
            return "";
        }
    }

    public static String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key());
        // Whitespace is trimmed before decoding. Bad Base64, a wrong key or bad padding throws to
        // the caller.
        return new String(cipher.doFinal(Base64Utils.safeUrlBase64Decode(text.trim())), StandardCharsets.UTF_8);
    }
}
