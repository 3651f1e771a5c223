/*
 * Callbacks through which AlbumFragmentItemPresenter hands the results of like, share, delete and
 * translation requests back to a photo row, each carrying the album, handle code or row position
 * the row needs.
 */
package personal.iyuba.personalhomelibrary.ui.album;

import com.zaldenix.module.mvp.MvpView;

import personal.zaldenix.personalhomelibrary.data.model.Album;
import personal.zaldenix.personalhomelibrary.data.model.DoingHandleResult;

/**
 * Item的View
 */
public interface AlbumFragmentItemMvpView extends MvpView {

    /**
     * 提示信息
     * @param message
     */
    void showMessage(String message);

    /**
     * 为了区分是点赞还是分享
     */
    void doingHandle(Album album, DoingHandleResult doingHandleResult, int handle);

    /**
     * 为了在presenter中处理完后，需要对视图内部修改
     * @param pos
     * @param handle
     */
    void handleAlbumSuccess(int handle, int pos);

    /**
     * Receives the handle code of the failed request; AlbumListHolder shows a delete-failure
     * message for any code.
     */
    void handleAlbumError(int handle);

    /**
     * 翻译的返回功能
     * @param result
     */
    void onTranslateSuccess(Album album, String result);
}
