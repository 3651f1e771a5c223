/*
 * Registers one high-importance notification channel for the app's push messages, with badge,
 * lights and vibration turned on. On devices below Android 8.0 it does nothing, because
 * notification channels only exist from that API level.
 */
package com.zaldenix.pushlib;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 * 通知渠道
 */
public class PushChannel {

    /**
     * 插件通知渠道提交
     */
    public static void notifyChannel(Context context){
        // NotificationChannel only exists from API 26. Older devices skip channel setup entirely,
        // so the guarded private method is never reached there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel("zaldenix", "zaldenix", NotificationManager.IMPORTANCE_HIGH, context);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void createNotificationChannel(String channelId, String channelName, int importance, Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.setShowBadge(true);
        channel.setDescription("消息通知");
        channel.enableLights(true);
        // 开启震动
        channel.enableVibration(true);
        channel.setShowBadge(true);
        channel.setLightColor(Color.GREEN);
        notificationManager.createNotificationChannel(channel);
    }
}
