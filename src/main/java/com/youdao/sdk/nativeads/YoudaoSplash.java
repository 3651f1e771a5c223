/*
 * Runs all work on a SplashAdLoader on one background HandlerThread, so preload, load and timeout
 * are handled one at a time in the order posted. loadAd posts a load message and a timeout message
 * due after the given milliseconds, 500 by default. destroy quits the looper, which drops any
 * messages still pending.
 */
package com.youdao.sdk.nativeads;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.other.NetworkUtils;

public class YoudaoSplash {
    private static final int MSG_PRELOAD = 2000;
    private static final int MSG_LOAD = 2001;
    private static final int MSG_LOAD_TIMEOUT = 2002;
    private static final int DEFAULT_TIMEOUT = 500;

    private SplashAdLoader mSplashAdLoader;
    private SplashMessageHandler mHandler;
    private Looper mLooper;
    private YoudaoSplashAdLoadListener mAdLoadListener;

    public YoudaoSplash(YoudaoSplashAdParameters adParameters) {
        mSplashAdLoader = new SplashAdLoader(adParameters);
        HandlerThread handlerThread = new HandlerThread("splashAdLoader");
        handlerThread.start();
        mLooper = handlerThread.getLooper();
        mHandler = new SplashMessageHandler(mLooper);
    }

    public void destroy() {
        // Quitting the looper discards pending load and timeout messages and ends the background
        // thread.
        mLooper.quit();
        if(mSplashAdLoader != null){
            mSplashAdLoader.destroy();
        }
        mAdLoadListener = null;
    }

    public void loadAd(final YoudaoSplashAdLoadListener adLoadListener){
        loadAd(adLoadListener, DEFAULT_TIMEOUT);
    }

    /**
     * Does nothing when the SDK has no application context or no network is available.
     */
    public void preload() {
        if (YoudaoSDK.getApplicationContext() == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(YoudaoSDK.getApplicationContext())) {
            return;
        }
        mHandler.sendEmptyMessage(MSG_PRELOAD);
    }

    public void loadAd(final YoudaoSplashAdLoadListener adLoadListener, int timeout){
        if (adLoadListener == null){
            return;
        }
        // The listener is kept in a field and read only when the load message runs, so a newer
        // call made before then replaces it. A missing application context is reported as failure
        // 1002 on the caller's thread, with no message posted.
        mAdLoadListener = adLoadListener;
        if (YoudaoSDK.getApplicationContext() == null) {
            mAdLoadListener.onAdLoadFailed(1002, SplashErrorCode.getErrorMessage(1002));
            return;
        }
        mHandler.sendEmptyMessage(MSG_LOAD);
        mHandler.sendEmptyMessageDelayed(MSG_LOAD_TIMEOUT, timeout);
    }


    public class SplashMessageHandler extends Handler{

        public SplashMessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PRELOAD:
                    mSplashAdLoader.preload();
                    break;
                case MSG_LOAD:
                    mSplashAdLoader.loadAd(mAdLoadListener);
                    break;
                case MSG_LOAD_TIMEOUT:
                    mSplashAdLoader.onLoadTimeout();
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
