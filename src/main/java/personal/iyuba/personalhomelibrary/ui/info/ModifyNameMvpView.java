/*
 * Declares the calls a nickname screen takes: a message, a progress indicator, enabling its cancel
 * and submit buttons, and the outcome of a rename with the new name.
 */
package personal.iyuba.personalhomelibrary.ui.info;

import com.zaldenix.module.mvp.MvpView;

/**
 * The nickname dialog, as ModifyNamePresenter drives it.
 */
public interface ModifyNameMvpView extends MvpView {

    void showMessage(String msg);

    void setProgress(boolean show);

    void setCancelButton(boolean enabled);

    void setSubmitButton(boolean enabled);

    void onModifyResult(boolean success, String newName);
}
