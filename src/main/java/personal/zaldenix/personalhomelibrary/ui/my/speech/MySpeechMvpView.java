/*
 * Screen side of the speech-works list: besides a toast, the pull-refresh state and a wait dialog,
 * it receives the first page, later pages with their page number, a credit change after sharing
 * and the position of a deleted work.
 */
package personal.zaldenix.personalhomelibrary.ui.my.speech;

import com.zaldenix.module.mvp.MvpView;

import java.util.List;

import personal.zaldenix.personalhomelibrary.data.model.SpeechListBean;

/**
 * A paged list of speech works, as MySpeechPresenter drives it.
 */
public interface MySpeechMvpView extends MvpView {

    void showToast(String msg);

    void setSwipe(boolean isSwiping);

    void setWaitDialog(boolean isShow);

    void setRecyclerEndless(boolean isEndless);

    void onLatestLoaded(List<SpeechListBean> list);

    void onMoreLoaded(List<SpeechListBean> list, int page);

    void onShareCreditAdded(int creditChange, int totalCredit);

    void onDeleteWorkSucceed(int position);
}
