/*
 * Gathers static helpers for the audio and video screens, and none of them keep state between
 * calls. They format a millisecond position as minutes and seconds, show a dialog that closes its
 * activity, extract a zip archive into a folder, open a share panel, stamp study records with
 * start and end times, and choose a device identifier. unzip runs checkEntryName on each entry
 * before writing it and uses getFileName to build output paths.
 */
package com.zaldenix.imooclib.ui.av;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.appcompat.app.AlertDialog;

import com.zaldenix.imooclib.Constant;
import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.model.StudyRecord;
import com.zaldenix.share.ShareExecutor;
import com.zaldenix.share.ShareListener;
import com.zaldenix.share.ShareObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import timber.log.Timber;

/**
 * 音视频通用的工具类
 */

class Util {

    /**
     * Truncates milliseconds to whole seconds before splitting, so 125430 becomes 125 seconds and
     * "02:05". Minutes have no cap, so 6000000 gives "100:00".
     */
    static String formatTime(int mTime) {
        int time = mTime / 1000;
        int minute = time / 60;
        int second = time % 60;
        return String.format(Locale.CHINA, "%02d:%02d", minute, second);
    }

    /**
     * The button only dismisses the dialog, and the dismiss listener finishes the activity, so
     * closing the dialog by the button or by cancelling also ends the activity.
     */
    static void showFinishDialog(final Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        activity.finish();
                    }
                })
                .create()
                .show();
    }

    /**
     * Extracts every entry of the archive under destFile, making folders for directory entries and
     * writing files for the rest. Each entry's path is checked first, and the IOException from
     * checkEntryName stops extraction at the first entry that resolves outside destFile.
     */
    public static void unzip(File file, String destFile) throws IOException {
        ZipFile zipFile = new ZipFile(file);
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        InputStream fileStream;
        FileOutputStream outputStream;
        ReadableByteChannel readableByteChannel;
        FileChannel fileChannel;
        while (entries.hasMoreElements()) {
            ZipEntry ze = entries.nextElement();
            checkEntryName(destFile, ze.getName());
            if (ze.isDirectory()) {
                Timber.d("isDirectory_upZipFile ze.getName() = %s", ze.getName());
                String str = destFile + "/" + ze.getName();
                // Directory paths are re-encoded to ISO-8859-1 bytes and decoded as GB2312 before
                // the folder is made; file paths in the other branch skip this step.
                str = new String(str.getBytes("8859_1"), "GB2312");
                Timber.d("upZipFile str = %s", str);
                File tmpFile = new File(str);
                tmpFile.mkdir();
            } else {
                Timber.d("upZipFile ze.getName() = %s", ze.getName());
                fileStream = zipFile.getInputStream(ze);
                outputStream = new FileOutputStream(getFileName(destFile, ze.getName()));
                readableByteChannel = Channels.newChannel(fileStream);
                fileChannel = outputStream.getChannel();
                // Copies bytes from the entry stream into the new file from position 0, using
                // fileStream.available() as the byte count.
                fileChannel.transferFrom(readableByteChannel, 0, fileStream.available());
                fileStream.close();
                outputStream.close();
            }
        }
        zipFile.close();
    }

    /**
     * Resolves both paths canonically, which collapses ".." and follows symbolic links, then
     * requires the target to be the folder itself or inside it. The separator is appended to the
     * prefix so that a sibling such as /data/out2 does not pass as part of /data/out. For example,
     * base /data/out with name ../x resolves to /data/x and throws.
     */
    private static void checkEntryName(String base, String name) throws IOException {
        File dir = new File(base).getCanonicalFile();
        File target = new File(dir, name).getCanonicalFile();
        String prefix = dir.getPath().endsWith(File.separator) ? dir.getPath() : dir.getPath() + File.separator;
        if (!target.equals(dir) && !target.getPath().startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the destination folder: " + name);
        }
    }

    /**
     * Creates the destination folder if it is missing (one level only) and joins the entry name
     * with "/" to form the output file.
     */
    private static File getFileName(String path, String fileName) {
        File temp = new File(path);
        if (!temp.exists()) {
            temp.mkdir();
        }
        fileName = path + "/" + fileName;
        return new File(fileName);
    }

    /**
     * 显示分享选项框
     */
    public static void showShare(Context context, String title, String shareUrl,
                                 String imgUrl, String content, String desc, String sentence) {
        // Only the title, content, URL and image go into the shared object, which is sent with the
        // "webpage" type. Errors are logged as warnings; completion and cancel are ignored.
        ShareObject shareObject = new ShareObject()
                .setTitle(title)
                .setText(content)
                .setShareUrl(shareUrl)
                .setImageUrl(imgUrl);
        ShareExecutor.getInstance().oneKeyShare(context, shareObject, "webpage", new ShareListener() {
            @Override
            public void onComplete(String platform, HashMap<String, Object> data) {
            }

            @Override
            public void onError(String platform, Throwable error, HashMap<String, Object> data) {
                Timber.w("oks onError: %s", error.getMessage());
            }

            @Override
            public void onCancel(String platform, HashMap<String, Object> data) {
                // do nothing
            }
        });
    }

    /**
     * Builds a new record for the lesson and user and stamps startTime with the current time,
     * formatted by Constant.SDF.
     */
    public static StudyRecord initialize(int lessonId, String lesson, int uid) {
        StudyRecord record = new StudyRecord();
        record.lessonId = lessonId;
        record.uid = uid;
        record.lesson = lesson;
        record.startTime = Constant.SDF.format(new Date());
        return record;
    }

    /**
     * Changes and returns the same record, setting the end flag and stamping endTime in the same
     * format as initialize.
     */
    public static StudyRecord accomplish(StudyRecord record, String endFlag) {
        record.endFlag = endFlag;
        record.endTime = Constant.SDF.format(new Date());
        return record;
    }

    /**
     * From API 29 the result is ANDROID_ID. Below that it starts from Build.SERIAL, which is
     * returned unchanged when READ_PHONE_STATE is not granted, when the telephony service is null,
     * or when the lookup throws.
     */
    public static String getDeviceId(Context context) {
        if (Build.VERSION.SDK_INT >= 29) {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        String deviceId = Build.SERIAL;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (context.checkSelfPermission(permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return deviceId;
        }
        if (telephonyManager != null) {
            try {
                // When a device id is present, API 26 and above read it through getImei and older
                // levels through getDeviceId; when it is null, ANDROID_ID is used instead.
                if (telephonyManager.getDeviceId() != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        deviceId = telephonyManager.getImei();
                    } else {
                        deviceId = telephonyManager.getDeviceId();
                    }
                } else {
                    deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            } catch (Exception e) {
                Timber.e(e);
            }
        }
        return deviceId;
    }

}
