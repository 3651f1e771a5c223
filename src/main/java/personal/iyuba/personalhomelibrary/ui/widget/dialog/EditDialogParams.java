/*
 * Holds the values EditViewDialog.Builder collects; unset strings stay null and maxEms stays 0,
 * which create() then ignores.
 */
package personal.iyuba.personalhomelibrary.ui.widget.dialog;

import android.content.Context;

public class EditDialogParams {

    public Context context;
    public String mTitle, mMessage, mEtInput, mHint, mAgree;
    public int maxEms;

    public EditDialogCallBack callBack;

    public EditDialogParams(Context context, EditDialogCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }
}
