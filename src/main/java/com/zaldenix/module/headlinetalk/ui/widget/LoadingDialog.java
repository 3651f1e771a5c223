/*
 * Shows a loading dialog on a transparent window, with a default loading string that setMessage
 * can replace. Touches outside the dialog do not dismiss it, and setMessage returns the dialog so
 * it can be chained before show().
 */
package com.zaldenix.module.headlinetalk.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.zaldenix.module.headlinetalk.R;

public class LoadingDialog extends Dialog {

    TextView mTextTv;

    public LoadingDialog(Context context) {
        super(context, R.style.DialogTheme);
        // The transparent background means only the inflated layout's own content is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.headlinetalk_dialog_loading);
        // findViewById can find the text view only after setContentView, so these steps must keep
        // this order.
        mTextTv = findViewById(R.id.loading_tv);
        setCanceledOnTouchOutside(false);
        mTextTv.setText(context.getString(R.string.headline_loading));
    }

    public LoadingDialog setMessage(String msg) {
        mTextTv.setText(msg);
        return this;
    }
}
