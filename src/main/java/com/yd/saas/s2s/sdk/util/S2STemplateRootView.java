/*
 * A frame layout that tells a listener once when it has become effectively visible, meaning the
 * screen is on, the view is shown and at least 70% of its area is on screen. startCheckVisable
 * stores the listener, raises the checking flag and queues a check 500 ms later on a handler bound
 * to the main looper, so every check runs on the main thread. A passing check clears the flag and
 * notifies the listener. Reattaching while the flag is still set restarts the delay.
 */
package com.yd.saas.s2s.sdk.util;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

public class S2STemplateRootView extends FrameLayout {
    public S2STemplateRootView(Context context) {
        super(context);
    }

    public S2STemplateRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public S2STemplateRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This is the message code for every queued check, and removeMessages uses it to drop the
     * pending ones.
     */
    private final int checkMode = 1;
    private ViewVisableListener visableListener;
    /**
     * Set from startCheckVisable until a check passes, and read by onAttachedToWindow to decide
     * whether to reschedule.
     */
    private boolean checking;

    public interface ViewVisableListener {
        void onViewVisable();
    }

    Handler handler = new VisibilityHandler(Looper.getMainLooper());

    class VisibilityHandler extends Handler {
        VisibilityHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == checkMode) {
                // checkWindow is false here, so window focus is not required.
                boolean viewVisible = isViewVisible(S2STemplateRootView.this, 70, false);
                if (viewVisible) {
                    checking = false;
                    if (visableListener != null) {
                        visableListener.onViewVisable();
                    }
                } else {
                    // Polls every 500 ms while attached until the check passes; the listener
                    // fires once and polling then stops. Polling resumes when reattached.
                    if (getWindowToken() != null) {
                        handler.sendEmptyMessageDelayed(checkMode, 500);
                    }
                }
            }
        }
    }

    /**
     * A second call replaces the listener and queues another check without removing the earlier
     * ones.
     */
    public void startCheckVisable(ViewVisableListener viewVisableListener) {
        this.visableListener = viewVisableListener;
        checking = true;
        handler.sendEmptyMessageDelayed(checkMode, 500);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (checking) {
            // Dropping queued checks first leaves only this restarted one.
            handler.removeMessages(checkMode);
            handler.sendEmptyMessageDelayed(checkMode, 500);
        }
    }


    /**
     * 检查view是否真实有效展示
     *
     * @param view            view
     * @param minVisibleRatio 检查的有效比例
     * @return 是否有效展示
     */
    private boolean isViewVisible(View view, int minVisibleRatio, boolean checkWindow) {
        return view != null && isScreenOn(view.getContext()) && checkVisibleArea(view, minVisibleRatio, checkWindow);
    }

    /**
     * 判断是否亮屏
     *
     * @param context context
     * @return 是否亮屏
     */
    private static boolean isScreenOn(final Context context) {
        boolean isScreenOn = false;
        try {
            final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            Method isScreenOnMethod = null;
            if (pm != null) {
                // The method is reached by reflection, and any failure, including a missing
                // method, leaves the result false, so the view counts as not visible.
                isScreenOnMethod = pm.getClass().getMethod("isScreenOn");
            }
            if (isScreenOnMethod != null) {
                isScreenOn = (Boolean) isScreenOnMethod.invoke(pm);
            }
        } catch (final Exception ignored) {
        }
        return isScreenOn;
    }

    /**
     * 判断view的可见区域占比是否满足百分比
     *
     * @param view    view
     * @param percent 百分比
     * @return 是否有效展示
     */
    private static boolean checkVisibleArea(View view, int percent, boolean checkWindow) {
        if (view == null) {
            return false;
        }
        ViewParent parent = view.getParent();
        if (parent == null) {
            return false;
        }

        boolean isShow = view.isShown();
        // isShown is false if an ancestor is hidden or the view is detached, and the fallback
        // still passes a view whose own flag is VISIBLE.
        if (!isShow) {
            isShow = view.getVisibility() == View.VISIBLE;
        }
        if (!isShow) {
            return false;
        }

        if (checkWindow && !view.hasWindowFocus()) {
            return false;
        }

        Rect rect = new Rect();
        // This is false when no part of the view is on screen.
        boolean result = view.getGlobalVisibleRect(rect);
        if (!result) {
            return false;
        }

        long visibleArea = rect.height() * rect.width();
        long totalArea = view.getHeight() * view.getWidth();

        // Cross-multiplying avoids division. For a 200x100 view with 200x70 visible, 14000*100 >=
        // 70*20000, so it passes at exactly 70%. A zero-size view never passes.
        if (totalArea > 0 && visibleArea * 100 >= percent * totalArea) {
            return true;
        }

        return false;
    }
}
