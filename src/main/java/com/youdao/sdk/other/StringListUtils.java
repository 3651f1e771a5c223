/*
 * String list helpers that join a list in reverse order and remove duplicates.
 */
package com.youdao.sdk.other;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StringListUtils {

    /**
     * Walks from the last element back: ["a","b","c"] with "," gives "c,b,a", and an empty list
     * gives an empty string.
     */
    public static String join(List<String> list, String separator) {
        if (list.size() < 1) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        int size = list.size();
        builder.append(list.get(size - 1));
        for (int i = size - 2; i >= 0; i--) {
            builder.append(separator).append(list.get(i));
        }
        return builder.toString();
    }

    public static List<String> distinct(List<String> list) {
        List<String> newList = new ArrayList<String>(10);
        Map<String, Object> map = new HashMap<String, Object>();
        Object o = new Object();
        String data;
        // Scanning from the end keeps the last occurrence of each string, and the reverse then
        // restores list order, so [a,b,a,c] becomes [b,a,c].
        for (int i = list.size() - 1; i >= 0; i--) {
            data = list.get(i);
            if (map.get(data) == null) {
                newList.add(data);
                map.put(data, o);
            }
        }
        Collections.reverse(newList);
        return newList;
    }

}
