/*
 * View contract for the reply screen: showing messages, translation results, send confirmation and
 * a doing-handle result with an int flag.
 */
package personal.iyuba.personalhomelibrary.ui.my.comment.reply;

import com.zaldenix.module.mvp.MvpView;

import personal.zaldenix.personalhomelibrary.data.model.DoingHandleResult;

/**
 * MVPView of reply.
 */
public interface ReplyMVPView extends MvpView {
    void showMessage(String msg);

    void onTranslateSuccess(String result);

    void onSendSuccess();

    void doingHandle(DoingHandleResult doingHandleResult, int flag);
}
