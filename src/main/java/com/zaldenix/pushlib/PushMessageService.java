/*
 * Receives command, app and SptData messages from the heytap push SDK by overriding its
 * PushService callbacks. Each override first forwards the message to the superclass handler.
 */
package com.zaldenix.pushlib;

import android.content.Context;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.mode.AppMessage;
import com.heytap.mcssdk.mode.CommandMessage;
import com.heytap.mcssdk.mode.SptDataMessage;

public class PushMessageService extends PushService {

    @Override
    public void processMessage(Context context, CommandMessage commandMessage) {
        super.processMessage(context, commandMessage);
    }

    @Override
    public void processMessage(Context context, AppMessage appMessage) {
        super.processMessage(context, appMessage);

        appMessage.getContent();
    }

    @Override
    public void processMessage(Context context, SptDataMessage sptDataMessage) {
        // Unlike the other two handlers, this one passes the application context to the superclass
        // instead of the incoming context.
        super.processMessage(context.getApplicationContext(), sptDataMessage);

        sptDataMessage.getContent();
    }
}
