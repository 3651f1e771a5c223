/*
 * Callbacks that a doing item's presenter uses to report translations, action results and
 * deletions, handing back the item or list position each request was made for.
 */
package personal.iyuba.personalhomelibrary.ui.my.doing;

import com.zaldenix.module.mvp.MvpView;

import personal.zaldenix.personalhomelibrary.data.model.DoingDataBean;
import personal.zaldenix.personalhomelibrary.data.model.DoingHandleResult;

public interface DoingHolderMvpView extends MvpView {

    void showToast(String message);

    void doingHandle(DoingDataBean data, DoingHandleResult doingHandleResult, int type);

    void onDeleteSucceed(int position);

    void onTranslateSucceed(DoingDataBean data, String content);
}
