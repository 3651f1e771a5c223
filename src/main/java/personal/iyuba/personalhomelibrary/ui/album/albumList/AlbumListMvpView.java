/*
 * Callbacks for an album list screen: the loaded albums, the outcome of an album action by handle
 * code and position, and the refresh and paging state.
 */
package personal.iyuba.personalhomelibrary.ui.album.albumList;

import com.zaldenix.module.mvp.MvpView;
import java.util.List;
import personal.zaldenix.personalhomelibrary.data.model.AlbumList;

public interface AlbumListMvpView extends MvpView {

    void getList(List<AlbumList> dataList);

    void handleAlbumError(int handle);

    void handleAlbumSuccess(int handle,int position);

    void setRecyclerEndless(boolean endless);

    void setSwipeRefreshing(boolean refreshing);

    void showMessage(String msg);
}
