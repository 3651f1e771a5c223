/*
 * Defines the integer error codes, 1000 to 1010, that are reported to splash ad listeners, and
 * maps each one to a short English message; any other value maps to "unspecific error".
 */
package com.youdao.sdk.nativeads;

public final class SplashErrorCode {
    public static final int SERVER_ERROR = 1000;
    /**
     * SplashEventNative reports this for empty input, malformed JSON, a missing ad object and
     * native-ad parse errors alike.
     */
    public static final int INVALID_JSON = 1001;
    public static final int SDK_NOT_INIT = 1002;
    public static final int NET_UNAVAILABLE = 1003;
    public static final int BOTH_SERVER_AND_CACHE_FAILED = 1004;
    /**
     * Reported when the weighted pick's index is beyond the end of the cached ads array.
     */
    public static final int WEIGHT_INDEX_AD_EMPTY = 1005;
    public static final int AD_INFO_CACHED_FAILED = 1006;
    /**
     * Reported when the weighted pick returns a non-null ad whose isAdValid is false.
     */
    public static final int AD_EXPIRED = 1007;
    public static final int LOADER_DESTROYED = 1008;
    public static final int BASE_AD_LOAD_FAIL = 1009;
    public static final int CACHE_AD_INVALID = 1010;

    //    1000 = 服务器错误
//    1001 = 广告解析失败
//    1002 = SDK未初始化
//    1003 =无网络
//    1004 无可用广告，加权随机未命中+服务器失败
//    1005  无可用广告，加权随机未命中+没有缓存
//    1006  没有缓存广告信息
//    1007  命中，广告过期
//    1008  loader已销毁
//    1009  其他广告加载失败
//    1010  命中，缓存中的资源均无效(eg.广告不能设置，或未缓存)

    public static String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case SERVER_ERROR:
                return "server error";
            case INVALID_JSON:
                return "invalid json";
            case SDK_NOT_INIT:
                return "sdk not init";
            case NET_UNAVAILABLE:
                return "net unavailable";
            case BOTH_SERVER_AND_CACHE_FAILED:
                return "both server and cache failed";
            case WEIGHT_INDEX_AD_EMPTY:
                return "weight index ad is empty";
            case AD_INFO_CACHED_FAILED:
                return "offline ad info is not cached";
            case AD_EXPIRED:
                return "ad expired";
            case LOADER_DESTROYED:
                return "loader is destroyed";
            case BASE_AD_LOAD_FAIL:
                return "base_ad_load_fail";
            case CACHE_AD_INVALID:
                return "cache_ad_invalid, maybe ad resource not cached or weight index ad is empty";
            default:
                return "unspecific error";
        }
    }
}
