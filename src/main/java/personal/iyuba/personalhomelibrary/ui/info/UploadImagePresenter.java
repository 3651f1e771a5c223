/*
 * Uploads an avatar file as a Completable through DataManager and reflects its progress on
 * UploadImageMvpView. uploadAvatar disposes any earlier upload before starting. When it starts, it
 * locks submit, shows the wait dialog and toasts; success shows a toast, restores the controls and
 * calls onUploadAccomplished. An error restores the controls and passes the throwable's message to
 * onUploadFailed. detachView lets the base class drop the view and then disposes the upload.
 */
package personal.iyuba.personalhomelibrary.ui.info;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;

import personal.zaldenix.personalhomelibrary.data.DataManager;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

public class UploadImagePresenter extends BasePresenter<UploadImageMvpView> {

    private Disposable mDisposable;

    private final DataManager mDataManager;

    public UploadImagePresenter() {
        mDataManager = DataManager.getInstance();
    }

    @Override
    public void detachView() {
        super.detachView();
        // Disposing stops the pending upload's callbacks once the screen is gone.
        RxUtil.dispose(mDisposable);
    }

    public void uploadAvatar(int userId, File avatarFile) {
        // A new call cancels the previous upload, so only one upload's callbacks reach the view.
        RxUtil.dispose(mDisposable);

        mDisposable = mDataManager.uploadAvatar(userId, avatarFile)
                .compose(RxUtil.applyCompletableIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setSubmit(false);
                            getMvpView().setWaitDialog(true);
                            // The string comes from the view's Context, since the presenter holds
                            // none of its own.
                            getMvpView().showToast(getMvpView().getContext().getString(R.string.uploadimage_uploading_personal));
                        }
                    }
                })).subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (isViewAttached()) {
                            getMvpView().showToast(getMvpView().getContext().getString(R.string.uploadimage_success_personal));
                            getMvpView().setWaitDialog(false);
                            getMvpView().setSubmit(true);

                            // Called last because the activity finishes itself in response.
                            getMvpView().onUploadAccomplished();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            getMvpView().setSubmit(true);

                            // The throwable's message is passed unchanged to the view's error
                            // dialog.
                            getMvpView().onUploadFailed(throwable.getMessage());
                        }
                    }
                });
    }



}
