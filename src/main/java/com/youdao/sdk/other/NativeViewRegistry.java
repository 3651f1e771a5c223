/*
 * Links ad views to their responses and gives each Context one enabled impression tracker. Both
 * maps hold their keys weakly, so an entry disappears once its view or context is garbage
 * collected.
 */
package com.youdao.sdk.other;

import android.content.Context;
import android.view.View;

import com.youdao.sdk.nativeads.NativeResponse;
import com.youdao.sdk.nativeads.ViewImpressionTracker;

import java.util.WeakHashMap;

public class NativeViewRegistry {
    public static final WeakHashMap<View, NativeResponse> responsesByView = new WeakHashMap<>();
    public static final WeakHashMap<Context, ViewImpressionTracker> adManagers = new WeakHashMap<>();

    public static void registerView(Context context, View view, NativeResponse response) {
        responsesByView.put(view, response);
        // Responses that override impression tracking are kept out of the shared tracker.
        if (!response.isOverridingImpressionTracker()) {
            ViewImpressionTracker manager = getAdManager(context);
            manager.addView(view, response);
        }

        response.prepare_withNoBindClick(view);
    }

    /**
     * Only detaches the view from its context's tracker; its entry in responsesByView stays until
     * the view is collected.
     */
    public static void unregisterView(Context context, View view) {
        getAdManager(context).removeView(view);
    }

    public static ViewImpressionTracker getAdManager(Context context) {
        ViewImpressionTracker manager = adManagers.get(context);
        if (manager == null) {
            manager = new ViewImpressionTracker(context);
            manager.setEnabled(true);
            adManagers.put(context, manager);
        }

        return manager;
    }
}
