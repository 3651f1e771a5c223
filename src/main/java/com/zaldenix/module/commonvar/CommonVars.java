package com.zaldenix.module.commonvar;

/**
 * Variables shared by the modules. The app sets the domains once at start; every service builds
 * its host names from them (for example "http://api." + domain).
 */
public class CommonVars {
    /**
     * Empty until the app sets it at start; host names built before then have no domain.
     */
    public static String domain = "";
    public static String domainLong = "";
}
