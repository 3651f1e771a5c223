/*
 * Callbacks the apply presenter uses to report whether a join application succeeded.
 */
package personal.iyuba.personalhomelibrary.ui.groupChat;

import com.zaldenix.module.mvp.MvpView;

public interface GroupApplyMVPView extends MvpView {
    void onApplySucceed();
    void onApplyFailed();
}
