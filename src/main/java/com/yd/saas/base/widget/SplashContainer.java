/*
 * Splash container that decides whether to take touches away from its children based on which
 * labelled region, as tested by DeviceUtil.isViewRange, lies under the touch. A touch on the skip
 * label keeps the default RelativeLayout dispatch. When stand mode is on and its label is
 * non-empty, a touch on that label also keeps the default, while a touch anywhere else is
 * intercepted, so the children never receive it.
 */
package com.yd.saas.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.yd.saas.config.utils.DeviceUtil;

public class SplashContainer extends RelativeLayout {

    private Context mContext;
    private boolean mStand;
    private String mStandInfo = "";

    public SplashContainer(Context context) {
        super(context);
        mContext = context;
    }

    public void setStand(boolean stand) {
        this.mStand = stand;
    }

    public void setStandInfo(String standInfo) {
        this.mStandInfo = standInfo;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (DeviceUtil.isViewRange(ev, this, "跳过")) {
                return super.onInterceptTouchEvent(ev);
            }
            // With stand mode off or an empty label, control falls to the default call after this
            // block.
            if (mStand && !TextUtils.isEmpty(mStandInfo)) {
                if (DeviceUtil.isViewRange(ev, this, mStandInfo)) {
                    return super.onInterceptTouchEvent(ev);
                }
                if (!DeviceUtil.isViewRange(ev, this, mStandInfo)) {
                    return true;
                }
            }
            return super.onInterceptTouchEvent(ev);
        } catch (Throwable ignore) {
            // Any error from the range checks falls back to the default RelativeLayout behaviour.
            return super.onInterceptTouchEvent(ev);
        }
    }
}
