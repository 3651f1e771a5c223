/*
 * Downloads a picture through Glide on a new thread, inserts it into MediaStore's image
 * collection, and posts a short toast on the main thread telling whether it worked.
 */
package personal.iyuba.personalhomelibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.bumptech.glide.Glide;

import personal.zaldenix.personalhomelibrary.utils.ToastFactory;

public class SavePhotoUtil {

    /**
     * Fetches the picture at url off the main thread and adds it to the device's pictures; a
     * toast tells how it went.
     */
    public static void saveImage(final Context context, final String url) {
        // The application context is held, so that the thread does not keep an activity alive.
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String saved = null;
            try {
                // get() blocks this worker thread until the bitmap is loaded or the load throws.
                Bitmap bitmap = Glide.with(app).load(url).asBitmap().into(-1, -1).get();
                // insertImage returns the new entry's uri as a string, or null when the insert
                // fails; the millisecond time makes each title differ.
                saved = MediaStore.Images.Media.insertImage(app.getContentResolver(), bitmap,
                        "personal_" + System.currentTimeMillis(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any exception, or a null from insertImage, counts as a failure.
            final boolean ok = saved != null;
            // Toasts must be shown from the main thread, hence the post.
            main.post(() -> ToastFactory.showShort(app, ok ? "图片已保存" : "保存失败"));
        }).start();
    }
}
