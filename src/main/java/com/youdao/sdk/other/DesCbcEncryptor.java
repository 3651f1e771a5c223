/*
 * Encrypts bytes with DES in CBC mode and PKCS5 padding. Both the key and the IV are taken from
 * the password's bytes in the platform default charset. The string variant encodes its text the
 * same way and then delegates to the byte variant.
 */
package com.youdao.sdk.other;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCbcEncryptor {
    public static byte[] desCbcEncryptString(String password, String value) throws Exception {
        return desCbcEncrypt(password, value.getBytes());
    }

    public static byte[] desCbcEncrypt(String password, byte[] content) throws Exception {
        try {
            // 从原始密钥数据创建DESKeySpec对象
            DESKeySpec dks = new DESKeySpec(password.getBytes());

            // 创建一个密钥工厂,然后用它把DESKeySpec对象转换成
            // 一个SecretKey对象
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(dks);

            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

            // The password bytes also serve as the IV, so init succeeds only when they form a
            // valid 8-byte DES CBC IV; DESKeySpec itself reads just the first 8 bytes.
            IvParameterSpec iv = new IvParameterSpec(password.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            // 现在，获取数据并加密
            byte encryptedData [] = cipher.doFinal(content);
            return encryptedData;
        } catch (Exception e) {
            // Any failure, such as a password too short for DESKeySpec, is rethrown as a plain
            // Exception with the original as its cause.
            throw new Exception(e);
        }
    }
}
