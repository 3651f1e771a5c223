/*
 * Writes bitmaps to disk as JPEG: one method stores a given bitmap, the other reads an image file,
 * decodes it at a reduced size and stores that. Write errors are printed and swallowed, and
 * neither method reports success.
 */
package personal.iyuba.personalhomelibrary.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveImage {

    private static final int MAX_SIDE = 1280;

    /**
     * Quality 100 and no scaling; the bitmap is left as it was.
     */
    public static void save(String path, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes src as a JPEG of quality 80 to target, scaled down by powers of two until its longer
     * side is at most 1280 pixels.
     */
    public static void compress(File src, File target) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the width and height, with no pixel memory allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getAbsolutePath(), options);
        int sample = 1;
        // Example: for 4000 x 3000, 4000/1 and 4000/2 are above 1280 but 4000/4 = 1000, so sample
        // is 4. An undecodable file leaves the sizes at -1 and sample at 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        // Fresh options, so the real decode is not a bounds-only pass.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(src.getAbsolutePath(), options);
        // null when the file can't be decoded; target is then not created.
        if (bitmap == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
