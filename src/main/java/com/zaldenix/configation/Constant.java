package com.zaldenix.configation;

/**
 * Host names of the product's servers: IYBHttpHead for the app. and dev hosts, IYBHttpHead2 for
 * the api. host (the same pair as CommonVars.domain and CommonVars.domainLong set at start).
 */
public class Constant {
    /**
     * These are compile-time constants, inlined into the classes that read them, so those classes
     * must be recompiled after a change.
     */
    public static final String IYBHttpHead = "concept2.test";
    public static final String IYBHttpHead2 = "concept2long.test";
}
