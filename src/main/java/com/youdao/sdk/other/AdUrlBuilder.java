package com.youdao.sdk.other;

import android.net.Uri;

import java.util.Map;

/**
 * Splits a request URL into the address and the query that is posted as the body.
 */
public class AdUrlBuilder {

    /**
     * "k=v&k=v" with the values Uri-encoded; entries with a null key or value are skipped. Null
     * for a null or empty map.
     */
    public static String buildQuery(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            // The separator goes only between written entries, so skipped ones leave no stray '&';
            // if all are skipped the result is "" rather than null.
            if (builder.length() > 0) {
                builder.append('&');
            }
            // Keys are written unencoded.
            builder.append(entry.getKey()).append('=').append(Uri.encode(entry.getValue()));
        }
        return builder.toString();
    }

    /**
     * The URL up to "?"; the whole URL when it has no query.
     */
    public static String stripQuery(String url) {
        int index = url.indexOf('?');
        return index < 0 ? url : url.substring(0, index);
    }

    /**
     * The text after "?"; "" when there is none.
     */
    public static String extractQuery(String url) {
        int index = url.indexOf('?');
        return index < 0 ? "" : url.substring(index + 1);
    }

    public static String buildRequestUrl(String url) {
        return stripQuery(url);
    }

    public static String buildRequestBody(String url) {
        return extractQuery(url);
    }
}
