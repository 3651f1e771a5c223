/*
 * Loads one item's audio entries and its text sentences, merges them into a single sorted list for
 * the view, and also awards credit and deletes a user's work. Each of the three operations keeps
 * its own Disposable, and each new call first disposes the previous one of the same kind, so at
 * most one request per kind is live. Results reach ReadAudioMvpView only while it is attached, and
 * detachView disposes all three requests.
 */
package com.zaldenix.headlinelibrary.ui.content.read;

import android.text.TextUtils;
import android.util.Pair;

import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;
import com.zaldenix.headlinelibrary.data.model.ReadAudioBean;
import com.zaldenix.headlinelibrary.ui.content.DetailLoadHelper;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

class ReadAudioPresenter extends BasePresenter<ReadAudioMvpView> {

    private final DataManager mDataManager;
    private final DetailLoadHelper mDetailHelper;

    /**
     * Holds the merged load started by getData; the two fields below hold the credit and delete
     * requests.
     */
    private Disposable mDisposable;
    private Disposable mCreditDisposable;
    private Disposable mDeleteDisposable;

    public ReadAudioPresenter() {
        mDataManager = DataManager.getInstance();
        mDetailHelper = new DetailLoadHelper();
    }

    @Override
    public void detachView() {
        super.detachView();
        // Cancels any pending load, credit or delete so none of them calls back into a view that
        // has been detached.
        RxUtil.dispose(mDisposable, mCreditDisposable, mDeleteDisposable);
    }

    public void getData(int uid, String appId, String key, String voaId, String topic, String title) {
        // Drops a load still in flight, so a late result from an earlier call cannot overwrite the
        // newer one.
        RxUtil.dispose(mDisposable);
        // Both sources must succeed; if either the audio entries or the detail sentences fail, the
        // whole load goes to the error consumer below.
        mDisposable = Single.zip(
                mDataManager.getReadAudioData(uid, appId, key, voaId, topic),
                mDetailHelper.getDetail(voaId, topic), (audioBeans, details) ->
                        Pair.create(audioBeans, details)
        ).map(new Function<Pair<List<ReadAudioBean>, List<HeadlineDetail>>, List<ReadAudioBean>>() {
            @Override
            public List<ReadAudioBean> apply(Pair<List<ReadAudioBean>, List<HeadlineDetail>> pair) throws Exception {
                List<ReadAudioBean> beans = pair.first;
                List<HeadlineDetail> details = pair.second;
                List<ReadAudioBean> result = new ArrayList<>();
                // With no audio entries the result stays an empty list and no sorting is done.
                if (beans.size() > 0) {
                    for (int i = 0; i < beans.size(); i++) {
                        ReadAudioBean bean = beans.get(i);
                        // Linear search over every detail for each bean; the first detail whose
                        // paraId and idIndex both equal the bean's values, compared as strings,
                        // wins.
                        for (int j = 0; j < details.size(); j++) {
                            HeadlineDetail detail = details.get(j);
                            if (String.valueOf(bean.getParaid()).equals(detail.paraId)
                                    && String.valueOf(bean.getIdIndex()).equals(detail.idIndex)) {
                                bean.setContent(detail.sentence);
                                // The stored index is one-based: a match at detail position 2
                                // gives realIndex 3. Incrementing j here is harmless because the
                                // loop breaks right after.
                                bean.setRealIndex(++j);
                                break;
                            }
                        }
                        // A bean with no matching sentence, or one whose sentence is empty, shows
                        // the title instead, so no entry is left without text.
                        if (TextUtils.isEmpty(bean.getContent())) {// 如果没找到内容，就使用标题
                            bean.setContent(title);
                        }
                        // Each bean is stamped with the requesting uid.
                        bean.uid = uid;
                        result.add(bean);
                    }
                    // Sorting uses ReadAudioBean's own natural ordering, applied after every bean
                    // has been filled in.
                    Collections.sort(result);
                }
                return result;
            }
        }).compose(RxUtil.applySingleIoSchedulerWith(disposable -> {
            // The callback, which is handed the Disposable, sets the loading text before it opens
            // the wait dialog.
            if (isViewAttached()) {
                getMvpView().setWaitDialogContent(getMvpView().getContext()
                        .getString(R.string.headline_loading));
                getMvpView().setWaitDialog(true);
            }
        })).subscribe(new Consumer<List<ReadAudioBean>>() {
            @Override
            public void accept(List<ReadAudioBean> data) throws Exception {
                // The dialog is closed and data delivered only if the view is still attached.
                if (isViewAttached()) {
                    getMvpView().setWaitDialog(false);
                    getMvpView().onReadAudioDataLoaded(data);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The error is always logged, even when no view remains to show the failure toast.
                Timber.e(throwable);
                if (isViewAttached()) {
                    getMvpView().setWaitDialog(false);
                    getMvpView().showToast(getMvpView().getContext()
                            .getString(R.string.headline_loading_failed));
                }
            }
        });
    }

    public void addCredit(int uid, int number, int amount) {
        RxUtil.dispose(mCreditDisposable);
        // The result pair holds the credit change first and the new total second.
        mCreditDisposable = mDataManager.addCredit(uid, amount, number)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<Pair<Integer, Integer>>() {
                    @Override
                    public void accept(Pair<Integer, Integer> pair) throws Exception {
                        int change = pair.first;
                        int total = pair.second;
                        Timber.i("add credit finish, change: %s, total: %s", change, total);
                        // When the change is zero or negative, nothing is updated and no toast is
                        // shown, only the log line above.
                        if (change > 0) {
                            // 更新当前用户积分
                            IyuUserManager.getInstance().updateUserCredit(total);
                            if (isViewAttached()) {
                                String report = getMvpView().getContext()
                                        .getString(R.string.headline_add_credit_hint, change, total);
                                getMvpView().showToast(report);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed credit request is only logged; the user sees no message.
                        Timber.e(throwable);
                    }
                });
    }

    public void deleteWork(ReadAudioBean bean, int position) {
        RxUtil.dispose(mDeleteDisposable);
        // The work is deleted by the bean's id; the position is passed through untouched so the
        // view can remove that row.
        mDeleteDisposable = mDataManager.deleteUserWork(bean.getId())
                .compose(RxUtil.applyCompletableIoSchedulerWith(disposable -> {
                    if (isViewAttached()) {
                        getMvpView().setWaitDialogContent(getMvpView().getContext()
                                .getString(R.string.headline_deleting));
                        getMvpView().setWaitDialog(true);
                    }
                })).subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            getMvpView().showToast(getMvpView().getContext()
                                    .getString(R.string.headline_delete_succeed));
                            // The bean and position are handed back only after the success toast,
                            // so the view updates its list once the deletion is confirmed.
                            getMvpView().onDeleteWorkSucceed(bean, position);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            // On failure the dialog is closed and the list is left unchanged.
                            getMvpView().setWaitDialog(false);
                            getMvpView().showToast(getMvpView().getContext()
                                    .getString(R.string.headline_delete_failed));
                        }
                    }
                });
    }
}
