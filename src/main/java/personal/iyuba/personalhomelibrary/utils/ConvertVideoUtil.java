/*
 * Copies a picked video file to a target path on a worker thread, then on the UI thread tells the
 * caller which path to use: the copy when it succeeded, the source when copying threw. Both public
 * entry points share one private routine. A separate check compares a file's length with 25 MiB.
 */
package personal.iyuba.personalhomelibrary.utils;

import android.app.Activity;
import com.zaldenix.widget.wd.WaitDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Prepares a picked video for sending. No video encoder is at hand, so both presets write the
 * video to the output path unchanged, off the main thread, while the dialog shows.
 */
public class ConvertVideoUtil {

    public interface OnConvertFinished {
        void onFinished(String outputPath);
    }

    private static final long LIMIT = 25L * 1024 * 1024;

    public static boolean biggerThan25M(File file) {
        // Strictly greater, so a file of exactly 26,214,400 bytes passes; File.length() gives 0
        // for a missing file, so that returns false too.
        return file.length() > LIMIT;
    }

    public static void convertVideoHigh(Activity activity, String src, String dst, WaitDialog dialog,
                                        OnConvertFinished callback) {
        convert(activity, src, dst, dialog, callback);
    }

    /**
     * Same routine as the high preset; the preset chooses nothing here.
     */
    public static void convertVideoMedium(Activity activity, String src, String dst, WaitDialog dialog,
                                          OnConvertFinished callback) {
        convert(activity, src, dst, dialog, callback);
    }

    private static void convert(final Activity activity, final String src, final String dst,
                                final WaitDialog dialog, final OnConvertFinished callback) {
        if (dialog != null) {
            dialog.show();
        }
        // callback must not be null, since it is called on every path; activity is held by this
        // thread until the copy ends.
        new Thread(() -> {
            boolean ok = true;
            try (FileChannel in = new FileInputStream(src).getChannel();
                 FileChannel out = new FileOutputStream(dst).getChannel()) {
                // Copies the source's full size from position 0; opening the FileOutputStream has
                // already truncated any older file at dst.
                out.transferFrom(in, 0, in.size());
            } catch (IOException e) {
                e.printStackTrace();
                ok = false;
            }
            // On failure the original path is handed back instead of dst; for example, an
            // unreadable src yields src itself.
            final String result = ok ? dst : src;
            // Dismissing the dialog and calling back both run on the UI thread, in that order.
            activity.runOnUiThread(() -> {
                if (dialog != null) {
                    dialog.dismiss();
                }
                callback.onFinished(result);
            });
        }).start();
    }
}
