/*
 * Keeps at most one splash preloader and one ad loader. Each is created on its first call and
 * reused afterwards, so parameters passed on later calls are not used. loadAd reports its result
 * through the listener given on its first call, and destroy releases whichever of the two exists.
 */
package com.youdao.sdk.splash;

import com.youdao.sdk.nativeads.YoudaoSplashAdParameters;
import com.youdao.sdk.other.SplashAdHelper;
import com.youdao.sdk.other.SplashAdLoader;
import com.youdao.sdk.other.SplashPreloader;

/**
 * 开屏广告的内容预加载和广告加载类。
 * 其中preload负责预加载内容。
 * loadAd负责加载广告，通过listener返回广告对象。
 */
public final class YoudaoSplashLoader {
    public SplashPreloader preloader;
    public SplashAdLoader adLoader;

    /**
     * 获取开屏广告的热启动间隔。
     */
    public static int getHotStart() {
        return SplashAdHelper.getShowInterval();
    }


    /**
     * 预加载开屏广告所需的资源(该方法可多次调用，预加载器只创建一次)。
     *
     * @param params 广告请求参数
     */
    public void preload(YoudaoSplashAdParameters params) {
        if(preloader == null) {
            preloader = new SplashPreloader(params);
        }

        preloader.preloadAds();
    }

    /**
     * 释放开屏预加载和加载的广告资源。
     */
    public void destroy() {
        if(preloader != null) {
            preloader.release();
        }
        if(adLoader != null) {
            adLoader.destroy();
        }
    }

    /**
     * 加载开屏广告，通过listener来返回广告对象。
     *
     * @param params 广告请求参数
     * @param listener 广告请求结果侦听
     */
    public void loadAd (YoudaoSplashAdParameters params, YoudaoSplashAdLoadListenerV2 listener) {
        if(adLoader == null) {
            adLoader = new SplashAdLoader(params, listener);
        }

        adLoader.load();
    }
}
