// Stand-in for the Baidu Mobads SDK (not served by any registry): only the members the ad adapters call.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The stand-in's shared rules: an ad place id fills unless it is empty or starts with "nofill";
 * results come on the main thread; an ad is a plain coloured box with its id.
 */
final class StandIn {
    static final int NO_AD = 3040002;
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandIn() {
    }

    static boolean fills(String adPlaceId) {
        return adPlaceId != null && !adPlaceId.isEmpty() && !adPlaceId.startsWith("nofill");
    }

    static TextView box(Context context, String adPlaceId) {
        TextView v = new TextView(context);
        v.setText("Baidu ad " + adPlaceId);
        v.setGravity(Gravity.CENTER);
        v.setTextColor(Color.WHITE);
        v.setBackgroundColor(Color.rgb(0x2d, 0x8a, 0x3e));
        return v;
    }

    static void onShown(View view, Runnable shown) {
        if (view.isAttachedToWindow()) {
            shown.run();
            return;
        }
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
