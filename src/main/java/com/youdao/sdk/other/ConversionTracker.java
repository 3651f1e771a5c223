/*
 * Reports app opens and downloads to a tracking endpoint at most once per key. Both track methods
 * fill a ConversionUrl with the same app and auction parameters, differing only in the IDS value
 * and the key suffix, then pass it to sendConversion. sendConversion stores the context in a
 * field, which ConversionUrl.generateUrlString later reads to collect device identifiers. It uses
 * one settings preference per key to skip keys already reported.
 */
package com.youdao.sdk.other;

import android.content.Context;
import android.content.SharedPreferences;

public class ConversionTracker {
    /**
     * Set by sendConversion and read by the inner ConversionUrl while it builds the URL, so it
     * must be assigned before generateUrlString runs.
     */
    public Context context;
    public SharedPreferences preferences;

    public ConversionTracker() {
    }

    /**
     * Sends IDS "1". The dedupe key looks like "com.app-2.1 open tracked" for package com.app at
     * version 2.1.
     */
    public void trackOpen(Context context, String appPackageName, String appVersion, String appName, String resourcePubId, String auctionId, String auctionPrice) {
        String campaignId = "1";
        ConversionUrl urlBuilder = new ConversionUrl("conv.tracking.example");
        urlBuilder.setAppName(appName);
        urlBuilder.setPackageName(appPackageName);
        urlBuilder.setAppVersion(appVersion);
        urlBuilder.setSlotId(resourcePubId);
        urlBuilder.setVariantId(auctionId);
        urlBuilder.setIds(campaignId);
        urlBuilder.setBid(auctionPrice);
        urlBuilder.setConvertType(1);
        sendConversion(context, urlBuilder, appPackageName + "-" + appVersion + " open tracked");
    }

    /**
     * Same as trackOpen, but sends IDS "0" and uses a key ending in " download tracked", so an
     * open and a download of one version are each reported once.
     */
    public void trackDownload(Context context, String appPackageName, String appVersion, String appName, String resourcePubId, String auctionId, String auctionPrice) {
        ConversionUrl urlBuilder = new ConversionUrl("conv.tracking.example");
        urlBuilder.setAppName(appName);
        urlBuilder.setPackageName(appPackageName);
        urlBuilder.setAppVersion(appVersion);
        urlBuilder.setSlotId(resourcePubId);
        urlBuilder.setVariantId(auctionId);
        urlBuilder.setIds("0");
        urlBuilder.setBid(auctionPrice);
        urlBuilder.setConvertType(1);
        sendConversion(context, urlBuilder, appPackageName + "-" + appVersion + " download tracked");
    }

    /**
     * A null context returns without sending or recording anything.
     */
    public void sendConversion(Context context, ConversionUrl urlBuilder, String pkgAndVersion) {
        if (context == null) {
            return;
        }
        this.context = context;
        SharedPreferences preferences = AdPreferences.getSettingsPrefs();
        this.preferences = preferences;
        // Each conversion key is reported only once
        if (!"true".equalsIgnoreCase(preferences.getString(pkgAndVersion, ""))) {
            TrackingPinger.hitTrackingUrl(urlBuilder.generateUrlString("conv.tracking.example"));
            // The key is marked right after the ping call returns, without looking at any outcome.
            // Because commit writes synchronously, a second call for the same key right away
            // already reads "true" and sends nothing.
            this.preferences.edit().putString(pkgAndVersion, "true").commit();
        }
    }

    /**
     * A non-static inner class, so generateUrlString can reach the tracker's context field. An
     * instance can only be created through a tracker.
     */
    public class ConversionUrl extends AdParamsBase {

        public ConversionUrl(String host) {
            initUrlString(host, "/api/push/track");
        }

        public void setImei(String imei) {
            addParam("imei", imei);
        }

        public void setAuid(String auid) {
            addParam("auid", auid);
        }

        public void setAppName(String appName) {
            addParam("appName", appName);
        }

        public void setOs() {
            addParam("os", "ANDROID");
        }

        public void setSlotId(String slotId) {
            addParam("slotId", slotId);
        }

        public void setAppVersion(String appVersion) {
            addParam("appVersion", appVersion);
        }

        public void setVariantId(String variantId) {
            addParam("variantId", variantId);
        }

        public void setIds(String ids) {
            addParam("IDS", ids);
        }

        public void setBid(String bid) {
            addParam("BID", bid);
        }

        public void setConvertType(int convertType) {
            addParam("convertType", String.valueOf(convertType));
        }

        public final void setPackageName(String packageName) {
            addParam("pkgName", packageName);
        }

        /**
         * Adds the device identifiers and the OS last, then returns the URL built from every
         * parameter added so far.
         */
        @Override
        public String generateUrlString(String host) {
            ClientMetadata clientMetaData = ClientMetadata.getInstance(ConversionTracker.this.context);
            setImei(clientMetaData.getImei());
            setOaid();
            setUdid(clientMetaData.getUdid());
            setAuid(clientMetaData.getAuid());
            setOs();
            return getFinalUrlString();
        }
    }
}
