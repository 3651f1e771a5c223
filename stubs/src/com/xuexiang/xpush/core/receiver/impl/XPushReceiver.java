// Stand-in for XPush's com.xuexiang.xpush.core.receiver.impl.XPushReceiver (not served by any
// registry): the receiver of push events. No push channel reaches this machine; the only event
// is the command result that the stand-in XPush.register broadcasts.
package com.xuexiang.xpush.core.receiver.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xuexiang.xpush.entity.XPushCommand;
import com.xuexiang.xpush.entity.XPushMsg;

public class XPushReceiver extends BroadcastReceiver {
    public static final String ACTION_COMMAND_RESULT = "com.xuexiang.xpush.core.action.RECEIVE_COMMAND_RESULT";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_RESULT_CODE = "result_code";
    public static final String EXTRA_CONTENT = "content";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_COMMAND_RESULT.equals(intent.getAction())) {
            onCommandResult(context, new XPushCommand(intent.getIntExtra(EXTRA_TYPE, 0),
                    intent.getIntExtra(EXTRA_RESULT_CODE, -1), intent.getStringExtra(EXTRA_CONTENT)));
        }
    }

    public void onNotificationClick(Context context, XPushMsg msg) {
    }

    public void onCommandResult(Context context, XPushCommand command) {
    }
}
