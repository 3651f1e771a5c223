/*
 * A Timer thread posts messages to a Handler, which runs on the looper of the thread that built
 * the tracker. Construction must therefore happen on a thread with a Looper, such as the main
 * thread. Each handled message measures every view in adViews with isMostlyVisible. It calls the
 * listener only when the result differs from the state saved for that view in visibleStates.
 */
package com.youdao.sdk.other;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.youdao.sdk.listvideo.ListVideoAd;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

/**
 * Checks the tracked views once a second until destroy and reports only changes between visible
 * and hidden.
 */
public class VisibilityTracker {

    public interface VisibilityListener2 {
        void onViewHidden(View view, ListVideoAd adView);

        void onViewVisible(View view, ListVideoAd adView);
    }

    public final WeakHashMap<View, ListVideoAd> adViews;
    public VisibilityListener2 listener;
    /**
     * Scratch rectangle reused by each isMostlyVisible call; all such calls come from the
     * handler's thread.
     */
    public final Rect visibleRect = new Rect();
    public Handler handler = new Handler();
    public Timer timer;

    /**
     * Static, so saved states are shared by all trackers: 1 means visible, 0 hidden, and a missing
     * entry is treated as -1, so the first check of any view always reports one of the two. Weak
     * keys drop the entries of views that are garbage collected.
     */
    public static WeakHashMap<View, Integer> visibleStates = new WeakHashMap<>();

    public VisibilityTracker(WeakHashMap<View, ListVideoAd> adViewMap, VisibilityListener2 visibilityListener) {
        adViews = adViewMap;
        listener = visibilityListener;
        handler = new Handler() {

            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                for (Map.Entry<View, ListVideoAd> entry : adViews.entrySet()) {
                    View view = entry.getKey();
                    Integer savedIsVisible = visibleStates.get(view);
                    if (savedIsVisible == null) {
                        savedIsVisible = -1;
                    }

                    boolean isVisible = isMostlyVisible(view);
                    if (isVisible) {
                        if (savedIsVisible != 1) {
                            visibleStates.put(view, 1);
                            listener.onViewVisible(view, entry.getValue());
                        }
                    } else {
                        if (savedIsVisible != 0) {
                            visibleStates.put(view, 0);
                            listener.onViewHidden(view, entry.getValue());
                        }
                    }
                }
            }
        };
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendMessage(handler.obtainMessage());
            }
        }, 0, 1000);
    }

    /**
     * Ends the checks: the timer thread stops and a check already posted is dropped.
     */
    public void destroy() {
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * True when at least half of the view's area is on screen: a 100x200 view showing 100x100
     * gives 100*10000 >= 50*20000, exactly equal, so true. Areas are computed as long so large
     * views cannot overflow int, and a view with zero area, such as one not yet laid out, counts
     * as hidden.
     */
    public boolean isMostlyVisible(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.getParent() == null) {
            return false;
        }

        if (!view.getGlobalVisibleRect(visibleRect)) {
            return false;
        }

        long visibleArea = (long) (visibleRect.height()) * visibleRect.width();
        long totalViewArea = (long) view.getHeight() * view.getWidth();
        if (totalViewArea <= 0) {
            return false;
        }
        return 100 * visibleArea >= 50 * totalViewArea;
    }

}
