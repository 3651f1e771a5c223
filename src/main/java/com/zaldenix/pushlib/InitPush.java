package com.zaldenix.pushlib;

import android.content.Context;

import com.zaldenix.pushlib.helper.SPHelper;

/**
 * Sets the push library up at the app's start: its preferences and its notification channel.
 */
public class InitPush {
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final InitPush sInstance = new InitPush();

    /**
     * Whether ToastFactory shows its toasts.
     */
    public boolean isShowToast = false;

    public static InitPush getInstance() {
        return sInstance;
    }

    /**
     * SPHelper.init must run first, because SPHelper.getInstance throws until it has.
     */
    public void init(Context context) {
        SPHelper.init(context);
        PushChannel.notifyChannel(context);
    }
}
