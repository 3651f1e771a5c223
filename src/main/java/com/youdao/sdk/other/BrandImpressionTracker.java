/*
 * Builds the JSON body for a brand impression event from a list of tracker URLs, keeping only the
 * query part of each URL, and exposes a constant endpoint string.
 */
package com.youdao.sdk.other;

import java.util.ArrayList;
import java.util.List;

public class BrandImpressionTracker {
    public List<String> trackers = new ArrayList<String>();
    public String eventType = "brandImpr";

    public BrandImpressionTracker(List<String> trackers) {
        this.trackers = trackers;
    }

    public String toJson() {
        StringBuilder builder = new StringBuilder("{\"type\":\"").append(eventType).append("\",\"imptracker\":[");
        boolean isFirstTracker = true;
        for (String tracker : trackers) {
            // Keeps the text after the first "?" only when something follows it. "h/p?a=1" becomes
            // "a=1", while "h/p?" and "h/p" stay whole, giving for example
            // {"type":"brandImpr","imptracker":["a=1"]}.
            int indexOf = tracker.indexOf("?");
            if (indexOf + 1 > 0 && indexOf + 1 < tracker.length()) {
                tracker = tracker.substring(indexOf + 1);
            }
            if (isFirstTracker) {
                builder.append("\"").append(tracker).append("\"");
            } else {
                builder.append(",").append("\"").append(tracker).append("\"");
            }
            isFirstTracker = false;
        }
        builder.append("]}");
        return builder.toString();
    }

    public String getEndpoint() {
        return "https://tracker.example/gorgon/mimpr.s";
    }
}
