/*
 * Holds static settings that BasicFavor writes and other favor classes read.
 */
package com.zaldenix.module.favor;

import java.util.List;

public class BasicFavorManager {
    // 公共变量
    public static boolean debug;
    public static String appId = "0";
    public static List<String> typeFilter;
}
