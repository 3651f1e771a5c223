/*
 * Looks through splash-ad view trees for skip controls and hides them, each method using its own
 * matching rule. hideJumpView registers a global-layout listener that runs the recursive
 * starthideGTDJumpView search, which tests each view with checkGDTJumpView; the listener removes
 * itself after the first hit. checkTTJumpView checks only direct children by class name.
 * checkBDJumpView and checkKSJumpView walk the flat list from DeviceUtil.getAllChildren and match
 * by text or by view id. Visibility changes made off the main thread are posted to the main
 * looper, except in the BD and KS methods, which change views on the calling thread.
 */
package com.yd.saas.common.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.saas.config.utils.DeviceUtil;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * @description: 开屏广告跳过Widgit隐藏处理
 */
public class SplashJumpViewUtils {


    /**
     * 优量汇跳过按钮隐藏
     */
    public static void hideJumpView(final ViewGroup viewGroup) {
        // The listener is later removed from this same observer. If the observer is no longer
        // alive by then, removal throws, and the catch below logs it.
        ViewTreeObserver vto = viewGroup.getViewTreeObserver();
        ViewTreeObserver.OnGlobalLayoutListener gl = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This runs on every layout pass until a match is found, so a control added in a
                // later pass is still caught.
                boolean isshow = starthideGTDJumpView(viewGroup);

                if (isshow) {
                    try {
                        vto.removeOnGlobalLayoutListener(this);
                    } catch (Throwable t) {
                        Timber.e(t);
                    }
                }
            }
        };
        vto.addOnGlobalLayoutListener(gl);
    }

    /**
     * Depth-first, pre-order search. A non-ViewGroup yields false, and the first matching
     * LinearLayout stops the walk, so at most one control is hidden per call. Any exception is
     * logged and treated as no match.
     */
    public static boolean starthideGTDJumpView(View rootview) {
        try {
            if (!(rootview instanceof ViewGroup)) {
                return false;
            }
            int childCount = ((ViewGroup) rootview).getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = ((ViewGroup) rootview).getChildAt(i);
                if (checkGDTJumpView(view)) {
                    return true;
                } else {
                    // Recurse only when the child itself did not match. A true result from any
                    // depth ends the whole search.
                    if (starthideGTDJumpView(view)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        return false;
    }

    /**
     * Matches a LinearLayout with a direct TextView child whose text contains "跳过" (skip).
     * Grandchildren are not examined, and the whole LinearLayout is hidden, not just the text.
     */
    public static boolean checkGDTJumpView(View view) {
        if (!(view instanceof LinearLayout)) {
            return false;
        }
        int childCount = ((LinearLayout) view).getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = ((LinearLayout) view).getChildAt(i);
            if (!(child instanceof TextView)) {
                continue;
            }
            CharSequence text = ((TextView) child).getText();
            if (text != null && text.toString().contains("跳过")) {
                // Views must be changed on the UI thread. Off that thread the change is posted, so
                // true is returned before the view is actually hidden.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    // INVISIBLE keeps the layout space, so the surrounding layout does not shift.
                    view.setVisibility(View.INVISIBLE);
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            view.setVisibility(View.INVISIBLE);
                        }
                    });
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 可自定义跳过 只支持TTCountdownView 的情况
     */
    public static boolean checkTTJumpView(View ad_container) {
        // Only direct children are checked, by a substring of the runtime class name, so any class
        // whose name contains "TTCountdownView" matches. Only the first match is hidden.
        if (!(ad_container instanceof ViewGroup)) {
            return false;
        }
        int childCount = ((ViewGroup) ad_container).getChildCount();
        for (int i = 0; i < childCount; i++) {
            try {
                final View child = ((ViewGroup) ad_container).getChildAt(i);
                if (child.getClass().getName().contains("TTCountdownView")) {
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        child.setVisibility(View.INVISIBLE);
                    } else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                child.setVisibility(View.INVISIBLE);
                            }
                        });
                    }
                    return true;
                }
            } catch (Exception e) {
                Timber.e(e);
            }
        }
        return false;
    }

    /**
     * 百度开屏的跳过按钮隐藏
     */
    public static boolean checkBDJumpView(View contentView) {

        if (!(contentView instanceof ViewGroup)) {
            return false;
        }
        // Unlike the GDT search, this walks a flat list of all descendants, so every matching
        // TextView is hidden, not just the first.
        ArrayList<View> allChildren = DeviceUtil.getAllChildren(contentView);
        for (int i = 0; i < allChildren.size(); i++) {
            try {
                View child = allChildren.get(i);
                if (child instanceof TextView) {
                    // A null text throws here; the Throwable catch logs it and the loop goes on.
                    // GONE also drops the view's layout space.
                    if (((TextView) child).getText().toString().contains("跳过")) {
                        child.setVisibility(View.GONE);
                    }
                }
            } catch (Throwable t) {
                Timber.e(t);
            }
        }
        // Returns false even when views were hidden, so the result cannot show success.
        return false;
    }

    /**
     * 快手跳过按钮隐藏
     */
    public static boolean checkKSJumpView(View contentView, final int adId, final int skipId) {

        if (!(contentView instanceof ViewGroup)) {
            return false;
        }
        // Views with no id report View.NO_ID (-1). Passing -1 as adId or skipId therefore hides
        // every view without an id.
        ArrayList<View> allChildren = DeviceUtil.getAllChildren(contentView);
        for (int i = 0; i < allChildren.size(); i++) {
            try {
                View child = allChildren.get(i);
                int childId = child.getId();
                if (childId == adId) {
                    child.setVisibility(View.GONE);
                }

                if (childId == skipId) {
                    child.setVisibility(View.GONE);
                }

            } catch (Throwable t) {
                Timber.e(t);
            }
        }
        // Always false, whatever was hidden.
        return false;
    }

}
