/*
 * Polls on the main thread, every 300 ms, until the registered view has a global visible rect,
 * then calls the listener's exposure. registerView starts the polling. Message 1 checks visibility
 * and either reschedules itself or posts message 2. Message 2 cancels pending checks and fires
 * exposure. destroy clears the view and the listener, so the next poll stops rescheduling and no
 * callback is made.
 */
package com.yd.saas.s2s.sdk.helper;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import timber.log.Timber;

public class ViewVisibleHelper {

    private View view;
    private VisibilityListener listener;

    public void registerView(View view, VisibilityListener listener) {

        this.view = view;
        this.listener = listener;

        try {
            //启动计时器任务
            new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 1:
                            if(ViewVisibleHelper.this.view != null){
                                if (isViewVisible(ViewVisibleHelper.this.view)) {
                                    sendEmptyMessageDelayed(2, 0);
                                } else {
                                    sendEmptyMessageDelayed(1, 300);
                                }
                            }
                            break;
                        case 2:
                            // Removing pending checks stops polling once exposure is reached.
                            removeMessages(1);
                            if (ViewVisibleHelper.this.listener != null) {
                                ViewVisibleHelper.this.listener.exposure();
                            }
                            break;
                    }
                }
            }.sendEmptyMessage(1);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    private boolean isViewVisible(View view) {
        if(view == null) return false;
        Rect rect = new Rect();
        // getGlobalVisibleRect returns true when any part of the view is visible on screen, so a
        // partly shown view already counts as visible.
        return view.getGlobalVisibleRect(rect);
    }

    public void destroy(){
        if(view != null){
            view = null;
        }
        if(listener != null){
            listener = null;
        }
    }
}
