/*
 * Runs the work behind the publish screen: compressing a picture, uploading a media file with
 * location, posting a text mood, translating input and loading the user's first album. Each call
 * disposes its own previous subscription before starting, so only the latest request of a kind can
 * report back. upload and sendMood share one Disposable, so starting either cancels the other if
 * it is still pending. Every request runs through RxUtil's IO scheduler helpers, and each view
 * callback first checks isViewAttached, so results that arrive after detachView are dropped.
 */
package personal.iyuba.personalhomelibrary.ui.publish;

import android.text.TextUtils;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;

import personal.zaldenix.personalhomelibrary.data.DataManager;
import personal.zaldenix.personalhomelibrary.data.model.AlbumList;
import personal.iyuba.personalhomelibrary.utils.SaveImage;

import timber.log.Timber;

public class PublishDoingPresenter extends BasePresenter<PublishDoingMvpView> {
    /**
     * Shared singleton data source used by every request below.
     */
    private final DataManager mDataManager = DataManager.getInstance();

    /**
     * Shared by upload and sendMood, so a new upload cancels a pending sendMood and the reverse.
     */
    private Disposable mDisposable;
    private Disposable mCompressDisposable;

    private Disposable mTranDisposable;

    private Disposable mAlbumDiposable;

    @Override
    public void detachView() {
        super.detachView();
        // Cancels all in-flight work of every kind once the view is gone.
        RxUtil.dispose(mDisposable, mCompressDisposable, mTranDisposable,mAlbumDiposable);
    }

    public void compressImage(File srcPicFile, File targetFile, final String content) {
        // Cancels an earlier compression still running, so only the newest file reaches the view.
        RxUtil.dispose(mCompressDisposable);
        mCompressDisposable = Single.create((SingleOnSubscribe<File>) emitter -> {
            long startTime = System.currentTimeMillis();
            // SaveImage.compress writes its output into targetFile, and that same File object is
            // what gets emitted afterwards.
            SaveImage.compress(srcPicFile,targetFile);
            Timber.i("compress cost: %s", System.currentTimeMillis() - startTime);
            // Skips emitting if the subscription was disposed while compression ran, for example
            // by a newer call or by detachView.
            if (!emitter.isDisposed()) {
                emitter.onSuccess(targetFile);
            }
        }).compose(RxUtil.applySingleIoScheduler())
                .subscribe(file -> {
                    if (isViewAttached()) {
                        // The content string is passed through unchanged, so the view gets back
                        // the text it supplied together with the compressed file.
                        getMvpView().onCompressSucceed(file,content);
                    }
                }, Timber::e);
    }

    /**
     * 上传视频&图片
     */
    public void upload(Mood mood, String longitude, String latitude, int albumId,boolean isVideo) {
        // The capacity of 5 matches the most keys this method can put: longitude, latitude,
        // iyu_describe, albumid and type.
        HashMap<String, String> params = new HashMap<>(5);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        // The album id is sent only together with a non-empty description, and 0 means no album,
        // so a post without text never carries albumid.
        if (!TextUtils.isEmpty(mood.content)) {
            params.put("iyu_describe", mood.content);
            if (albumId!=0) {
                params.put("albumid",String.valueOf(albumId));
            }
        }
        // Only video uploads carry a type key; other uploads send none.
        if(isVideo){
            params.put("type","video");
        }
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.uploadMood(mood.uid, mood.file, params)
                .compose(RxUtil.applyCompletableIoSchedulerWith(disposable -> {
                    if (isViewAttached()) {
                        getMvpView().setSubmitEnable(false);
                        getMvpView().setWaitDialog(true);
                    }
                }))
                .subscribe(() -> {
                            if (isViewAttached()) {
                                getMvpView().setWaitDialog(false);
                                getMvpView().showToast("上传成功!");
                                getMvpView().onUploadSucceed();
                            }
                        },
                        e -> {
                            Timber.e(e);
                            if (isViewAttached()) {
                                getMvpView().setSubmitEnable(true);
                                getMvpView().setWaitDialog(false);
                                getMvpView().showToast("上传时出现错误，请稍后再试!");
                            }
                        });

    }

    /**
     * 发布说说
     */
    public void sendMood(int uid, String content, String image) {
        // Cancels any pending upload or earlier sendMood, since they share this Disposable.
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.sendMood(uid, content, image)
                .compose(RxUtil.applySingleIoSchedulerWith(disposable -> {
                    if (isViewAttached()) {
                        getMvpView().setSubmitEnable(false);
                    }
                }))
                .subscribe(integerIntegerPair -> {
                    if (isViewAttached()) {
                        getMvpView().setSubmitEnable(true);
                        getMvpView().onSendMoodSuccess(integerIntegerPair.first, integerIntegerPair.second);
                    }
                }, e -> {
                    Timber.e(e);
                    if (isViewAttached()) {
                        getMvpView().setSubmitEnable(true);
                        getMvpView().showToast("发布失败！");
                    }
                });
    }

    public void translate(String word, String type) {
        // Translation keeps its own Disposable, so it never cancels an upload or a mood post.
        RxUtil.dispose(mTranDisposable);
        mTranDisposable = mDataManager.getTranslate(word, type)
                .compose(RxUtil.applySingleIoSchedulerWith(disposable -> {
                    if (isViewAttached()) {
                        getMvpView().setTranslateEnable(false);
                        getMvpView().setSubmitEnable(false);
                    }
                }))
                .subscribe(s -> {
                    if (isViewAttached()) {
                        getMvpView().setTranslateEnable(true);
                        getMvpView().setSubmitEnable(true);
                        getMvpView().onTranslateSuccess(s);
                    }
                }, e -> {
                    Timber.e(e);
                    if (isViewAttached()) {
                        getMvpView().setTranslateEnable(true);
                        getMvpView().setSubmitEnable(true);
                        getMvpView().showToast("翻译失败，请稍后再试!");
                    }
                });

    }

    /**
     * Loads the albums for a source and app id, and only the first entry is used as the default
     * album.
     */
    public void getAlbumList(int sourceId, String appId){
        RxUtil.dispose(mAlbumDiposable);
        mAlbumDiposable = mDataManager.getAlbumList(sourceId, appId)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(albumLists -> {
                    if (isViewAttached()){
                        // An empty list gives a toast rather than a callback, so
                        // onDefaultAlbumLoaded only ever receives a real entry.
                        if (albumLists.size()>0) {
                            AlbumList albumList = albumLists.get(0);
                            getMvpView().onDefaultAlbumLoaded(albumList);
                        }else {
                            getMvpView().showToast("暂无数据!");
                        }
                    }
                },e->{
                    Timber.e(e);
                    if (isViewAttached()){
                        getMvpView().showToast("获取数据失败！");
                    }
                });

    }
}
