/*
 * Holds the detail page size of 16 rows and marks one tab selected while clearing the rest.
 */
package com.zaldenix.module.intelligence.ui;

import android.widget.TextView;

class Util {
    static final int PAGE_SIZE = 16;

    static void selectViews(TextView selected, TextView... others) {
        selected.setSelected(true);

        for (TextView tv : others) {
            tv.setSelected(false);
        }
    }

}
