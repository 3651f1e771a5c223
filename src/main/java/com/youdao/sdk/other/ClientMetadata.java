/*
 * Keeps one lazily created instance per process that holds the application context and a battery
 * helper registered once at creation. Each getter reads the system afresh on every call, so values
 * such as orientation, network type or screen size reflect the moment of the call. Failures in
 * package lookup end in null, and failures in network lookup end in null, UNKNOWN or 0.
 */
package com.youdao.sdk.other;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.TimeZone;

/**
 * What ad requests report about the app and the device, read from the system when asked. One
 * instance per process.
 */
public class ClientMetadata {
    public static final String SDK_VERSION = "4.0";

    public enum NetworkType {
        UNKNOWN, ETHERNET, WIFI, MOBILE;

        @Override
        public String toString() {
            // The value sent is the ordinal as text: UNKNOWN "0", ETHERNET "1", WIFI "2", MOBILE
            // "3". Reordering the constants changes what is reported.
            return String.valueOf(ordinal());
        }
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ClientMetadata sInstance;
    private final Context mContext;
    private final BatteryHelper mBatteryHelper = new BatteryHelper();

    private ClientMetadata(Context context) {
        // The application context is held so the process-wide instance keeps no Activity alive.
        // The given context is used only when it has none.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Registered only once, since the constructor runs only inside the locked null check.
        mBatteryHelper.registerReceiver(mContext);
    }

    /**
     * Only the first call's context is used; the contexts of later calls are ignored.
     */
    public static ClientMetadata getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ClientMetadata.class) {
                if (sInstance == null) {
                    sInstance = new ClientMetadata(context);
                }
            }
        }
        return sInstance;
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private DisplayMetrics metrics() {
        return mContext.getResources().getDisplayMetrics();
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public String getPackageName() {
        return mContext.getPackageName();
    }

    public String getAppVersion() {
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getDeviceProduct() {
        return Build.PRODUCT;
    }

    /**
     * "pad" on a large screen, else "phone".
     */
    public String getDeviceType() {
        // The size bits of screenLayout are masked out. LARGE and XLARGE (e.g. 4 >= 3) give "pad".
        // SMALL, NORMAL and UNDEFINED give "phone".
        int size = mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "pad" : "phone";
    }

    public String getOsVersionRelease() {
        return Build.VERSION.RELEASE;
    }

    public String getOsVersionSdk() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * The Android id; the device ids below are the same, as apps may read no other.
     */
    public String getUdid() {
        // Can be null when the setting is unavailable.
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getAuid() {
        return getUdid();
    }

    public String getImei() {
        return "";
    }

    public boolean isAdTrackingLimited() {
        return false;
    }

    public String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public String getIsoCountryCode() {
        String iso = telephony() == null ? null : telephony().getNetworkCountryIso();
        // With no network country, falls back to the default locale's country, lower-cased with
        // Locale.US so that, for example, "US" becomes "us" in any locale.
        return iso == null || iso.isEmpty() ? Locale.getDefault().getCountry().toLowerCase(Locale.US) : iso;
    }

    /**
     * "l" in landscape, "p" in portrait, "s" when square, "u" when unknown.
     */
    public String getOrientation() {
        switch (mContext.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                return "l";
            case Configuration.ORIENTATION_PORTRAIT:
                return "p";
            case Configuration.ORIENTATION_SQUARE:
                return "s";
            default:
                return "u";
        }
    }

    public float getDensity() {
        return metrics().density;
    }

    public int getDensityDpi() {
        return metrics().densityDpi;
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    public String getNetworkOperator() {
        return telephony() == null ? null : telephony().getNetworkOperator();
    }

    public String getNetworkOperatorName() {
        return telephony() == null ? null : telephony().getNetworkOperatorName();
    }

    private NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // A SecurityException, for example without the network state permission, is treated
            // like having no network.
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    public NetworkType getNetworkType() {
        NetworkInfo info = activeNetwork();
        // A network that exists but is not connected counts as UNKNOWN.
        if (info == null || !info.isConnected()) {
            return NetworkType.UNKNOWN;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.ETHERNET;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.MOBILE;
            // Any other connection type, for example Bluetooth or VPN, is reported as UNKNOWN.
            default:
                return NetworkType.UNKNOWN;
        }
    }

    public int getNetworkSubtype() {
        NetworkInfo info = activeNetwork();
        // 0 when there is no active network.
        return info == null ? 0 : info.getSubtype();
    }

    /**
     * Boot time in seconds since the epoch.
     */
    public String getBootMark() {
        // Wall-clock now minus time since boot gives the boot instant. For example, 1,000,000,000
        // ms now minus 400,000,000 ms elapsed gives 600,000 s. Integer division drops the
        // milliseconds.
        return String.valueOf((System.currentTimeMillis() - android.os.SystemClock.elapsedRealtime()) / 1000);
    }

    /**
     * When the app was last updated, in seconds since the epoch.
     */
    public String getUpdateMark() {
        try {
            // lastUpdateTime is in milliseconds; any lookup failure gives null.
            return String.valueOf(mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).lastUpdateTime / 1000);
        } catch (Exception e) {
            return null;
        }
    }

    public BatteryHelper getBatteryHelper() {
        return mBatteryHelper;
    }

    public String[] getRam() {
        return DeviceStats.getMemoryStats(mContext);
    }

    public String[] getRom() {
        return DeviceStats.getDataStorageStats(mContext);
    }

    public String[] getSdCard() {
        return DeviceStats.getExternalStorageStats(mContext);
    }
}
