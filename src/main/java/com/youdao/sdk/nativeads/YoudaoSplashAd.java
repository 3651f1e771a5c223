/*
 * Holds one splash ad's scheduling and display settings, read from a JSON object, together with
 * the NativeResponse that renders it, records impressions and handles clicks. Video queries go
 * through the response's video ad and the VideoPreloader cache, so the same ad gives a local file
 * path once its video is downloaded and the remote URL before that. Lombok's @Data supplies
 * accessors for the fields; setEventListener is written by hand so it can also wire the response's
 * callbacks.
 */
package com.youdao.sdk.nativeads;

import android.content.Context;
import android.view.View;

import com.youdao.sdk.listvideo.ListVideoAd;
import com.youdao.sdk.other.JsonValueUtils;
import com.youdao.sdk.other.VideoPreloader;

import lombok.Data;

import org.json.JSONObject;

@Data
public class YoudaoSplashAd implements YoudaoBaseSplashAd {
    private final String TAG = getClass().getSimpleName();
    /**
     * Raw JSON text kept so getExtra can look up keys the constructor does not read; empty when no
     * JSON object was given.
     */
    private String json;
    private String placementId;
    private String creativeId;
    private int showInterval;
    private int weight;
    private long startTime;
    private long endTime;
    private boolean isFullScreen;
    private long modTime;
    private boolean fullScreenClick;
    private NativeResponse nativeResponse;
    private YoudaoSplashAdEventListener eventListener;

    public void destroy(){
        if(nativeResponse != null){
            nativeResponse.destroy();
        }
        eventListener = null;
    }

    /**
     * Reparses the stored JSON on every call; any parse failure, and a missing key, give null.
     */
    public Object getExtra(final String key) {
        try {
            JSONObject jsonObject = new JSONObject(this.json);
            return jsonObject.opt(key);
        } catch (final Exception exception) {
            return null;
        }
    }

    /**
     * Callbacks are attached only if nativeResponse is already set, so set the response before the
     * listener. The bridges call the listener passed in, mapping the download dialog's positive
     * and negative buttons to confirmed and canceled.
     */
    public void setEventListener(final YoudaoSplashAdEventListener listener) {
        eventListener = listener;
        if (nativeResponse != null){
            nativeResponse.setNativeEventListener(new YouDaoNative.YouDaoNativeEventListener(){

                @Override
                public void onNativeImpression(View view, NativeResponse nativeResponse) {
                    if (listener != null){
                        listener.onAdImpression(view, nativeResponse);
                    }
                }

                @Override
                public void onNativeClick(View view, NativeResponse nativeResponse) {
                    if (listener != null){
                        listener.onAdClicked(view, nativeResponse);
                    }
                }
            });
            nativeResponse.setDownloadDialogListener(new YouDaoNative.YouDaoConfirmDialogClickListener(){

                @Override
                public void onPositiveButtonClick(NativeResponse nativeResponse) {
                    if (listener != null){
                        listener.onDownloadDialogConfirmed();
                    }
                }

                @Override
                public void onNegativeButtonClick(NativeResponse nativeResponse) {
                    if (listener != null){
                        listener.onDownloadDialogCanceled();
                    }
                }
            });
        }
    }

    public void bindContext(Context context){
        nativeResponse.bindContext(context);
    }

    @Override
    public boolean isVideoAd() {
        // Only a video ad that is a ListVideoAd counts; nativeResponse must be non-null here.
        return (nativeResponse.getVideoAd() != null && nativeResponse.getVideoAd() instanceof ListVideoAd);
    }

    @Override
    public String getVideoUrl() {
        // Gives the cached file path when the video is downloaded, the remote URL otherwise, and
        // an empty string for non-video ads.
        if (isVideoAd()){
            if (isVideoCached()){
                return VideoPreloader.getVideoFilePath(nativeResponse.getVideoAd().getVideoUrl());
            }
            return nativeResponse.getVideoAd().getVideoUrl();
        }
        return "";
    }

    @Override
    public String getMainImageUrl() {
        // Video ads show their cover image in place of a main image.
        if (isVideoAd()){
            return nativeResponse.getVideoAd().getCoverImageUrl();
        }
        return  nativeResponse.getMainImageUrl();
    }

    @Override
    public boolean isVideoCached() {
        if (isVideoAd()){
            return VideoPreloader.isVideoFileExists(nativeResponse.getVideoAd().getVideoUrl());
        }
        return false;
    }

    @Override
    public void handleClick(View view) {
        nativeResponse.handleClick(view);
    }

    @Override
    public void recordImpression(View view) {
        nativeResponse.recordImpression(view);
    }

    public boolean isAdValid() {
        // Both bounds are inclusive: with startTime 1000 and endTime 2000, a now of 2000 is valid
        // and 2001 is not. With both left at their default 0, no current time passes.
        long now = System.currentTimeMillis();
        return now >= startTime && now <= endTime;
    }

    /**
     * Missing keys fall back to 0 for the numbers and to true for fullScreen and fullScreenClick.
     */
    public YoudaoSplashAd(final String placementId, final JSONObject extras) {
        this.json = extras != null ? extras.toString() : "";
        this.placementId = placementId;
        this.showInterval = JsonValueUtils.getJsonValue(extras, "showInterval", Integer.class, 0);
        this.weight = JsonValueUtils.getJsonValue(extras, "weight", Integer.class, 0);
        this.startTime = JsonValueUtils.getJsonValue(extras, "startTime", Long.class, (long) 0);
        this.endTime = JsonValueUtils.getJsonValue(extras, "endTime", Long.class, (long) 0);
        this.isFullScreen = JsonValueUtils.getJsonValue(extras, "fullScreen", Boolean.class, true);
        this.modTime = JsonValueUtils.getJsonValue(extras, "modTime", Long.class, (long) 0);
        this.fullScreenClick = JsonValueUtils.getJsonValue(extras, "fullScreenClick", Boolean.class, true);

    }

    /**
     * Reads only weight and the time window; the other fields keep Java defaults, so isFullScreen
     * is false here and json stays null, making getExtra return null.
     */
    public YoudaoSplashAd(final JSONObject extras) {
        this.weight =  JsonValueUtils.getJsonValue(extras, "weight", Integer.class, 0);
        this.startTime = JsonValueUtils.getJsonValue(extras, "startTime", Long.class, (long) 0);
        this.endTime = JsonValueUtils.getJsonValue(extras, "endTime", Long.class, (long) 0);
    }
}
