package com.zaldenix.headlinelibrary;

/**
 * Settings of the headline library that the host app sets at start and the library reads.
 */
public class IHeadlineManager {
    /**
     * Plain static fields with no synchronisation. Set them on the main thread before the library
     * starts using them.
     */
    public static String appId = "";
    public static boolean debug = false;
    /**
     * Holder layout of title lists: 0 small, 1 large (see ui.title.HolderType).
     */
    public static int titleHolderType = 0;
    /**
     * What follows a finished item: 0 single loop, 1 sequence, 2 random (see the content fragments).
     */
    public static int listPlayMode = 1;
    public static int defaultCategoryIndex = 0;
    public static int offlineTitleMaxCount = 30;
    public static int videoRecommendCount = 6;
    public static boolean enableAd = false;
    public static boolean enableShare = true;
    public static boolean enableGoStore = false;
    public static boolean enableSmallVideoTalk = false;
    /**
     * These defaults stay in force unless the host assigns another value.
     */
    public static boolean mobileDataNetworkDownloadHint = true;
    public static int freeEvaluateCount = 5;
    public static int downloadCredit = 0;
    public static int pdfCredit = 0;
    public static int streamAdStart = 3;
    public static int streamAdInterval = 6;
    public static long bannerAdRefreshInterval = 30000;
    public static String youdaoBannerID = "";
    public static String youdaoNativeVideoID = "";
    public static String youdaoStreamId = "";
}
