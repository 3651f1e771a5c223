/*
 * Public entry point: init must run before a UniversityPickerDialog is built, since that dialog
 * calls DBManager.getInstance.
 */
package com.zaldenix.widget.unipicker;

import android.content.Context;

public class IUniversityPicker {

    public static void init(Context context) {
        DBManager.init(context);
    }

}
