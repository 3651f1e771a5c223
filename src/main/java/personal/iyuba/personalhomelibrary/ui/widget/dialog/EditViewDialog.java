/*
 * Shows a non-cancelable dialog with a title, an optional message, one text field and
 * confirm/cancel buttons, and passes the edited text to an EditDialogCallBack. Callers can use the
 * setters directly or go through the nested Builder, which stores values in EditDialogParams and
 * applies them in create(). Each setter ignores empty input, so the layout's defaults stay. Click
 * handling is attached in show(), and the text given to setEtText is remembered so unchanged input
 * can be rejected.
 */
package personal.iyuba.personalhomelibrary.ui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

public class EditViewDialog {
    private EditDialogCallBack callBack;
    private TextView tvTitle, tvMessage, tvAgree, tvCancel;
    /**
     * Text preset by setEtText; stays null if none was given, and then any non-empty input counts
     * as changed.
     */
    private String oldInput;
    private EditText etInput;
    private Context context;
    private AlertDialog dialog;

    public EditViewDialog(Context context, EditDialogCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
        // Not cancelable, so back and outside taps do nothing and only the two buttons dismiss it.
        dialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_personal, null);
        dialog.setView(view);

        tvTitle = view.findViewById(R.id.tv_title);
        tvMessage = view.findViewById(R.id.tv_message);
        etInput = view.findViewById(R.id.et_input);
        tvAgree = view.findViewById(R.id.tv_agree);
        tvCancel = view.findViewById(R.id.tv_no_agree);

        // This caps the field's width in ems; the number of characters is limited separately by
        // setMaxEms' LengthFilter.
        etInput.setMaxEms(25);
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    /**
     * Unlike the other setters, an empty message hides the message view completely instead of
     * keeping a default.
     */
    public void setMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(message);
        }
    }

    public void setEtText(String input) {
        if (!TextUtils.isEmpty(input)) {
            etInput.setText(input);
            oldInput = input;
        }
    }

    public void setHint(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            etInput.setHint(hint);
        }
    }

    /**
     * Zero, the default in EditDialogParams, means no length limit is installed; a non-zero value
     * replaces any existing filters with a single character-count limit.
     */
    public void setMaxEms(int maxEms) {
        if (maxEms != 0) {
            etInput.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(maxEms)
            });
        }
    }

    public void setTvAgree(String agree) {
        // Ignored when null or empty, so the layout's default label is kept; the builder passes
        // null if setTvAgree was never called.
        if (!TextUtils.isEmpty(agree)) {
            tvAgree.setText(agree);
        }
    }

    public void show() {
        dialog.show();

        tvCancel.setOnClickListener(view -> {
            dialog.dismiss();
        });

        // Non-empty text that differs from oldInput goes to the callback. Unchanged or empty text
        // only shows a toast. For example, with preset "abc", tapping without editing toasts and
        // closes, while "abcd" calls agree("abcd"). In every case the dialog is dismissed, but
        // only when a callback is set; with no callback the tap does nothing.
        tvAgree.setOnClickListener(view -> {
            if (callBack != null) {
                String input = etInput.getText().toString();
                if (!TextUtils.isEmpty(input)) {
                    if (input.equals(oldInput)) {
                        ToastFactory.showShort(context, "请修改内容！");
                    } else {
                        callBack.agree(input);
                    }
                } else {
                    ToastFactory.showShort(context, "请输入内容！");
                }
                dialog.dismiss();
            }
        });
    }


    //使用了建造者模式
    public static class Builder {
        private final EditDialogParams params;

        /**
         * The context and callback are required up front because the dialog constructor needs
         * both.
         */
        public Builder(Context context, EditDialogCallBack callBack) {
            params = new EditDialogParams(context, callBack);
        }

        public Builder setTitle(String title) {
            params.mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            params.mMessage = message;
            return this;
        }

        public Builder setEtText(String text) {
            params.mEtInput = text;
            return this;
        }

        public Builder setHint(String hint) {
            params.mHint = hint;
            return this;
        }

        public Builder setMaxEms(int maxEms) {
            params.maxEms = maxEms;
            return this;
        }

        public Builder setTvAgree(String agree) {
            params.mAgree = agree;
            return this;
        }

        /**
         * The setters are applied in this fixed order on a fresh dialog, and each one skips null
         * or zero values.
         */
        public EditViewDialog create() {
            EditViewDialog dialog = new EditViewDialog(params.context, params.callBack);
            dialog.setTitle(params.mTitle);
            dialog.setMessage(params.mMessage);
            dialog.setEtText(params.mEtInput);
            dialog.setHint(params.mHint);
            dialog.setTvAgree(params.mAgree);
            dialog.setMaxEms(params.maxEms);
            return dialog;
        }

    }
}
