/*
 * Splash ad container that decides, touch by touch, whether its children get the event or the
 * container keeps it. Touches on the view matched by the skip text get default handling. With both
 * shake and stand set, only touches on the ShakeView class pass through, and all others are
 * intercepted. With only stand set and a non-empty standInfo, only touches inside the view matched
 * by standInfo pass. The setters must run before touches arrive.
 */
package com.yd.saas.s2s.sdk.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.yd.saas.config.utils.DeviceUtil;

import timber.log.Timber;

public class SplashContainer extends RelativeLayout {

    private String standInfo = "";
    private boolean shake = false;
    private boolean stand = false;
    private Context context;

    public SplashContainer(Context context) {
        super(context);
        this.context = context;
    }

    public void setStand(boolean stand) {
        this.stand = stand;
    }

    public void setShake(boolean shake) {
        this.shake = shake;
    }

    public void setStandInfo(String standInfo) {
        this.standInfo = standInfo;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // 如果是跳过按钮则正常派发事件
            if (DeviceUtil.isViewRange(ev, this, "跳过")) {
                return super.onInterceptTouchEvent(ev);
            }

            // 摇一摇 和 站立式开屏
            if (shake && stand) {
                // 摇一摇优先处理事件,就是不拦截事件
                if (DeviceUtil.isShakeView(ev, this, "com.yd.saas.s2s.sdk.ad.ShakeView")) {
                    return super.onInterceptTouchEvent(ev);
                }
                else {
                    return true;
                }
            }

            // 站立式开屏: standInfo 对应的区域正常派发事件, 其余区域拦截
            if (stand && !TextUtils.isEmpty(standInfo)) {
                if (DeviceUtil.isViewRange(ev, this, standInfo)) {
                    return super.onInterceptTouchEvent(ev);
                }
                else {
                    return !DeviceUtil.isViewRange(ev, this, standInfo);
                }
            }
        } catch (Throwable e) {
            // An error from the view lookups is logged, and the event falls back to default
            // interception.
            Timber.e(e);
        }
        return super.onInterceptTouchEvent(ev);
    }

}
