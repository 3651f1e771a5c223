/*
 * Fetches one kind of study summary per call from the DataManager singleton and hands it to a
 * CardMvpView. Every getSum method follows the same steps: dispose the previous subscription,
 * subscribe to the matching DataManager call through RxUtil.applySingleIoScheduler, then call
 * onSummaryLoaded on success, or log and call showToast with one shared failure message on error.
 * Because all methods share one Disposable, starting a new request disposes the earlier one, so
 * only the most recent request can deliver. CardFragment attaches the view before it calls any
 * method and detaches it in onDestroy.
 */
package personal.iyuba.personalhomelibrary.ui.studySummary;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import personal.zaldenix.personalhomelibrary.data.DataManager;
import personal.zaldenix.personalhomelibrary.data.model.StudySummary;

import timber.log.Timber;

public class CardPresenter extends BasePresenter<CardMvpView>{
    /**
     * Same singleton instance that SearchUserPresenter uses.
     */
    private final DataManager mDataManager = DataManager.getInstance();

    /**
     * Subscription of the latest request. Each getSum method replaces it, and detachView disposes
     * it.
     */
    private Disposable mDisposable;
    @Override
    public void detachView() {
        super.detachView();
        RxUtil.dispose(mDisposable);
    }

    /**
     * dataType is passed to DataManager unchanged; CardFragment supplies its time-range argument
     * here.
     */
    public void getSumMicro(int uid,String dataType){
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getSumMicro(uid, dataType)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<StudySummary>() {
                    @Override
                    public void accept(StudySummary studySummary) throws Exception {
                        // A result that arrives after detachView is dropped rather than delivered
                        // to a destroyed card.
                        if (isViewAttached()) {
                            getMvpView().onSummaryLoaded(studySummary);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error is logged before the view check, so failures are recorded even
                        // when no view is attached.
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showToast("加载数据失败，请稍后再试!");
                        }
                    }
                });
    }

    /**
     * Listening summary for the given time range; the view receives it through the same
     * onSummaryLoaded as every other category.
     */
    public void getSumListen(int uid,String dateType){
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getSumListen(uid, dateType)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<StudySummary>() {
                    @Override
                    public void accept(StudySummary studySummary) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().onSummaryLoaded(studySummary);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showToast("加载数据失败，请稍后再试!");
                        }
                    }
                });
    }

    /**
     * Calls getSumEvaluateAi with topic before type. CardFragment passes its language argument as
     * type, so the argument order must match.
     */
    public void getSumEvaluate(int uid,String dateType,String topic,String type){
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getSumEvaluateAi(uid, dateType,topic,type)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<StudySummary>() {
                    @Override
                    public void accept(StudySummary studySummary) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().onSummaryLoaded(studySummary);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showToast("加载数据失败，请稍后再试!");
                        }
                    }
                });
    }

    /**
     * Standard test summary, used by CardFragment for every topic except "toeic".
     */
    public void getSumTest(int uid,String dateType){
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getSumTest(uid, dateType)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<StudySummary>() {
                    @Override
                    public void accept(StudySummary studySummary) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().onSummaryLoaded(studySummary);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showToast("加载数据失败，请稍后再试!");
                        }
                    }
                });
    }

    /**
     * Used by CardFragment only for topic "toeic"; it goes to DataManager.getSumTestExample
     * instead of getSumTest.
     */
    public void getSumTestExample(int uid,String dateType){
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getSumTestExample(uid, dateType)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<StudySummary>() {
                    @Override
                    public void accept(StudySummary studySummary) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().onSummaryLoaded(studySummary);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showToast("加载数据失败，请稍后再试!");
                        }
                    }
                });
    }

    /**
     * The only request without a time range; it depends on the user id alone.
     */
    public void getSumWord(int uid){
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getSumWord(uid)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<StudySummary>() {
                    @Override
                    public void accept(StudySummary studySummary) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().onSummaryLoaded(studySummary);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showToast("加载数据失败，请稍后再试!");
                        }
                    }
                });
    }

    /**
     * Reading summary. It follows the same dispose, subscribe and deliver steps as the methods
     * above.
     */
    public void getSumRead(int uid,String dateType){
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getSumRead(uid, dateType)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<StudySummary>() {
                    @Override
                    public void accept(StudySummary studySummary) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().onSummaryLoaded(studySummary);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showToast("加载数据失败，请稍后再试!");
                        }
                    }
                });
    }
}
