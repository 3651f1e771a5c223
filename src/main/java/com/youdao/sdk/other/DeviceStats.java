/*
 * Reads device memory figures from ActivityManager, and total and free space for the data and
 * external storage directories from StatFs. Each figure comes back as a decimal byte count
 * followed by "B". Every method is static and keeps no state, and getMemoryStats calls
 * getTotalMemory for its first slot, so memory is queried twice per call.
 */
package com.youdao.sdk.other;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class DeviceStats {
    /**
     * Fills a fixed four-slot array: total memory, available memory, the low-memory threshold, and
     * "true" or "false" for the low-memory flag; for example an available value of 1073741824
     * becomes "1073741824B".
     */
    public static String[] getMemoryStats(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        String[] stats = new String[4];
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        String availableMemory = String.format("%dB", memoryInfo.availMem);
        String thresholdMemory = String.format("%dB", memoryInfo.threshold);
        boolean lowMemory = memoryInfo.lowMemory;
        stats[0] = getTotalMemory(context);
        stats[1] = availableMemory;
        stats[2] = thresholdMemory;
        stats[3] = Boolean.toString(lowMemory);

        return stats;
    }

    public static String[] getDataStorageStats(Context context) {
        File path = Environment.getDataDirectory();
        StatFs statFs = new StatFs(path.getPath());
        long blockCount = statFs.getBlockCountLong();
        long blockSize = statFs.getBlockSizeLong();
        long availableBlocks = statFs.getAvailableBlocksLong();
        // Sizes are block size times block count; 4096-byte blocks with 1000 of them free give
        // "4096000B". The array holds the total first, then the available space.
        String dataTotalSize = String.format("%dB", blockSize * blockCount);
        String dataAvailableSize = String.format("%dB", blockSize * availableBlocks);
        return new String[]{dataTotalSize, dataAvailableSize};
    }

    public static String[] getExternalStorageStats(Context context) {
        File path = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(path.getPath());
        long blockCount = statFs.getBlockCountLong();
        long blockSize = statFs.getBlockSizeLong();
        long availableBlocks = statFs.getAvailableBlocksLong();
        // Same layout and arithmetic as the data-directory method, applied to the external storage
        // root.
        String dataTotalSize = String.format("%dB", blockSize * blockCount);
        String dataAvailableSize = String.format("%dB", blockSize * availableBlocks);
        return new String[]{dataTotalSize, dataAvailableSize};
    }

    public static String getTotalMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        long totalMemory = memoryInfo.totalMem;
        return String.format("%dB", totalMemory);
    }
}
