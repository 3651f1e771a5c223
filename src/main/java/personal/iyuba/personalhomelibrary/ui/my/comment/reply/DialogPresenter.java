/*
 * Requests an English translation of comment text from DataManager on an IO scheduler and reports
 * the outcome to the attached DialogMvpView. A reply starting with the banned-word marker goes to
 * onBadInfo, and any other reply goes to onTranslateSuccess. Errors are logged and reported
 * through showMessage, and results that arrive after the view detaches are dropped.
 */
package personal.iyuba.personalhomelibrary.ui.my.comment.reply;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.functions.Consumer;

import personal.zaldenix.personalhomelibrary.data.DataManager;

import timber.log.Timber;

public class DialogPresenter extends BasePresenter<DialogMvpView> {
    private final DataManager mDataManager;

    public DialogPresenter() {
        mDataManager = DataManager.getInstance();
    }

    public void translate(String sentence, String direction) {
        mDataManager.getTranslate(sentence, direction)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (isViewAttached()) {
                            // The length check ensures at least one character follows the
                            // four-character marker; substring(4) passes on only the words after
                            // it.
                            if (s.length() > 4 && s.startsWith("有违禁词")) {
                                getMvpView().onBadInfo(s.substring(4));
                            } else {
                                getMvpView().onTranslateSuccess(s);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showMessage("翻译失败，请稍后再试!");
                        }
                    }
                });
    }
}
