/*
 * Runs an action only once the user has agreed to the privacy terms. The stored flag is read from
 * PrivacyInfoHelper, and if it is missing, a dialog built by PrivacyManager.creator is shown
 * instead.
 */
package com.zaldenix.module.privacy;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

public class PrivacyCheckUtil {
    public static void postPrivacyAgreeEvent() {
        EventBus.getDefault().post(new PrivacyAgreeEvent());
    }

    /**
     * When consent is missing, afterAgree is not run; agreeing only posts a PrivacyAgreeEvent on
     * the default EventBus, so a subscriber must carry on the work.
     */
    public static void checkThenDo(Context context, Runnable afterAgree) {
        boolean approved = PrivacyInfoHelper.getInstance().getApproved();
        if (approved) {
            afterAgree.run();
        } else {
            IPrivacyHintDialog dialog = PrivacyManager.creator.create(context);
            dialog.setOnAgreeListener(PrivacyCheckUtil::postPrivacyAgreeEvent);
            dialog.show();
        }
    }

    /**
     * Same as the two-argument form, except that agreeRunnable takes the place of the event post,
     * so nothing is posted on agree.
     */
    public static void checkThenDo(Context context, Runnable afterAgree, Runnable agreeRunnable) {
        boolean approved = PrivacyInfoHelper.getInstance().getApproved();
        if (approved) {
            afterAgree.run();
        } else {
            IPrivacyHintDialog dialog = PrivacyManager.creator.create(context);
            dialog.setOnAgreeListener(agreeRunnable);
            dialog.show();
        }
    }

    /**
     * Also registers a disagree callback; the other two forms register none.
     */
    public static void checkThenDo(Context context, Runnable afterAgree, Runnable agreeRunnable
            , Runnable disagreeRunnable) {
        boolean approved = PrivacyInfoHelper.getInstance().getApproved();
        if (approved) {
            afterAgree.run();
        } else {
            IPrivacyHintDialog dialog = PrivacyManager.creator.create(context);
            dialog.setOnAgreeListener(agreeRunnable);
            dialog.setOnDisagreeListener(disagreeRunnable);
            dialog.show();
        }
    }
}
