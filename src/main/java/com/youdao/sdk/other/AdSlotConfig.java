/*
 * Holds one ad slot's settings read from a JSON object, with a time window and an index range
 * whose width comes from the weight.
 */
package com.youdao.sdk.other;

import org.json.JSONObject;

public class AdSlotConfig {
    public long startTime;
    public long endTime;
    public int startIndex;
    public int endIndex;
    public int slotIndex;
    public String adId;
    public int weight;
    public int showInterval;
    public String uiStyle;
    public String clickType;
    public boolean firstShot;
    public boolean fullScreen;
    public boolean fullScreenClick;
    public boolean effectCarouselPos;

    public AdSlotConfig() {
    }

    public AdSlotConfig(String adId, JSONObject conf) {
        // Times and start index are zero, so endIndex ends up equal to weight, or 0 for a first
        // shot; the given adId then replaces the one read from JSON.
        this(0, 0, 0, conf);
        this.adId = adId;
    }

    public AdSlotConfig(long startTime, long endTime, int startIndex, JSONObject conf) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.startIndex = startIndex;
        this.adId = conf.optString("adId");
        this.weight = conf.optInt("weight", 1);
        this.showInterval = conf.optInt("showInterval", 0);
        this.fullScreen = conf.optBoolean("fullScreen", true);
        this.fullScreenClick = conf.optBoolean("fullScreenClick", false);
        this.uiStyle = conf.optString("uiStyle", "");
        this.effectCarouselPos = conf.optBoolean("isEffectCarouselPos", false);
        this.firstShot = conf.optBoolean("isFirstShot", false);
        // A first shot takes no width in the range; otherwise the range spans weight slots, so
        // startIndex 3 with the default weight 1 gives endIndex 4.
        if(this.firstShot) {
            endIndex = startIndex;
        } else {
            endIndex = startIndex + weight;
        }
        this.clickType = conf.optString("clickType", "");
    }
}
