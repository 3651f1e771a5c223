/*
 * Decodes a response body as UTF-8, returning null for a null response or when reading or decoding
 * throws.
 */
package com.youdao.sdk.other;

public final class ResponseStrings {
    public static String readBody(HttpResponse response) {
        String result = null;
        if (response == null) {
            return null;
        }
        try {
            result = new String(response.getBody(), "UTF-8");
        } catch (Exception exception) {

        }
        return result;
    }
}
