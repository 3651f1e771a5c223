/*
 * Turns strings into URL-safe tokens. The text is DES-encrypted, Base64-encoded and
 * percent-encoded, and an ydet=1 marker follows. If encryption throws, the UTF-8 bytes are instead
 * Base64-encoded, reversed and marked ydet=2. encodeQuery applies this to everything after a URL's
 * first '?', while desKey, desEncrypt and base64Encode supply the cipher and encoding steps.
 */
package com.youdao.sdk.other;

import android.net.Uri;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class UrlEncryptor
{
    public static String encodeParam(String value){
        StringBuilder sb = new StringBuilder();

        try {
            // Any exception from key setup or encryption drops into the reversed-Base64 fallback.
            // Null is returned only if UTF-8 is unsupported.
            byte[] encodeText = desEncryptDefault(value);
            sb.append(""+ Uri.encode(base64Encode(encodeText)));
            sb.append("&ydet=1");
        } catch (Exception e) {

            try {
                sb.append(""+ Uri.encode(encodeBase64Reversed(value.getBytes("utf-8"))));
                sb.append("&ydet=2");
            } catch (UnsupportedEncodingException e1) {
                return null;
            }
        }

        return sb.toString();
    }

    /**
     * Base64.DEFAULT adds a trailing newline, and reversal moves it to the front. The bytes of
     * "ab" give "YWI=\n", which reverses to "\n=IWY" and becomes "%0A%3DIWY" after Uri.encode.
     */
    public static String encodeBase64Reversed(byte[] buffer) {
        String base64Str = Base64.encodeToString(buffer, Base64.DEFAULT);
        StringBuffer buf = new StringBuffer(base64Str);
        return buf.reverse().toString();
    }

    public static String encodeQuery(String url){
        int index = url.indexOf("?");
        if(index > 0){
            String param = url.substring(index+"?".length());
            String ret = encodeQueryValue(param);
            url = url.substring(0,index+"?".length()) +""+ ret;
        }
        return url;
    }

    public static String encodeQueryValue(String query){
        String queryRet;
        try{
            byte[] desQry = desEncryptDefault(query);
            queryRet =  Uri.encode(base64Encode(desQry))
                    + "&ydet=1";

        } catch (Exception e) {
            try {
                queryRet =  Uri.encode(encodeBase64Reversed(query.getBytes("utf-8")))
                        + "&ydet=2";
            } catch (UnsupportedEncodingException e1) {
                // As a last resort the query comes back only percent-encoded, with no ydet marker.
                return Uri.encode(query);
            }
        }

        return queryRet;
    }

    public static SecretKey desKey(String key) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException {

        // DESKeySpec builds the key from the first 8 bytes of the string's default-charset
        // encoding and throws InvalidKeyException when fewer are available.
        DESKeySpec dks = new DESKeySpec(key.getBytes());

        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

        return keyFactory.generateSecret(dks);
    }

    public static byte[] desEncryptDefault(String data)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {

        return desEncrypt("", data);
    }

    public static SecretKey defaultDesKey() throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException {
        return desKey("");
    }

    /**
     * Returns the plain Base64.DEFAULT text, with its line breaks and trailing newline, and
     * without reversal.
     */
    public static String base64Encode(byte[] events) {
        String base64Str = Base64.encodeToString(events, Base64.DEFAULT);
        StringBuffer buf = new StringBuffer(base64Str);
        return buf.toString();
    }

    /**
     * The bare "DES" transformation leaves mode and padding to the provider's defaults. The data
     * is encoded as UTF-8 before encryption.
     */
    public static byte[] desEncrypt(String desKey, String data)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // 生成一个可信任的随机数源
        SecureRandom sr = new SecureRandom();

        // 创建一个密钥工厂，然后用它把DESKeySpec转换成
        // 一个SecretKey对象
        SecretKey key = desKey(desKey);

        // Cipher对象实际完成加密操作
        Cipher cipher = Cipher.getInstance("DES");

        // 用密钥初始化Cipher对象
        cipher.init(Cipher.ENCRYPT_MODE, key, sr);

        // 现在，获取数据并加密
        byte[] encryptedData = cipher.doFinal(data.getBytes("utf-8"));

        return encryptedData;
    }

}
