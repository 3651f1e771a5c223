/*
 * Submits a user-name change through the shared DataManager and mirrors the request's progress
 * onto the attached ModifyNameMvpView. modifyName cancels any earlier request before starting a
 * new one, so only the latest submission reaches the view. While it runs, the cancel and submit
 * buttons are disabled and progress is shown, and both the success and the error path restore
 * them. detachView disposes the pending request before handing off to the base class.
 */
package personal.iyuba.personalhomelibrary.ui.info;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import personal.zaldenix.personalhomelibrary.data.DataManager;

import timber.log.Timber;

public class ModifyNamePresenter extends BasePresenter<ModifyNameMvpView> {

    /**
     * The single in-flight request, replaced on each modifyName call and disposed on detach.
     */
    private Disposable mDisposable;
    private final DataManager mDataManager;

    public ModifyNamePresenter() {
        mDataManager = DataManager.getInstance();

    }

    @Override
    public void detachView() {
        RxUtil.dispose(mDisposable);
        super.detachView();
    }

    public void modifyName(int uid, final String oldname, final String newname) {

        // Disposing first means a repeated submit drops the older request's callbacks, so a stale
        // result cannot re-enable buttons the newer request has locked.
        RxUtil.dispose(mDisposable);

        mDisposable = mDataManager.modifyName(uid, oldname, newname).compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                        // This consumer receives the new subscription's Disposable; the attach
                        // check matters because the request can outlive the screen.
                        if (isViewAttached()) {
                            getMvpView().setCancelButton(false);
                            getMvpView().setSubmitButton(false);
                            getMvpView().setProgress(true);
                        }
                    }
                })
        ).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (isViewAttached()){
                                getMvpView().setProgress(false);
                                getMvpView().setCancelButton(true);
                                getMvpView().setSubmitButton(true);
                                // The data layer's Boolean result is passed on unchanged, together
                                // with the name that was sent.
                                getMvpView().onModifyResult(aBoolean,newname);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // The error is logged, and the view gets a fixed message rather than
                            // the throwable's text.
                            Timber.e(throwable);
                            if (isViewAttached()){
                            getMvpView().setProgress(false);
                            getMvpView().setCancelButton(true);
                            getMvpView().setSubmitButton(true);
                            getMvpView().showMessage("提交出现错误!");}
                        }
                    });
    }
}
