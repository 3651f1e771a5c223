package personal.iyuba.personalhomelibrary.ui.groupChat;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import okhttp3.MultipartBody;

import personal.zaldenix.personalhomelibrary.data.DataManager;

import timber.log.Timber;

/**
 * Submits a group join application to DataManager as a multipart form and reports the outcome to
 * the attached view. It holds at most one request at a time in mDisposable: a new call disposes
 * the previous one, and detachView disposes it too. Both the completion and error handlers check
 * isViewAttached first, so a detached view gets no callback. Errors are also logged through
 * Timber.
 */
public class GroupApplyPresenter extends BasePresenter<GroupApplyMVPView> {

    private Disposable mDisposable;
    private final DataManager mDataManager = DataManager.getInstance();

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.dispose(mDisposable);
    }

    /**
     * Despite its name, this sends the application rather than reading group info.
     */
    public void getGroupInfo(int uid, String groupId, String username,
                             String imgUrl, String reason) {
        // Cancels any earlier submission so that only the latest result reaches the view.
        RxUtil.dispose(mDisposable);

        // The part names are the server's form keys: reason carries the user's answer and
        // groupuimage carries the avatar URL.
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", String.valueOf(uid))
                .addFormDataPart("groupid", groupId)
                .addFormDataPart("reason", reason)
                .addFormDataPart("groupuname", username)
                .addFormDataPart("groupuimage", imgUrl)
                .build();

        // The source completes with no value, so success is signalled by the Action and any
        // failure by the Throwable consumer.
        mDisposable = mDataManager.setApplyGroup(body)
                .compose(RxUtil.applyCompletableIoScheduler())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (isViewAttached()) {
                            getMvpView().onApplySucceed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().onApplyFailed();
                        }
                    }
                });
    }
}
