// Stand-in for the Tencent GDT ad SDK (not served by any registry): only the members the ad adapters call.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.StandIn;

/** One template ad: render() draws it; it is exposed once on a window. */
public class NativeExpressADView extends FrameLayout {
    private final String posId;
    private final NativeExpressAD.NativeExpressADListener listener;
    private int ecpm = 100;
    private boolean exposed;

    NativeExpressADView(Context context, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.posId = posId;
        this.listener = listener;
    }

    public void render() {
        removeAllViews();
        android.view.View ad = StandIn.adView(getContext(), posId);
        ad.setOnClickListener(v -> listener.onADClicked(this));
        addView(ad, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listener.onRenderSuccess(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!exposed && getChildCount() > 0) {
            exposed = true;
            listener.onADExposure(this);
        }
    }

    public BoundData getBoundData() {
        return new BoundData();
    }

    /**
     * The listener is ignored here, so no video event ever reaches it.
     */
    public void setMediaListener(NativeExpressMediaListener mediaListener) {
    }

    public int getECPM() {
        return ecpm;
    }

    public void setBidECPM(int price) {
        if (price > 0) {
            ecpm = price;
        }
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String adnId) {
    }

    public void destroy() {
        removeAllViews();
    }

    /** The ad's kind: 1 image, 2 video. */
    public static class BoundData {
        /**
         * This is always 1 here. GDT reports 2 for a video ad.
         */
        public int getAdPatternType() {
            return 1;
        }
    }
}
