package com.youdao.sdk.splash;

/**
 * 新开屏广告请求结果侦听
 */
public interface YoudaoSplashAdLoadListenerV2 {

    /**
     * 请求失败
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    void onAdLoadFailed(int errorCode, String errorMsg);

    /**
     * 请求成功
     * @param ad 返回的开屏广告
     */
    void onAdLoaded(YoudaoSplashAdV2 ad);
}
