package com.youdao.sdk.other;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Small checks the ad requests share: installed apps, location ranking, flags, the wifi MAC.
 */
public class CommonUtils {
    /**
     * 120,000 ms.
     */
    private static final long LOCATION_AGE_LIMIT = 2 * 60 * 1000;

    public static boolean isAppInstalled(String packageName, Context context) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether location ranks above current: any fix beats none; one more than two minutes newer
     * wins, one more than two minutes older loses; otherwise the more accurate (or equally
     * accurate) one wins.
     */
    public static boolean isBetterLocation(Location location, Location current) {
        if (location == null) {
            return false;
        }
        if (current == null) {
            return true;
        }
        // Positive when location is newer. Example: 150 s newer wins outright; 60 s newer leaves
        // it to accuracy.
        long age = location.getTime() - current.getTime();
        if (age > LOCATION_AGE_LIMIT) {
            return true;
        }
        if (age < -LOCATION_AGE_LIMIT) {
            return false;
        }
        // A smaller accuracy value is better; on a tie location wins.
        return location.getAccuracy() <= current.getAccuracy();
    }

    public static boolean bitMaskContainsFlag(int bitMask, int flag) {
        // True when any bit of flag is set, so a multi-bit flag matches on partial overlap.
        return (bitMask & flag) != 0;
    }

    /**
     * The MAC of the wlan0 interface as aa:bb:..., or "" when there is none.
     */
    public static String getMacAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = networkInterface.getHardwareAddress();
                // Other interfaces, and any without a hardware address, are skipped.
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName()) || mac == null) {
                    continue;
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    // A byte formats as unsigned: -1 gives "ff".
                    builder.append(builder.length() > 0 ? ":" : "").append(String.format("%02x", b));
                }
                return builder.toString();
            }
        } catch (Exception ignored) {
        }
        // Also the result when enumerating interfaces throws.
        return "";
    }
}
