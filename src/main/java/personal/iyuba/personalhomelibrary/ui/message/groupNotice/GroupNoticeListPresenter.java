/*
 * Loads a page of group notices and sends a group join validation for a view, each posted as a
 * multipart form through the shared DataManager. Both requests run through RxUtil's IO scheduler
 * transform and report back only while a view is attached. The two methods share one Disposable,
 * so starting either request cancels whatever request of either kind is still pending. detachView
 * cancels the last request before the view is released.
 */
package personal.iyuba.personalhomelibrary.ui.message.groupNotice;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import okhttp3.MultipartBody;

import personal.zaldenix.personalhomelibrary.data.DataManager;
import personal.zaldenix.personalhomelibrary.data.model.NoticeBean;

import timber.log.Timber;

public class GroupNoticeListPresenter extends BasePresenter<GroupNoticeListMVPView> {

    private final DataManager mDataManager = DataManager.getInstance();
    /**
     * Holds the one in-flight subscription for both request methods and is replaced on every call.
     */
    private Disposable mDisposable;

    @Override
    public void detachView() {
        // Disposing before super.detachView stops a still-running request from calling back once
        // the view is gone.
        RxUtil.dispose(mDisposable);
        super.detachView();
    }

    /**
     * Form field names differ from the parameters: pageSize is sent as "pageNum". A non-empty
     * result is handed to the view. An empty one shows a no-more-data message and turns endless
     * loading off. The success, empty and error paths each stop the swipe refresh spinner.
     */
    public void getMessageList(int uid,int pages, int pageSize) {

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("uid", String.valueOf(uid))
                .addFormDataPart("pages", String.valueOf(pages))
                .addFormDataPart("pageNum", String.valueOf(pageSize));
        MultipartBody multipartBody = builder.build();
        // Cancels any earlier request so its late reply cannot reach the view after this one.
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getNoticeList(multipartBody)
                .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        isViewAttached();
                    }
                })).subscribe(new Consumer<List<NoticeBean>>() {
                    @Override
                    public void accept(List<NoticeBean> hotOrLatestWriteResult) throws Exception {
                        if (isViewAttached()) {
                            // Example: a reply of three notices goes to getNoticeList, while a
                            // reply of zero notices ends paging with setEndless(false).
                            if (hotOrLatestWriteResult.size() > 0) {
                                getMvpView().getNoticeList(hotOrLatestWriteResult);
                                getMvpView().setSwipeRefreshing(false);
                            } else {
                                getMvpView().showMessage("没有更多数据!");
                                getMvpView().setSwipeRefreshing(false);
                                getMvpView().setEndless(false);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showMessage("获取数据失败，请稍后再试!");
                            getMvpView().setSwipeRefreshing(false);
                        }
                    }
                });
    }


    /**
     * from_id is sent as "from_uid", id as "groupid" and status as "validation". The view's
     * setRequest receives isAgree only when the server result is true. A false result shows
     * nothing, and an error shows the generic failure message.
     */
    public void setUserRequest(int toUid,int from_id,int id,String status,boolean isAgree) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("to_uid", String.valueOf(toUid))
                .addFormDataPart("from_uid", String.valueOf(from_id))
                .addFormDataPart("groupid", String.valueOf(id))
                .addFormDataPart("validation", status);
        MultipartBody multipartBody = builder.build();
        // Also cancels a notice list load that is still running, because both methods store into
        // the same field.
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.setUserRequest(multipartBody)
                .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        isViewAttached();
                    }
                })).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean b) throws Exception {
                        if (isViewAttached() && b) {
                            getMvpView().setRequest(isAgree);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showMessage("获取数据失败，请稍后再试!");
                        }
                    }
                });
    }
}
