package personal.iyuba.personalhomelibrary.ui.my.comment.reply;

import com.zaldenix.module.mvp.MvpView;

/**
 * Callbacks from the reply dialog's presenter.
 */
public interface DialogMvpView extends MvpView {

    void onBadInfo(String word);

    void onTranslateSuccess(String content);

    void showMessage(String msg);
}
