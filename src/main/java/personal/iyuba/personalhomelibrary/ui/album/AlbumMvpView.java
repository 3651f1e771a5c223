/*
 * Callbacks that AlbumPresenter drives: the refresh indicator, a loaded page of albums with its
 * album list, album operation results and toasts, and turning endless paging on or off.
 */
package personal.iyuba.personalhomelibrary.ui.album;

import com.zaldenix.module.mvp.MvpView;

import java.util.List;

import personal.zaldenix.personalhomelibrary.data.model.Album;
import personal.zaldenix.personalhomelibrary.data.model.AlbumList;

public interface AlbumMvpView extends MvpView{

    void setSwipeRefreshing(boolean refreshing);

    void getAlbumList(List<Album> data, List<AlbumList> albumList);

    void handleAlbumSuccess(int albumId);

    void handleAlbumError(int albumId);

    void showToast(String msg);

    void setRecyclerEndless(boolean isEnable);
}
