/*
 * Builds its layout in code: a spinner, a title, a message and a hidden button stacked vertically.
 * show(boolean) shows the spinner, hides the button and opens the dialog, which starts out not
 * cancellable. showSuccess or showFailure then hide the spinner and replace the title.
 * showRetryButton finally makes the dialog cancellable and reveals the button, which only
 * dismisses it.
 */
package com.zaldenix.module.headlinetalk.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shown while a dubbing is published: a title, the dubbing's numbers, then success or failure
 * with a retry button that closes the dialog.
 */
public class LoadingAdDialog extends Dialog {
    private final TextView mTitleTv;
    private final TextView mMessageTv;
    private final ProgressBar mProgress;
    private final Button mRetryBtn;

    public LoadingAdDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels, so a density of 2.0 gives 32 px of padding.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        mProgress = new ProgressBar(context);
        mTitleTv = new TextView(context);
        mMessageTv = new TextView(context);
        mRetryBtn = new Button(context);
        mRetryBtn.setText(android.R.string.ok);
        mRetryBtn.setVisibility(View.GONE);
        // Tapping the button only dismisses the dialog and starts no new attempt.
        mRetryBtn.setOnClickListener(v -> dismiss());
        root.addView(mProgress);
        root.addView(mTitleTv);
        root.addView(mMessageTv);
        root.addView(mRetryBtn);
        setContentView(root);
        // Back presses and outside taps are ignored until showRetryButton enables cancelling.
        setCancelable(false);
    }

    public void setTitleText(CharSequence title) {
        mTitleTv.setText(title);
    }

    public void setMessageText(CharSequence message) {
        mMessageTv.setText(message);
    }

    /**
     * The publishing state; isVip is whether the user is spared the ad (no ad is shown here).
     */
    public void show(boolean isVip) {
        // Resetting the spinner and the button lets the same dialog be shown again after an
        // earlier success or failure.
        mProgress.setVisibility(View.VISIBLE);
        mRetryBtn.setVisibility(View.GONE);
        show();
    }

    public void showSuccess(CharSequence title) {
        mProgress.setVisibility(View.GONE);
        mTitleTv.setText(title);
    }

    public void showFailure(String message) {
        mProgress.setVisibility(View.GONE);
        // The failure text goes into the title, while the message line keeps whatever was set
        // before.
        mTitleTv.setText(message);
    }

    public void showRetryButton() {
        setCancelable(true);
        mRetryBtn.setVisibility(View.VISIBLE);
    }
}
