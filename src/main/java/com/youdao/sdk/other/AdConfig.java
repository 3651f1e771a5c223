/*
 * Holds ad settings in a lazily created singleton: a count, a total, a ratio, two strings, and
 * volatile timestamp and loaded flags. getInstance is synchronized, so concurrent first calls
 * create only one instance. toStringArray renders count, total, ratio, secondaryValue and
 * primaryValue in that fixed order.
 */
package com.youdao.sdk.other;

import android.content.Context;

public class AdConfig {
    public static AdConfig instance;

    public volatile long timestamp = 0L;
    public volatile boolean loaded = false;
    public float ratio;
    public int count;
    public int total;
    public String primaryValue = "";
    public String secondaryValue = "";

    public synchronized static AdConfig getInstance(){
        if(instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }

    public void init(Context context){
    }

    public void reset(){
    }

    public String[] toStringArray(){
        return new String[]{String.valueOf(count), String.valueOf(total), String.valueOf(ratio), secondaryValue, primaryValue};
    }
}
