/*
 * Extends the XPush receiver so that a successful registration also uploads the push token.
 * onCommandResult first lets the parent handle every command, then reads the key and secret into a
 * PushConfig and sends them with the user id and a notification flag.
 */
package com.zaldenix.pushlib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

import com.xuexiang.xpush.core.receiver.impl.XPushReceiver;
import com.xuexiang.xpush.entity.XPushCommand;
import com.xuexiang.xpush.entity.XPushMsg;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.pushlib.api.SetPushPresenter;

/**
 * A successful registration hands its token to the ai server (SetPushPresenter), with the
 * platform's key and secret from the manifest's meta-data (OPPO_KEY, OPPO_SECRET). Other events
 * behave as XPushReceiver's.
 */
public class CustomPushReceiver extends XPushReceiver {
    /**
     * Adds nothing to the parent's click handling.
     */
    @Override
    public void onNotificationClick(Context context, XPushMsg msg) {
        super.onNotificationClick(context, msg);
    }

    @Override
    public void onCommandResult(Context context, XPushCommand command) {
        super.onCommandResult(context, command);
        // Unregister, tag and failed commands stop here, after the parent has seen them.
        if (command.getType() != XPushCommand.TYPE_REGISTER
                || command.getResultCode() != XPushCommand.RESULT_OK) {
            return;
        }
        PushConfig config = new PushConfig();
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (meta != null) {
                // getString gives null for a missing key; with no meta-data bundle at all the
                // PushConfig fields keep their initial values.
                config.OPPO_KEY = meta.getString("OPPO_KEY");
                config.OPPO_SECRET = meta.getString("OPPO_SECRET");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the app itself is always found
        }
        // 1 when notifications are enabled for the app, 0 otherwise, for example 0 after the user
        // switched them off in system settings.
        int isSend = NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 0;
        // The token is command.getContent(), and the platform and OS names are fixed strings.
        new SetPushPresenter().setTokenData(IyuUserManager.getInstance().getUserId(),
                command.getContent(), isSend, "oppo", config.OPPO_KEY, config.OPPO_SECRET,
                context.getPackageName(), "android");
    }
}
