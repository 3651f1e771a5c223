package com.zaldenix.module.toolbox;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 导出文件、偏好的工具类
 */
public class ExportUtil {

    /**
     * 导出数据库的通用接口
     *
     * @param packageName 项目包名
     * @param dbName      数据库名
     * @param dstFilePath 描述要合并的文件路径名
     */
    public static void exportDB(String packageName, String dbName, String dstFilePath) {
        // With the usual data directory "/data", this resolves to
        // /data/data/<package>/databases/<db>.
        String srcFilePath = "/data" + Environment.getDataDirectory().getAbsolutePath() +
                "/" + packageName + "/databases/" + dbName;
        export(srcFilePath, dstFilePath);
    }

    /**
     * 导出偏好的通用接口
     *
     * @param packageName    项目包名
     * @param preferenceName 偏好名
     * @param dstFilePath    描述要合并的文件路径名
     */
    public static void exportPreference(String packageName, String preferenceName, String dstFilePath) {
        // Resolves under shared_prefs. The preference name must include its file extension.
        String srcFilePath = "/data" + Environment.getDataDirectory().getAbsolutePath() +
                "/" + packageName + "/shared_prefs/" + preferenceName;
        export(srcFilePath, dstFilePath);
    }

    /**
     * 导出文件的通用接口
     *
     * @param srcFilePath 源文件路径名
     * @param dstFilePath 目标文件路径名
     */
    public static void export(String srcFilePath, String dstFilePath) {
        File srcFile = new File(srcFilePath);
        File dstFile = new File(dstFilePath);
        try {
            MergeHelper.merge(dstFile, srcFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
