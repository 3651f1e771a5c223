/*
 * Gathers device, app, screen and network facts into the JSON objects that ad requests carry, and
 * holds the SDK-wide switches and identifiers that decide which of them go in. Every context-based
 * lookup reads the static context given by setContext. While it is unset, each lookup returns 0, 1
 * or an empty value, or skips its part, so setContext must come first for the facts to be real.
 * The touch and bitmap helpers work on a view tree that getAllChildren walks depth first.
 */
package com.yd.saas.config.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import timber.log.Timber;

/**
 * Device, app and screen facts for the SDK's requests, the privacy switches set at init, and small
 * view helpers.
 */
public class DeviceUtil {
    /**
     * Null until setContext; each lookup below either checks for that or catches the resulting
     * failure.
     */
    private static Context sContext;

    /**
     * Filled at SDK init and copied into every getAppInfo result; empty values are still sent.
     */
    public static String appId = "";
    public static String channelId = "";
    public static String subChannel = "";
    public static Map<String, Object> customMap = new HashMap<>();

    /**
     * Privacy switches: when one is false, getDeviceInfo leaves out the matching identifier. In
     * this class only the Android id, IMEI and MAC switches are checked.
     */
    public static boolean isCanUseAndroid = true;
    public static boolean isCanUseIMEI = true;
    public static boolean isCanUseMac = true;
    public static boolean isCanUseIMSI = true;
    public static boolean isCanUseLocation = true;
    /**
     * When false, the matching network's holder skips its set-up; KSAdManagerHolder checks
     * isInitializeKS this way.
     */
    public static boolean isInitializeGDT = true;
    public static boolean isInitializeKS = true;
    public static boolean isInitializeBD = true;
    public static boolean isInitializeCSJ = true;
    public static boolean isInitializeQTT = true;
    /** Personalized ads allowed; changed through AdPersonalizedManager. */
    public static boolean personalizedState = true;

    /**
     * Cached identifiers. An isGet flag marks a lookup as done so it isn't repeated, even when it
     * returned null or empty.
     */
    public static String deviceImei = "";
    public static String deviceAndroidID = "";
    public static String deviceMac = "";
    public static boolean isGetImei;
    public static boolean isGetAndroidID;
    public static boolean isGetMac;

    public static void setContext(Context context) {
        sContext = context;
    }

    /**
     * Screen size in pixels from the context's display metrics; 0 before setContext.
     */
    public static int getMobileWidth() {
        return sContext == null ? 0 : sContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getMobileHeight() {
        return sContext == null ? 0 : sContext.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Falls back to 1, so dp and px convert one to one before setContext.
     */
    private static float density() {
        return sContext == null ? 1f : sContext.getResources().getDisplayMetrics().density;
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel: at density 2.75, 10 dp gives 27.5
     * + 0.5, which is 28 px.
     */
    public static int dip2px(float dp) {
        return (int) (dp * density() + 0.5f);
    }

    /**
     * Same rounding the other way: 28 px at density 2.75 gives 10.18 + 0.5, truncated to 10 dp.
     */
    public static int px2dip(float px) {
        return (int) (px / density() + 0.5f);
    }

    /** Milliseconds since boot, for response times. */
    public static long getBootTime() {
        // Counts from boot, including deep sleep, and clock changes don't move it, so differences
        // between two reads give true elapsed times.
        return SystemClock.elapsedRealtime();
    }

    /** A request id unique to this call, tied to the placement or tag it is for. */
    public static String getReqID(String key) {
        // A null key becomes empty, so the id then starts with an underscore. The UUID follows as
        // 32 hex digits without dashes: key "p1" gives "p1_" plus 32 hex characters.
        return (key == null ? "" : key) + "_" + UUID.randomUUID().toString().replace("-", "");
    }

    public static String getSysLanguage() {
        Locale locale = Locale.getDefault();
        // Language and country joined by a dash, e.g. "zh-CN"; a locale with no country gives
        // "zh-".
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    public static String getUserAgent() {
        // The runtime's default HTTP agent property, or empty when it is unset.
        return System.getProperty("http.agent", "");
    }

    public static String getAppName() {
        if (sContext == null) {
            return "";
        }
        ApplicationInfo info = sContext.getApplicationInfo();
        CharSequence label = sContext.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    /** "0" without a network, else "wifi", "mobile" or the type's name. */
    public static String getNetworkType() {
        try {
            // With no context this line throws, and the catch returns an empty string, which
            // differs from the "0" for no connection.
            ConnectivityManager cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "0";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            // Other connected types, such as ethernet, report the platform's type name.
            return info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : info.getTypeName();
        } catch (Throwable e) {
            Timber.e(e);
            return "";
        }
    }

    public static JSONObject getAppInfo() {
        JSONObject app = new JSONObject();
        try {
            app.putOpt("app_id", appId);
            app.putOpt("channel_id", channelId);
            app.putOpt("sub_channel", subChannel);
            // Without a context only the three ids go in. putOpt skips null values, so a missing
            // versionName leaves no app_version key.
            if (sContext != null) {
                app.putOpt("name", getAppName());
                app.putOpt("package_name", sContext.getPackageName());
                PackageInfo pi = sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
                app.putOpt("app_version", pi.versionName);
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        return app;
    }

    /** Identifiers go in only where the app allows them. */
    @SuppressLint("HardwareIds")
    public static JSONObject getDeviceInfo() {
        JSONObject device = new JSONObject();
        try {
            device.putOpt("os_type", "android");
            device.putOpt("os_version", Build.VERSION.RELEASE);
            device.putOpt("vendor", Build.MANUFACTURER);
            device.putOpt("model", Build.MODEL);
            device.putOpt("screen_width", getMobileWidth());
            device.putOpt("screen_height", getMobileHeight());
            device.putOpt("network", getNetworkType());
            device.putOpt("language", getSysLanguage());
            device.putOpt("ua", getUserAgent());
            // When allowed, the Android id is read once and the cached value is reused after that.
            // When not allowed, there is no android_id key at all.
            if (isCanUseAndroid) {
                if (!isGetAndroidID && sContext != null) {
                    deviceAndroidID = Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                    isGetAndroidID = true;
                }
                device.putOpt("android_id", deviceAndroidID);
            }
            // IMEI and MAC need both their switch and a non-empty cached value; this class never
            // reads them from the device itself.
            if (isCanUseIMEI && !TextUtils.isEmpty(deviceImei)) {
                device.putOpt("imei", deviceImei);
            }
            if (isCanUseMac && !TextUtils.isEmpty(deviceMac)) {
                device.putOpt("mac", deviceMac);
            }
            // The OAID goes in without any switch.
            device.putOpt("oaid", OaidUtils.getOaid());
        } catch (JSONException e) {
            Timber.e(e);
        }
        return device;
    }

    public static boolean deviceCanHandleIntent(Intent intent) {
        try {
            // False without a context or when the lookup throws; true when at least one activity
            // resolves the intent.
            return sContext != null && !sContext.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
        } catch (Throwable e) {
            return false;
        }
    }

    /** The view and all its descendants, depth first. */
    public static ArrayList<View> getAllChildren(View view) {
        ArrayList<View> all = new ArrayList<>();
        // The view itself comes first, then each child's subtree in child order; a view that isn't
        // a group yields a list of one.
        all.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                all.addAll(getAllChildren(group.getChildAt(i)));
            }
        }
        return all;
    }

    private static boolean isTouchOn(MotionEvent ev, View view) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        // Screen-space bounds from the view's on-screen position and size, compared with raw
        // screen coordinates, so nesting and scrolling don't matter. Left and top edges count as
        // inside; right and bottom edges don't.
        Rect rect = new Rect(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
        return rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }

    /** Whether the touch falls on a text view under group whose text contains text. */
    public static boolean isViewRange(MotionEvent ev, ViewGroup group, String text) {
        for (View v : getAllChildren(group)) {
            // Null text is skipped. Matching is by substring and stops at the first hit in
            // depth-first order.
            if (v instanceof TextView && ((TextView) v).getText() != null
                    && ((TextView) v).getText().toString().contains(text) && isTouchOn(ev, v)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the touch falls on a view under group of the named class. */
    public static boolean isShakeView(MotionEvent ev, ViewGroup group, String className) {
        for (View v : getAllChildren(group)) {
            // Compares the exact runtime class name, so subclasses of the named class don't match.
            if (v.getClass().getName().equals(className) && isTouchOn(ev, v)) {
                return true;
            }
        }
        return false;
    }

    /** Draws the view at the given size into a bitmap. */
    public static Bitmap getViewBitmap(View view, int width, int height) {
        // Sizes below 1 are raised to 1, because a bitmap can't be created with a zero or negative
        // side.
        width = Math.max(width, 1);
        height = Math.max(height, 1);
        // Measure and layout at the exact size before drawing; otherwise the view would draw with
        // whatever size it last had, possibly none.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A copy of bitmap with corners rounded by radius pixels. */
    public static Bitmap bitmapToRoundCorner(Bitmap bitmap, int radius) {
        // ARGB_8888 keeps an alpha channel, so the cut-off corners end up transparent.
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Draws the rounded mask first; SRC_IN then keeps the source pixels only where the mask is
        // opaque, which cuts the corners.
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return out;
    }
}
