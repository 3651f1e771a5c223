package com.youdao.sdk.other;

import org.json.JSONObject;

public class AdSlotConfig {
    public long timeAdded;
    public long timeShown;
    public int position;
    public int nextPosition;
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
        this(0, 0, 0, conf);
        this.adId = adId;
    }

    public AdSlotConfig(long timeAdded, long timeShown, int position, JSONObject conf) {
        this.timeAdded = timeAdded;
        this.timeShown = timeShown;
        this.position = position;
        this.adId = conf.optString("adId");
        this.weight = conf.optInt("weight", 1);
        this.showInterval = conf.optInt("showInterval", 0);
        this.fullScreen = conf.optBoolean("fullScreen", true);
        this.fullScreenClick = conf.optBoolean("fullScreenClick", false);
        this.uiStyle = conf.optString("uiStyle", "");
        this.effectCarouselPos = conf.optBoolean("isEffectCarouselPos", false);
        this.firstShot = conf.optBoolean("isFirstShot", false);
        if(this.firstShot) {
            nextPosition = position;
        } else {
            nextPosition = position + weight;
        }
        this.clickType = conf.optString("clickType", "");
    }
}
