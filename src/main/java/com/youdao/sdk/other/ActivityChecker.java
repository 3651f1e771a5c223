/*
 * Checks at runtime whether the SDK's activities are declared in the host app's manifest, and
 * warns when they are not. The required list is built once in the static initializer and holds the
 * SDK browser activity only when the SDK browser option is on. checkActivities passes that list to
 * verifyActivities, which asks findMissingActivities for the classes that do not resolve. For
 * those, it shows a toast in debuggable apps and logs the names through logMissingActivities.
 */
package com.youdao.sdk.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.widget.Toast;

import com.youdao.sdk.common.YouDaoAd;
import com.youdao.sdk.common.YouDaoBrowser;
import com.youdao.sdk.common.logging.YouDaoLog;

import java.util.ArrayList;
import java.util.List;

public class ActivityChecker {
    public static final List<Class<? extends Activity>> activityClasses = new ArrayList<>(4);

    public static final List<Class<? extends Activity>> requiredActivityClasses;

    static {
        // The option is read once, when the class is first loaded, so turning it on later adds the
        // browser to neither list.
        if (YouDaoAd.getYouDaoOptions().isSdkBrowserOpenLandpageEnabled()) {
            activityClasses.add(YouDaoBrowser.class);
        }
        requiredActivityClasses = new ArrayList<>(1);
        if (YouDaoAd.getYouDaoOptions().isSdkBrowserOpenLandpageEnabled()) {
            requiredActivityClasses.add(YouDaoBrowser.class);
        }
    }

    public static void checkActivities(Context context) {
        verifyActivities(context, requiredActivityClasses);
    }

    /**
     * The debuggable flag is read from the app's ApplicationInfo; a null context or a null info
     * counts as not debuggable.
     */
    public static boolean isDebuggable(final Context context) {
        if (context != null && context.getApplicationInfo() != null) {
            return CommonUtils.bitMaskContainsFlag(context.getApplicationInfo().flags, ApplicationInfo.FLAG_DEBUGGABLE);
        }
        return false;
    }

    public static void verifyActivities(final Context context, final List<Class<? extends Activity>> requiredActivities) {
        if (context == null) {
            return;
        }

        final List<String> unregisteredActivities = findMissingActivities(context, requiredActivities);
        // Nothing is shown or logged when every class resolves or the list is empty.
        if (unregisteredActivities.isEmpty()) {
            return;
        }

        // The toast needs both a debuggable app and the browser option, while the log warning
        // below is written whenever this point is reached.
        if (isDebuggable(context) && YouDaoAd.getYouDaoOptions().isSdkBrowserOpenLandpageEnabled()) {
            String toastText = "ERROR: YOUR YOUDAO INTEGRATION IS INCOMPLETE.\n" +
                    "Check logcat and update your AndroidManifest.xml with the correct activities.";
            Toast toast = Toast.makeText(context, toastText, Toast.LENGTH_LONG);
            toast.setGravity(7, 0, 0);
            toast.show();
        }

        logMissingActivities(unregisteredActivities);
    }

    public static List<String> findMissingActivities(final Context context, final List<Class<? extends Activity>> requiredActivities) {
        final List<String> unregisteredActivities = new ArrayList<>();
        for (final Class<? extends Activity> activityClass : requiredActivities) {
            // An explicit Intent for the class resolves only when the activity is declared in the
            // manifest, so a false result marks the class name as missing.
            if (!UrlOpenHelper.canHandleIntent(context, new Intent(context, activityClass))) {
                unregisteredActivities.add(activityClass.getName());
            }
        }
        return unregisteredActivities;
    }

    /**
     * Builds one warning text with each missing name on its own tab-indented line between a fixed
     * header and footer.
     */
    public static void logMissingActivities(final List<String> missingActivities) {
        final StringBuilder logTextBuilder = new StringBuilder("AndroidManifest permissions for the following required Youdao activities are missing:\n");
        for (final String activity : missingActivities) {
            logTextBuilder.append("\n\t").append(activity);
        }
        String logText = logTextBuilder.append("\n\nPlease update your manifest to include them.")
                .toString();
        YouDaoLog.w(logText);
    }
}
