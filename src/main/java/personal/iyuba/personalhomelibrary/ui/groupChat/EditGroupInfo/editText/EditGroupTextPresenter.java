/*
 * Sends group edits to DataManager.changeGroupInfo as a multipart form and reports the outcome to
 * the attached view. Only one request is tracked at a time, because each call disposes the
 * previous subscription and detachView disposes the current one. A wait dialog is shown when the
 * request starts and hidden when it succeeds or fails. The server's isSuccess flag decides between
 * changeSuccess and a failure toast. Every view call is guarded by isViewAttached, so results
 * arriving after detach are dropped.
 */
package personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo.editText;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import personal.zaldenix.personalhomelibrary.data.DataManager;
import personal.zaldenix.personalhomelibrary.data.remote.AiResponse;

import timber.log.Timber;

public class EditGroupTextPresenter extends BasePresenter<EditGroupTextMvpView> {

    private Disposable mDisposable;
    private final DataManager mDataManager;

    public EditGroupTextPresenter() {
        mDataManager = DataManager.getInstance();
    }

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.dispose(mDisposable);
    }

    /**
     * The empty path means the request carries no file part, which is how the text-only edits are
     * sent.
     */
    public void changeInfo(int uid, int groupid, String groupTitle, String groupDesc) {
        changeInfo(uid, groupid, groupTitle, groupDesc, "");
    }

    //可以改头像
    public void changeInfo(int uid, int groupid, String groupTitle, String groupDesc,String imgPath) {
        // Disposing first drops the callbacks of any earlier request, so a second tap on send
        // replaces the first subscription.
        RxUtil.dispose(mDisposable);
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // Title and description are always sent, so the caller supplies the unchanged value
            // for whichever field is not being edited.
            requestBody.addFormDataPart("uid", String.valueOf(uid))
                .addFormDataPart("groupid", String.valueOf(groupid))
                .addFormDataPart("grouptitle", groupTitle)
                .addFormDataPart("groupdesc", groupDesc);
            // The image goes in a part named "file" with the full local path as its filename and a
            // generic octet-stream content type.
            if(!imgPath.isEmpty()){
                File imgFile = new File(imgPath);
                requestBody.addPart(Headers.of("Content-Disposition", "form-data; name=\"file\"; filename=\"" + imgPath + "\""),
                        RequestBody.create(MediaType.parse("application/octet-stream"), imgFile));
            }
        MultipartBody multipartBody = requestBody.build();
        mDisposable = mDataManager.changeGroupInfo(multipartBody)
                .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(true);
                        }
                    }
                }))
                .subscribe(new Consumer<AiResponse.GroupData>() {
                    @Override
                    public void accept(AiResponse.GroupData groupData) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            // A response with isSuccess false gets a plain failure toast. Network
                            // or parsing errors reach the error consumer instead, which logs them
                            // and shows a try-again-later toast.
                            if (groupData.isSuccess) {
                                getMvpView().changeSuccess(groupData);
                            } else {
                                getMvpView().showToast("修改失败!");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            getMvpView().showToast("修改失败，请稍后再试!");
                        }
                    }
                });
    }
}
