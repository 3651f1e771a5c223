/*
 * Collects a new nickname in a dialog and sends it to ModifyNamePresenter, which reports back
 * through the ModifyNameMvpView methods. setOldName must be called before the dialog is first
 * shown, because onCreate fills the field from it and submit compares against it. setUserId must
 * be called before submit. The presenter drives the progress bar and the button states, then calls
 * onModifyResult. On success that passes the name to the callback and dismisses; on failure the
 * dialog stays open.
 */
package personal.iyuba.personalhomelibrary.ui.info;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

/**
 * Asks for a new nickname and submits it through ModifyNamePresenter; the callback gets the name
 * once the server took it.
 */
public class ModifyNameDialog extends Dialog implements ModifyNameMvpView {

    public interface ModifySuccessCallback {
        void call(String newName);
    }

    /**
     * One presenter per dialog; it is attached in onCreate and detached in onStop.
     */
    private final ModifyNamePresenter mPresenter = new ModifyNamePresenter();
    private int mUserId;
    private String mOldName;
    private ModifySuccessCallback mCallback;
    private EditText mNameEt;
    private Button mSubmitBtn;
    private Button mCancelBtn;
    private ProgressBar mProgress;

    public ModifyNameDialog(Context context) {
        super(context);
    }

    public ModifyNameDialog setUserId(int userId) {
        mUserId = userId;
        return this;
    }

    public ModifyNameDialog setOldName(String oldName) {
        mOldName = oldName;
        return this;
    }

    public ModifyNameDialog setModifySuccessCallback(ModifySuccessCallback callback) {
        mCallback = callback;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_dialog_modify_name);
        mNameEt = findViewById(R.id.et_input);
        mSubmitBtn = findViewById(R.id.button_submit);
        mCancelBtn = findViewById(R.id.personal_button_cancel);
        mProgress = findViewById(R.id.personal_progress);
        mNameEt.setText(mOldName);
        mProgress.setVisibility(View.GONE);
        mCancelBtn.setOnClickListener(v -> dismiss());
        mSubmitBtn.setOnClickListener(v -> {
            // Trimmed, so added spaces neither count as a change nor reach the server.
            String newName = mNameEt.getText().toString().trim();
            // An empty name, or one equal to the old name, is refused locally with a prompt and
            // never sent.
            if (TextUtils.isEmpty(newName) || newName.equals(mOldName)) {
                showMessage("请输入新的用户名");
            } else {
                mPresenter.modifyName(mUserId, mOldName, newName);
            }
        });
        // Submit clicks arrive only after onCreate, so the presenter has its view before any
        // request.
        mPresenter.attachView(this);
    }

    @Override
    protected void onStop() {
        mPresenter.detachView();
        super.onStop();
    }

    @Override
    public void showMessage(String msg) {
        ToastFactory.showShort(getContext(), msg);
    }

    @Override
    public void setProgress(boolean show) {
        mProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCancelButton(boolean enabled) {
        mCancelBtn.setEnabled(enabled);
    }

    @Override
    public void setSubmitButton(boolean enabled) {
        mSubmitBtn.setEnabled(enabled);
    }

    @Override
    public void onModifyResult(boolean success, String newName) {
        // The callback gets the new name before the dismiss; on failure a toast says the name may
        // already be taken, and the field keeps the text for another try.
        if (success) {
            if (mCallback != null) {
                mCallback.call(newName);
            }
            dismiss();
        } else {
            showMessage("修改失败，用户名可能已被占用");
        }
    }
}
