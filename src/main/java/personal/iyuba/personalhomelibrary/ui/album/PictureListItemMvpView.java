/*
 * Callbacks a photo row gets from its presenter: toasts, agree results, and album-operation
 * success (with row position) or failure.
 */
package personal.iyuba.personalhomelibrary.ui.album;

import com.zaldenix.module.mvp.MvpView;

import personal.zaldenix.personalhomelibrary.data.model.Album;
import personal.zaldenix.personalhomelibrary.data.model.DoingHandleResult;

public interface PictureListItemMvpView extends MvpView {

    void showMessage(String message);

    void doingHandle(Album bean, DoingHandleResult result, int which);

    void handleAlbumSuccess(int handle,int position);

    void handleAlbumError(int handle);

}
