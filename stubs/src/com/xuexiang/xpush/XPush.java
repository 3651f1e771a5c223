// Stand-in for XPush's com.xuexiang.xpush.XPush (not served by any registry): starts the push
// client. No push service reaches this machine, so register reports one registration at once: a
// token made here, handed to the app's push receiver as a command result broadcast.
package com.xuexiang.xpush;

import android.content.Context;
import android.content.Intent;

import com.xuexiang.xpush.core.receiver.impl.XPushReceiver;
import com.xuexiang.xpush.entity.XPushCommand;

import java.util.UUID;

public final class XPush {
    private XPush() {
    }

    public static void register(Context context) {
        context.sendBroadcast(new Intent(XPushReceiver.ACTION_COMMAND_RESULT)
                .setPackage(context.getPackageName())
                .putExtra(XPushReceiver.EXTRA_TYPE, XPushCommand.TYPE_REGISTER)
                .putExtra(XPushReceiver.EXTRA_RESULT_CODE, XPushCommand.RESULT_OK)
                .putExtra(XPushReceiver.EXTRA_CONTENT, UUID.randomUUID().toString()));
    }
}
