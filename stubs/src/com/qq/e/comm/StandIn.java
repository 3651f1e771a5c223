// Stand-in for the Tencent GDT ad SDK (not served by any registry): only the members the ad adapters call.
package com.qq.e.comm;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The stand-in's shared rules: a placement id fills unless it is empty or starts with "nofill";
 * results arrive on the main thread; an ad shows as a plain coloured box with its id.
 */
public final class StandIn {
    public static final int NO_FILL = 5004;

    private StandIn() {
    }

    public static boolean fills(String posId) {
        return posId != null && !posId.isEmpty() && !posId.startsWith("nofill");
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void postDelayed(Runnable r, long ms) {
        new Handler(Looper.getMainLooper()).postDelayed(r, ms);
    }

    public static TextView adView(Context context, String posId) {
        TextView v = new TextView(context);
        v.setText("GDT ad " + posId);
        v.setGravity(Gravity.CENTER);
        v.setTextColor(Color.WHITE);
        v.setBackgroundColor(Color.rgb(0x1e, 0x6f, 0xd9));
        return v;
    }
}
