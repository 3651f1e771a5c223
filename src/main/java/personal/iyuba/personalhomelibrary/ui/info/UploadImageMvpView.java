/*
 * Screen callbacks that UploadImagePresenter drives during an avatar upload; getContext supplies
 * string resources.
 */
package personal.iyuba.personalhomelibrary.ui.info;

import android.content.Context;

import com.zaldenix.module.mvp.MvpView;

public interface UploadImageMvpView extends MvpView {

    void showToast(String message);

    void setSubmit(boolean isLock);//是否可以提交

    void setWaitDialog(boolean isShow);//等待dialog

    void onUploadAccomplished();//图片已上传到服务器

    void onUploadFailed(String message);//图片上传失败

    Context getContext();
}
