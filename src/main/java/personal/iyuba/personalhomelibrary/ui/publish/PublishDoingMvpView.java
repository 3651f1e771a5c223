/*
 * Declares how a publishing screen is told to toast, show a wait dialog and enable submit and
 * translate, and how it gets results: a compressed file with its text, a finished upload, a sent
 * mood with two numbers, a translation, and a default album.
 */
package personal.iyuba.personalhomelibrary.ui.publish;

import com.zaldenix.module.mvp.MvpView;

import java.io.File;

import personal.zaldenix.personalhomelibrary.data.model.AlbumList;

/**
 * A publishing screen, as PublishDoingPresenter drives it.
 */
public interface PublishDoingMvpView extends MvpView {

    void showToast(String msg);

    void setWaitDialog(boolean isShow);

    void setSubmitEnable(boolean enabled);

    void setTranslateEnable(boolean enabled);

    void onCompressSucceed(File file, String content);

    void onUploadSucceed();

    void onSendMoodSuccess(int first, int second);

    void onTranslateSuccess(String result);

    void onDefaultAlbumLoaded(AlbumList albumList);
}
