/*
 * Builds a conversion report URL for host "conv.youdao.com" under path "/api/push/youdao" and
 * sends it through TrackingPinger. trackConversion turns each argument into a query parameter on
 * an inner ConversionUrl. sendConversion then stores the caller's context in appContext and asks
 * the URL to render itself. Rendering reads that stored appContext to fetch device data from
 * ClientMetadata, so appContext must be set before generateUrlString runs, and sendConversion
 * keeps that order.
 */
package com.youdao.sdk.other;

import android.content.Context;
import android.util.Base64;

public class ConversionTracker2 {
    /**
     * Written by sendConversion and read through getAppContext while the URL is generated; it
     * holds the most recent non-null context passed in.
     */
    public Context appContext;

    public ConversionTracker2() {
    }

    /**
     * Boxed Long values go through String.valueOf, so a null argument becomes the text "null"
     * rather than an error. For type "hovertime" the data is sent as is under "pu"; for any other
     * type, including null, it is encrypted into "fd".
     */
    public void trackConversion(Context context, String lp, String time,int sequence, String data, Long reportHitTime, Long ht, Long lt, Long payType, String slotId, String variantId, String bid, String type) {
        ConversionUrl configuration = new ConversionUrl("conv.youdao.com");
        configuration.setTime(time);
        configuration.setSequenceFor(String.valueOf(sequence));
        configuration.setSlotId(slotId);
        configuration.setVariantId(variantId);
        configuration.setReportHitTime(String.valueOf(reportHitTime));
        configuration.setHt(String.valueOf(ht));
        configuration.setLt(String.valueOf(lt));
        configuration.setPayType(String.valueOf(payType));
        if (!"hovertime".equals(type)) {
            configuration.setFingerprint(data);
        } else {
            configuration.setPu(data);
        }
        configuration.setLandingPage(lp);
        configuration.setBid(bid);
        configuration.setType(type);
        sendConversion(context, configuration);
    }
    public void sendConversion(Context context,
                               ConversionUrl conversionUrl) {
        // A null context drops the report without notice: nothing is pinged and appContext keeps
        // its previous value.
        if (context == null) {
            return;
        }
        // This assignment must come before generateUrlString, which reads the field to look up
        // ClientMetadata.
        this.appContext = context;
        TrackingPinger.hitTrackingUrl(conversionUrl.generateUrlString("conv.youdao.com"));
    }

    /**
     * Declared as an inner (non-static) class so that generateUrlString can reach the enclosing
     * tracker's appContext.
     */
    public class ConversionUrl extends AdParamsBase {
        public ConversionUrl(String url) {
            initUrlString(url, "/api/push/youdao");
        }

        private void setSequenceFor(String sequence) {
            setSeq(sequence);
        }

        public void setBid(String bid){
            addParam("BID", bid);
        }

        /**
         * Encrypts the value with DES-CBC under a fixed key string, then Base64-encodes it with
         * flag 2 (NO_WRAP), so the parameter contains no line breaks.
         */
        public void setFingerprint(String fingerprint) {
            byte[] bytes = null;
            try {
                bytes = DesCbcEncryptor.desCbcEncryptString(
                        "CHANGEME", fingerprint);
            } catch (Exception e) {
                e.printStackTrace();
            }
            addParam("fd", Base64.encodeToString(
                    bytes, 2));
        }

        public void setHt(String ht) {
            addParam("ht", ht);
        }
        public void setLt(String lt) {
            addParam("lt", lt);
        }
        public void setPu(String pu) {
            addParam("pu", pu);
        }
        public final void setSeq(String seq) {
            addParam("seq", seq);
        }

        @Override
        public String generateUrlString(String url) {
            Context context = getAppContext(ConversionTracker2.this);
            ClientMetadata metadata = ClientMetadata
                    .getInstance(context);
            setImei(metadata.getImei());
            setOaid();
            setUdid(metadata.getUdid());
            setAdId(metadata.getAuid());
            setOperatingSystem();
            setApiVersion(metadata.getSdkVersion());
            setConvertType();
            return getFinalUrlString();
        }

        public void setSlotId(String slotId) {
            addParam("slotId", slotId);
        }

        public void setTime(String time) {
            addParam("t", time);
        }
        public void setType(String type){
            addParam("ty",type);
        }
        public void setLandingPage(String lp) {
            addParam("lp", lp);
        }

        public void setVariantId(String variantId){
            addParam("variantId", variantId);
        }

        public void setPayType(String payType){
            addParam("pt", payType);
        }

        public void setReportHitTime(String reportHitTime){
            addParam("rht", reportHitTime);
        }

        public void setImei(String imei){
            addParam("imei", imei);
        }
        public void setAdId(String adId) {
            addParam("ai", adId);
        }

        public void setConvertType() {
            addParam("convertType", "0");
        }

        public void setOperatingSystem() {
            addParam("os", "ANDROID");
        }
    }
    public static Context getAppContext(ConversionTracker2 conversionTracker2)
    {
        return conversionTracker2.appContext;
    }
}
