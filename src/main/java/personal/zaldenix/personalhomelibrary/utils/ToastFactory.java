/*
 * Static wrappers that immediately show an Android Toast, short or long, built from either a
 * literal message or a string resource id.
 */
package personal.zaldenix.personalhomelibrary.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastFactory {
    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The int overload treats id as a string resource id, not as text.
     */
    public static void showShort(Context context, int id) {
        Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showLong(Context context, int id) {
        Toast.makeText(context, id, Toast.LENGTH_LONG).show();
    }
}
