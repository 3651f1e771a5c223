/*
 * Default consent dialog: an AlertDialog with agree and disagree buttons and a text holding
 * tappable links to the terms and privacy pages named in PrivacyManager. Either button saves the
 * choice in PrivacyInfoHelper, closes the dialog, and then runs the matching callback if one was
 * set.
 */
package com.zaldenix.module.privacy;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public class PrivacyHintDialog extends AlertDialog implements IPrivacyHintDialog {
    /**
     * Fetched in the constructor, so PrivacyInfoHelper must be initialised before this dialog is
     * created.
     */
    private final PrivacyInfoHelper mInfoHelper;
    private Runnable mAgreeListener;
    private Runnable mDisagreeListener;

    @Override
    public void setOnAgreeListener(Runnable r) {
        mAgreeListener = r;
    }

    @Override
    public void setOnDisagreeListener(Runnable r) {
        mDisagreeListener = r;
    }

    public PrivacyHintDialog(Context context) {
        super(context);
        // Touches outside the dialog do not dismiss it, so the user has to pick a button.
        setCanceledOnTouchOutside(false);
        mInfoHelper = PrivacyInfoHelper.getInstance();
        setupContent();
    }

    protected void setupContent() {
        setTitle(R.string.iyum_privacy_protect_hint);
        setButton(AlertDialog.BUTTON_POSITIVE,
                getContext().getString(R.string.iyum_privacy_agree),
                this::clickAgree);
        setButton(AlertDialog.BUTTON_NEGATIVE,
                getContext().getString(R.string.iyum_privacy_disagree),
                this::clickDisagree);
        final View partialView = LayoutInflater
                .from(getContext())
                .inflate(R.layout.partial_privacy_hint, null);
        final TextView textHint = partialView.findViewById(R.id.text_hint);
        // The links are read from PrivacyManager while the content is built, so they must be set
        // before the dialog is constructed.
        textHint.setText(Html.fromHtml(
                "1.为了更方便您使用我们的软件，我们会在您使用的具体功能时申请必要的权限，如摄像头，存储，录音等。<br />"
                        + " 2.使用本app需要您了解并同意"
                        + "<a href=\"" + PrivacyManager.usageUrl + "\">使用条款</a>"
                        + "和"
                        + "<a href=\"" + PrivacyManager.privacyUrl + "\">隐私协议</a>"
                        + "，点击同意即代表您已阅读并同意该协议。"));
        // Without LinkMovementMethod, the anchors would render but would not respond to taps.
        textHint.setMovementMethod(LinkMovementMethod.getInstance());
        setView(partialView);
    }

    @SuppressWarnings("unused")
    protected void clickAgree(DialogInterface dialog, int which) {
        // The choice is saved before dismissing and before the callback runs, so a callback that
        // checks consent already sees true.
        mInfoHelper.putApproved(true);
        dismiss();
        if (mAgreeListener != null) {
            mAgreeListener.run();
        }
    }

    @SuppressWarnings("unused")
    protected void clickDisagree(DialogInterface dialog, int which) {
        // Disagreeing stores false explicitly, so a later check shows the dialog again.
        mInfoHelper.putApproved(false);
        dismiss();
        if (mDisagreeListener != null) {
            mDisagreeListener.run();
        }
    }
}
