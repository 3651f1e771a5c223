/*
 * Asks the user to turn on notifications for the app, unless they are already on or the user has
 * chosen not to be asked again. openPush checks NotificationManagerCompat and a flag kept in
 * SPHelper. It then shows an AlertDialog whose buttons open the system notification settings,
 * dismiss the dialog, or clear that flag for good.
 */
package com.zaldenix.pushlib;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;

import com.zaldenix.pushlib.helper.SPHelper;

public class OpenPushSwitch {

    public static void openPush(Context context){
        // The dialog appears only when notifications are off and the stored flag is true; either
        // condition alone suppresses it.
        if (isNotificationEnabled(context)||!SPHelper.getInstance().getShowPushSwitch()) {
            return;
        }

        // AlertDialog.Builder draws with this context, so it has to be an Activity for the dialog
        // to show.
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("您还没有开启消息通知，是否开启？")
                .setPositiveButton("在设置中开启", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        gotoSet(context);

                    }
                })
                .setNeutralButton("取消", null)
                .setNegativeButton("不再提示", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Writing false makes each later openPush return early until the flag is
                        // true again.
                        SPHelper.getInstance().putShowPushSwitch(false);
                    }
                })
                .create()
                .show();
    }
    //是否开启消息通知
    private static boolean isNotificationEnabled(Context context) {
        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
        return managerCompat.areNotificationsEnabled();
    }

    //跳转消息通知设置页面
    private static void gotoSet(Context context) {
        Intent intent = new Intent();
        // Both branches use the same settings action. From Android O the package goes in the
        // platform's EXTRA_APP_PACKAGE; below it, it goes in the plain app_package and app_uid
        // extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            //其他低版本或者异形
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        }
        // NEW_TASK lets the settings screen start even when context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
