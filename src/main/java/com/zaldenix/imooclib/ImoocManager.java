package com.zaldenix.imooclib;

/**
 * Static settings of the micro-course library, set by the app at start.
 */
public class ImoocManager {

    /**
     * Read once, when the DataManager singleton is built.
     */
    public static boolean debug;
    /**
     * Goes into signs and request parameters, so set it before any call.
     */
    public static String appId = "0";
    public static String appName = "";
    /**
     * Empty means no Youdao native ads in the course list.
     */
    public static String youdaoId = "";
    public static boolean enableShare = false;
}
