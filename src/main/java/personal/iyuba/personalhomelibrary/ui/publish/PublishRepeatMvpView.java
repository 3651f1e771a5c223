/*
 * Callbacks that PublishRepeatPresenter makes on the repost screen: error text, send success,
 * translated text and the share-record result.
 */
package personal.iyuba.personalhomelibrary.ui.publish;

import com.zaldenix.module.mvp.MvpView;

import personal.zaldenix.personalhomelibrary.data.model.DoingHandleResult;

public interface PublishRepeatMvpView extends MvpView {

    void showMessage(String message);

    void sendSuccess(String message);

    void onTranslateSuccess(String translate);

    void doingHandle(DoingHandleResult data, int type);

}
