/*
 * A process-wide singleton that forwards each of the three share calls, unchanged, to a single
 * MobShareExecutor. It adds no logic of its own, so all behavior comes from that delegate.
 */
package com.zaldenix.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zaldenix.share.mob.MobShareExecutor;

/**
 * The app's one share entry: hands every call to the ShareSDK executor.
 */
public class ShareExecutor implements IShareExecutor {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final ShareExecutor INSTANCE = new ShareExecutor();

    /**
     * Fixed for the life of the instance; every caller goes through this one delegate.
     */
    private final IShareExecutor mExecutor = new MobShareExecutor();

    public static ShareExecutor getInstance() {
        return INSTANCE;
    }

    @Override
    public void oneKeyShare(Context context, ShareObject stuff, String type, ShareListener listener) {
        mExecutor.oneKeyShare(context, stuff, type, listener);
    }

    @Override
    public void share(Context context, ShareObject stuff, String platform, String type, ShareListener listener) {
        mExecutor.share(context, stuff, platform, type, listener);
    }

    @Override
    public void onShareActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mExecutor.onShareActivityResult(activity, requestCode, resultCode, data);
    }
}
