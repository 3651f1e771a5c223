package personal.iyuba.personalhomelibrary.ui.studySummary;

import com.zaldenix.module.mvp.MvpView;

import personal.zaldenix.personalhomelibrary.data.model.StudySummary;

/**
 * Callbacks CardPresenter uses to hand a loaded StudySummary or a failure message to the card.
 */
public interface CardMvpView extends MvpView {
    void showToast(String msg);

    void onSummaryLoaded(StudySummary studySummary);
}
