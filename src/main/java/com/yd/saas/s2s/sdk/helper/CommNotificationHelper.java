/*
 * Creates one low-importance channel and a reusable builder, then posts every progress update
 * under one fixed id. Each update replaces the previous notification, and cancel removes it.
 */
package com.yd.saas.s2s.sdk.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * The notification that shows an apk download's progress.
 */
public class CommNotificationHelper {
    private static final String CHANNEL = "adsaas_download";
    /**
     * Every instance shares this id, so updates from any instance replace the same notification.
     */
    private static final int ID = 0x5a5;
    private final NotificationManager manager;
    private final NotificationCompat.Builder builder;

    public CommNotificationHelper(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating an existing channel again leaves it as it is.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Downloads", NotificationManager.IMPORTANCE_LOW));
        }
        builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("Downloading")
                .setOnlyAlertOnce(true);
    }

    /**
     * Because of setOnlyAlertOnce, only the first post alerts; later updates change the
     * notification silently.
     */
    public void updateProgress(int percent) {
        // The maximum is 100, so percent is read as 0 to 100: 42 shows the bar at 42 with the text
        // "42%".
        builder.setProgress(100, percent, false).setContentText(percent + "%");
        manager.notify(ID, builder.build());
    }

    public void cancel() {
        manager.cancel(ID);
    }
}
