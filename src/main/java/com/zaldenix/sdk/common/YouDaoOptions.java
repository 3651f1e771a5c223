/*
 * Holds mutable ad SDK settings: network, location, landing-page and download switches, a media
 * tracking interval, a Facebook ad id, an ad-network set and the ad server. Lombok generates
 * accessors for fields that have no hand-written ones. The hand-written methods add rules, namely
 * a one-minute floor on the tracking interval and a getAdnet that returns text instead of the set.
 * Every field is volatile, so single reads and writes are seen across threads.
 */
package com.zaldenix.sdk.common;

import java.util.HashSet;
import java.util.Set;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class YouDaoOptions {

    /**
     * 是否使用wifi<br/>
     */
    private volatile boolean isWifiEnabled = true;
    /**
     * 当无网络的时候是否目标程序（连接）
     */
    private volatile boolean openLandPageWithNoNet = false;
    /**
     * 是否允许定位（根据地址给对象返回数据。）
     */
    private volatile boolean isPositionEnabled = true;
    /**
     * 是否允许SDK打开其他应用
     */
    private volatile boolean isSdkOpenOtherApkEnabled = true;
    /**
     * 是否使用浏览器打开落地页
     */
    private volatile boolean isSdkBrowserOpenLandpageEnabled = true;
    /**
     * 网盟是否直接下载广告
     */
    private volatile boolean isSdkDownloadApkEnabled = true;
    /**
     * 仅限wifi情况下，否则无效
     * 7天预加载，以后每次调用requestad的时候，会传入激活时间，和网盟有关系
     */
    private volatile boolean is7DaysPreloadEnabled = false;
    /**
     * PNA媒体统计时间
     */
    private volatile long appTrackInterval = 60 * 1000;
    /**
     * 是否仅仅以播放器方式调落地页（不旁路），默认不旁路
     */
    private volatile boolean openLandPageViewinQuickMode = true;
    /**
     * facebook的广告id
     */
    private volatile String faceBookAdId = "YOUR_FACEBOOK_AD_ID";
    /**
     * 不想要有网盟的可以调用set方法或者add相应的参数
     * facebook google
     */
    private volatile Set adnet = null;
    /**
     * 是否从服务器拉取配置
     */
    private volatile boolean needConfigFromServer = false;
    /**
     * 广告服务器
     */
    private volatile YoudaoAdServer youdaoAdServer = YoudaoAdServer.DEFAULT;

    /**
     * The ad server host; the key is the host name the requests go to.
     */
    public enum YoudaoAdServer {
        /**
         * This is the only server choice, and the field default points to it.
         */
        DEFAULT("gorgon.adsdk.example");

        private final String key;

        YoudaoAdServer(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     *获取可用的adnet
     * @return 可用的adnet
     */
    public String getAdnet() {
        // Both null and an empty set give null. With facebook and google enabled, the result is
        // the set's text, such as "[facebook, google]"; HashSet order is not fixed, so the two
        // names may appear in either order.
        if (this.adnet == null || this.adnet.size() == 0) {
            return null;
        }
        return this.adnet.toString();
    }

    /**
     * 设置媒体跟踪的时间（最少60秒）
     * @param appTrackInterval 跟踪时间
     */
    public void setAppTrackInterval(long appTrackInterval) {
        // Values under 60000 ms are raised to 60000. For example, 30000 becomes 60000 while 120000
        // is kept, and negative input is raised the same way.
        if (appTrackInterval < 60 * 1000) {
            appTrackInterval = 60 * 1000;
        }
        this.appTrackInterval = appTrackInterval;
    }

    /**
     * faceBook的id
     * @return faceBook的id
     */
    public String getFaceBookAdId() {
        return faceBookAdId;
    }

    /**
     * 设置faceBook的id
     * @param faceBookAdId faceBook的id
     */
    public void setFaceBookAdId(String faceBookAdId) {
        // Any string is accepted, including null.
        this.faceBookAdId = faceBookAdId;
    }

    /**
     * 设置用户是否可用faceBook adnet
     * @param isEnable faceBook adnet
     */
    public void setFaceBookEnable(boolean isEnable) {
        // Enabling creates the set lazily before adding the name. Disabling while the set is null
        // does nothing, so the set stays null. Enabling twice still leaves the name in the set
        // only once.
        if (isEnable) {
            if (this.adnet == null) {
                this.adnet = new HashSet();
            }
            this.adnet.add("facebook");
        } else {
            if (this.adnet != null) {
                this.adnet.remove("facebook");
            }
        }
    }

    /**
     * 用户是否可用google adet
     * @param isEnable google adet
     */
    public void setGoogleEnable(boolean isEnable) {
        // Works like setFaceBookEnable with the name "google". Both methods share one set, so
        // enabling one never removes the other.
        if (isEnable) {
            if (this.adnet == null) {
                this.adnet = new HashSet();
            }
            this.adnet.add("google");
        } else {
            if (this.adnet != null) {
                this.adnet.remove("google");
            }
        }
    }

    /**
     * 是否可用wifi连接
     * @return 是否可用
     */
    public boolean isWifiEnabled() {
        // Hand-written getters such as this one stop Lombok from generating its own for the field.
        return this.isWifiEnabled;
    }

    /**
     * 是否没网也打开
     * @return 默认值
     */
    public boolean isOpenLandPageWithNoNet() {
        return this.openLandPageWithNoNet;
    }

    public boolean isPositionEnabled() {
        return this.isPositionEnabled;
    }

    public boolean isSdkOpenOtherApkEnabled() {
        return this.isSdkOpenOtherApkEnabled;
    }

    public boolean isSdkBrowserOpenLandpageEnabled() {
        return this.isSdkBrowserOpenLandpageEnabled;
    }

    /**
     * 是否直接下载
     * @return 是否直接下载
     */
    public boolean isSdkDownloadApkEnabled() {
        return this.isSdkDownloadApkEnabled;
    }

    public boolean is7DaysPreloadEnabled() {
        return this.is7DaysPreloadEnabled;
    }

    /**
     * Never below 60000 once set through setAppTrackInterval, and the field default is exactly
     * that floor.
     */
    public long getAppTrackInterval() {
        return this.appTrackInterval;
    }

    public boolean isOpenLandPageViewinQuickMode() {
        return this.openLandPageViewinQuickMode;
    }

    public void setWifiEnabled(boolean isWifiEnabled) {
        this.isWifiEnabled = isWifiEnabled;
    }

    public void setOpenLandPageWithNoNet(boolean openLandPageWithNoNet) {
        this.openLandPageWithNoNet = openLandPageWithNoNet;
    }

    public void setPositionEnabled(boolean isPositionEnabled) {
        this.isPositionEnabled = isPositionEnabled;
    }

    public void setSdkOpenOtherApkEnabled(boolean isSdkOpenOtherApkEnabled) {
        this.isSdkOpenOtherApkEnabled = isSdkOpenOtherApkEnabled;
    }

    public void setSdkBrowserOpenLandpageEnabled(boolean isSdkBrowserOpenLandpageEnabled) {
        this.isSdkBrowserOpenLandpageEnabled = isSdkBrowserOpenLandpageEnabled;
    }

    /**
     * 设置是否直接下载
     * @param isSdkDownloadApkEnabled 是否直接下载
     */
    public void setSdkDownloadApkEnabled(boolean isSdkDownloadApkEnabled) {
        this.isSdkDownloadApkEnabled = isSdkDownloadApkEnabled;
    }

    public void set7DaysPreloadEnabled(boolean is7DaysPreloadEnabled) {
        this.is7DaysPreloadEnabled = is7DaysPreloadEnabled;
    }

    public void setOpenLandPageViewinQuickMode(boolean openLandPageViewinQuickMode) {
        this.openLandPageViewinQuickMode = openLandPageViewinQuickMode;
    }

    /**
     * 特殊可以设置adnet
     * @param adnet adnet
     */
    public void setAdnet(Set adnet) {
        // The given set is stored by reference, so later changes made by the caller show up in
        // getAdnet. Passing null makes getAdnet return null.
        this.adnet = adnet;
    }

}
