package com.yd.saas.common.util;

public class CommConstant {


    /**
     * Every suffix starts with an underscore, so appending one gives a separated compound, e.g.
     * "abc" + ICON_SUFFIX = "abc_icon".
     */
    public static final String ICON_SUFFIX = "_icon";
    public static final String BANNER_SUFFIX = "_banner";
    public static final String SPREAD_SUFFIX = "_spread";
    public static final String CONTENT_SUFFIX = "_content";
    public static final String TEMPLATE_SUFFIX = "_template";
    public static final String VIDEO_SUFFIX = "_video";
    /**
     * This value also ends with "_content", so an endsWith(CONTENT_SUFFIX) test matches it as well
     * as CONTENT_SUFFIX. Compare against the full suffix when the two must be told apart.
     */
    public static final String VIDEO_CONTENT_SUFFIX = "_video_content";
    public static final String SCREEN_SUFFIX = "_screen";
    public static final String INTERSTITIAL_SUFFIX = "_interstitial";
    public static final String NATIVE_SUFFIX = "_native";
    public static final String DRAW_VIDEO_SUFFIX = "_draw_video";
    public static final String FULLVIDEO_SUFFIX = "_full_video";

    /**
     * The key and value are meant to be sent as a pair, e.g. sdkVersion=2.5.9.
     */
    public static class SdkVersion {
        public static final String SDK_VERSION_KEY = "sdkVersion";
        public static final String SDK_VERSION_VALUE = "2.5.9";
    }

    public static class API {
        /**
         * Same key/value pairing as SdkVersion: apiVersion=4.4.
         */
        public static final String API_VERSION_KEY = "apiVersion";
        public static final String API_VERSION_VALUE = "4.4";

        public static final String NEW_SDK_REQUSET = "/mediatom/log/traffic_request";
        public static final String NEW_SDK_BID = "/mediatom/api/server_bidding";
        public static final String NEW_SDK_BID_NOTICE = "/mediatom/log/s2s_bidding_notice";
        public static final String NEW_API_BID = "/mediatom/ad/api_bidding";
        public static final String NEW_REQUEST = "/mediatom/log/adv_request";
        public static final String NEW_RESPONSE = "/mediatom/log/adv_response";
        public static final String NEW_FILL = "/mediatom/log/traffic_response";
        public static final String NEW_DISPLAY = "/mediatom/log/impress";
        public static final String NEW_CLICK = "/mediatom/log/click";
        public static final String NEW_ERROR = "/mediatom/log/error_response";
        public static final String NEW_INIT = "/mediatom/log/initialization";
        public static final String NEW_REQUEST_SHOW = "/mediatom/log/trigger_impress";

        public static final String NEW_S2S = "/mediatom/ad/bid";
        /**
         * This path differs from NEW_SDK_BID_NOTICE only by its trailing "2". They are separate
         * endpoints, so do not merge them.
         */
        public static final String NEW_S2S_BIDDING_REPORT = "/mediatom/log/s2s_bidding_notice2";
        public static final String NEW_VIDEO_SERVER_VERIFY = "/mediatom/server/serverVerify";
        public static final String URL_CONFIG = "/mediatom/server/config";
    }

    public static class ReportType {
        /**
         * The codes run from 0 to 9 without gaps or duplicates. Adding a type means taking the
         * next free number.
         */
        public static final int REQUEST = 0;
        public static final int DISPLAY = 1;
        public static final int CLICK = 2;
        public static final int ERROR = 3;
        public static final int VALID_EXPOSURE = 4;//有效曝光
        public static final int RESPONSE = 5;
        public static final int SDK_INIT = 6;
        public static final int SDK_FULL = 7;
        public static final int SDK_REQUEST = 8;
        public static final int REQUEST_SHOW = 9;
    }

    public static class AdType {

        /**
         * These codes are not contiguous: 4, 6, 9 and 11 are unused and SCREEN jumps to 99. Do not
         * use them as array indexes or loop bounds.
         */
        public static final int BANNER = 1;
        public static final int INTERSTITIAL = 2;
        public static final int NATIVE = 3;
        public static final int REWARD_VIDEO = 5;
        public static final int SPREAD = 7;
        public static final int ICON = 8;
        public static final int TEMPLATE = 10;
        public static final int DRAW_VIDEO = 12;
        public static final int FULL_VIDEO = 13;
        public static final int VIDEO_CONTENT = 14;
        public static final int SCREEN = 99;

    }
}
