package personal.iyuba.personalhomelibrary.utils;

import android.content.Context;
import android.content.res.TypedArray;

public class ResourcesUtil {

    /**
     * The resource ids listed in a typed array resource, in order.
     */
    public static int[] fromTypedArray(Context context, int arrayId) {
        TypedArray array = context.getResources().obtainTypedArray(arrayId);
        int[] ids = new int[array.length()];
        for (int i = 0; i < ids.length; i++) {
            // An entry that is not a resource reference gives 0.
            ids[i] = array.getResourceId(i, 0);
        }
        // The array cannot be read after recycle, so every id is copied out first.
        array.recycle();
        return ids;
    }
}
