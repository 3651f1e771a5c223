// Stand-in for the AdHub (BeiZi) ad SDK (not served by any registry): only the members the ad adapters call.
package com.beizi.fusion;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * SDK set-up, and the stand-in's shared rules: an ad id fills unless it is empty or starts with
 * "nofill" (error 1002, no ad); results come on the main thread; an ad is a plain coloured box.
 */
public class BeiZis {
    static final int NO_AD = 1002;
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static String appId;

    public static void init(Context context, String id) {
        appId = id;
    }

    static boolean fills(String adId) {
        return appId != null && adId != null && !adId.isEmpty() && !adId.startsWith("nofill");
    }

    static TextView box(Context context, String adId) {
        TextView v = new TextView(context);
        v.setText("AdHub ad " + adId);
        v.setGravity(Gravity.CENTER);
        v.setTextColor(Color.WHITE);
        v.setBackgroundColor(Color.rgb(0x7b, 0x3f, 0xc4));
        return v;
    }

    static void onShown(View view, Runnable shown) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                shown.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
