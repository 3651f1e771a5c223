/*
 * Reports device memory and storage sizes as readable strings. RAM figures come from
 * ActivityManager.MemoryInfo. Disk figures come from StatFs on the data directory and on external
 * storage, multiplying block count by block size before formatting with the platform Formatter.
 */
package com.zaldenix.sdk.other;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.File;

/**
 * 系统存储信息设置类
 */
public class StorageUtil {

    /**
     * 获取内存RAM信息
     *
     * @return String[] 内存信息
     */
    public static String[] getMemorySizeInfo(Context context) {
        ActivityManager activityManager =
            (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Slot order: 0 total RAM, 1 available RAM, 2 low-memory threshold, 3 the lowMemory flag
        // as "true" or "false".
        String[] info = new String[4];

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        String availMem = Formatter.formatFileSize(context, memoryInfo.availMem);
        String threshold = Formatter.formatFileSize(context, memoryInfo.threshold);
        boolean lowMemory = memoryInfo.lowMemory;

        // The total comes from a second getMemoryInfo call, so slot 0 and the other slots are two
        // snapshots taken moments apart.
        info[0] = getTotalMemorySize(context);
        info[1] = availMem;
        info[2] = threshold;
        info[3] = Boolean.toString(lowMemory);
        return info;
    }

    /**
     * Get total physical memory in ram
     *
     * @return 内存RAM大小信息
     */
    private static String getTotalMemorySize(Context context) {
        ActivityManager activityManager =
            (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // totalMem is a byte count that Formatter scales to a unit, so about 3,000,000,000 bytes
        // shows as roughly 3 GB.
        return Formatter.formatFileSize(context, memoryInfo.totalMem);
    }

    /**
     * 获取系统Rom信息
     *
     * @return String[] Rom信息
     */
    public static String[] getRomSizeInfo(Context context) {
        // Index 0 is the total size of the volume, and index 1 is the space available to the app.
        String[] info = new String[2];
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // The long getters prevent int overflow: 30,000,000 blocks of 4096 bytes is
        // 122,880,000,000 bytes, far beyond the int range.
        long blockCount = stat.getBlockCountLong();
        long blockSize = stat.getBlockSizeLong();
        long availableBlockCount = stat.getAvailableBlocksLong();
        info[0] = Formatter.formatFileSize(context, blockCount * blockSize); // Total
        info[1] = Formatter.formatFileSize(context, blockSize * availableBlockCount); // Availble
        return info;
    }

    /**
     * 获取反馈SD卡存储信息
     *
     * @param context 上下文参数
     * @return SD卡信息
     */
    public static String[] getSDCardSizeInfo(Context context) {
        String[] info = new String[2];
        // Same calculation as getRomSizeInfo, applied to the primary external storage directory.
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockCount = stat.getBlockCountLong();
        long blockSize = stat.getBlockSizeLong();
        long availableBlockCount = stat.getAvailableBlocksLong();
        info[0] = Formatter.formatFileSize(context, blockCount * blockSize); // Total
        info[1] = Formatter.formatFileSize(context, blockSize * availableBlockCount); // Availble
        return info;
    }
}
