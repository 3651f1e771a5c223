/*
 * Handles row actions in the speech list: up-voting a speech, and fetching the title of the item a
 * speech belongs to before sharing it. Each request is subscribed without keeping its Disposable.
 * Its outcome reaches the SpeechHolderMvpView only if a view is attached when the result arrives.
 * Errors are logged and shown as a toast.
 */
package personal.zaldenix.personalhomelibrary.ui.my.speech;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import personal.zaldenix.personalhomelibrary.data.DataManager;
import personal.zaldenix.personalhomelibrary.data.model.SpeechListBean;
import personal.zaldenix.personalhomelibrary.data.model.Voa;

import timber.log.Timber;

/**
 * 口语秀ViewHolder
 */

public class SpeechHolderPresenter extends BasePresenter<SpeechHolderMvpView> {
    private final DataManager mDataManager;

    public SpeechHolderPresenter() {
        mDataManager = DataManager.getInstance();
    }

    /**
     * On success the bean and position are passed straight back so the view can update that row;
     * no state is kept here.
     */
    public void upVote(final SpeechListBean listBean, final int position) {
        mDataManager.upVoteSpeech(listBean.getId())
                .compose(RxUtil.applyCompletableIoScheduler())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (isViewAttached()) {
                            getMvpView().showToast("点赞成功~");
                            getMvpView().onUpVoteSuccess(listBean, position);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showToast("点赞未成功，请稍后再试!");
                        }
                    }
                });
    }

    public void getVoaTitleThenShare(final SpeechListBean shareBean) {
        // parseInt runs before any request is made, so a null or non-numeric topic id throws
        // NumberFormatException to the caller instead of reaching the error toast.
        int voaId = Integer.parseInt(shareBean.getTopicid());
        String topicCategory = shareBean.getTopicCategory();

        mDataManager.getVoaTitle(voaId, topicCategory)
                .compose(RxUtil.<Voa>applySingleIoScheduler())
                .subscribe(new Consumer<Voa>() {
                    @Override
                    public void accept(Voa voa) throws Exception {
                        if (isViewAttached()) {
                            // The original bean goes along with the fetched Voa, so the view has
                            // both the title and the speech it is about to share.
                            getMvpView().onVoaTitleLoaded(voa, shareBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showToast("操作失败，请稍后再试!");
                        }
                    }
                });
    }
}
