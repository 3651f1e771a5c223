/*
 * Callbacks through which short messages and loaded record pages, each tagged with its page
 * number, reach the detail screen.
 */
package personal.iyuba.personalhomelibrary.ui.studySummary;

import com.zaldenix.module.mvp.MvpView;

import java.util.List;

import personal.zaldenix.personalhomelibrary.data.model.SumListenDetail;

public interface SumDetailMvpView extends MvpView {
    void showToast(String msg);

    void onDetailLoaded(List<SumListenDetail> result, int page);
}
