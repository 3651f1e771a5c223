/*
 * Builds its layout in code: a spinner followed by a text view in a horizontal row padded by 16
 * dp. setContent changes the text and returns the dialog so calls can be chained, for example with
 * show().
 */
package com.zaldenix.widget.wd;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dialog with a spinner and a line of text, shown while something loads or is sent.
 */
public class WaitDialog extends Dialog {

    private final TextView mContentTv;

    public WaitDialog(Context context) {
        super(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        mContentTv = new TextView(context);
        mContentTv.setPadding(padding, 0, 0, 0);
        layout.addView(mContentTv);
        setContentView(layout);
        // A touch outside doesn't dismiss it, but the back key still can, because cancelable keeps
        // the Dialog default.
        setCanceledOnTouchOutside(false);
    }

    public WaitDialog setContent(String content) {
        mContentTv.setText(content);
        return this;
    }
}
