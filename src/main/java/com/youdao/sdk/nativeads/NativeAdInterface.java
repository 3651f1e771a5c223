/*
 * Declares what every native ad source provides: creative text and image URLs, the click
 * destination and rating, tracker URL sets for impressions, clicks, deep links, mini-program
 * jumps, APK download and install stages and monitoring, and the impression viewing thresholds. It
 * also declares the lifecycle calls prepare, handleClick, recordImpression, clear and destroy.
 * NativeResponse wraps an implementation, as SplashEventNative does with each loaded splash ad.
 */
package com.youdao.sdk.nativeads;

import android.view.View;

import java.util.Map;
import java.util.Set;

@SuppressWarnings({
        "EmptyMethod",
})
public interface NativeAdInterface {
    String getTitle();

    String getText();

    String getIconImageUrl();

    String getMainImageUrl();

    String getClickDestinationUrl();

    Double getStarRating();

    Set<String> getCtaTrackers();

    Set<String> getDpTrackers();

    Set<String> getWxTrackers();

    Set<String> getDpSuccessTrackers();

    Set<String> getDpFailedTrackers();

    Set<String> getWxSuccessTrackers();

    Set<String> getWxFailedTrackers();

    String getWxMiniProgram();

    boolean isOverridingImpressionTracker();

    Set<String> getImpressionTrackers();

    int getImpressionMinPercentageViewed();

    int getImpressionMinTimeViewed();

    boolean isOverridingClickTracker();

    Set<String> getClickTrackers();

    void recordImpression();

    void handleClick(View view);

    void prepare(View view);

    void clear(View view);

    void destroy();

    String getCallToAction();

    String getRenderName();

    Map<String, Object> getExtras();

    Object getExtra(String key);

    String getDownloadAppInfo();

    Set<String> getApkDownloadStartTrackers();

    Set<String> getApkDownloadCompleteTrackers();

    Set<String> getApkInstallStartTrackers();

    Set<String> getApkInstallCompleteTrackers();

    Set<String> getMonitorImpressionUrls();

    /**
     * 监控上报，点击热区监控的url
     */
    Set<String> getMonitorClickUrls();

    Set<String> getInvokeTrackers();
}
