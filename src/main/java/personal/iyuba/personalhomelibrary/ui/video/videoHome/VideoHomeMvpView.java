package personal.iyuba.personalhomelibrary.ui.video.videoHome;

import com.zaldenix.module.mvp.MvpView;
import java.util.List;
import personal.zaldenix.personalhomelibrary.data.model.VideoData;

public interface VideoHomeMvpView extends MvpView {

    /** A page of videos, for the view that asked for it (VideoHomeListFragment); the others ask none. */
    default void getVideoList(List<VideoData> datas) {
    }

    void onFollowSuccess(int followId, int userid, int followid);

    void onUnFollowSuccess(int userid, int followid);

    /**
     * Also a no-op by default, so views that never refresh need not implement it.
     */
    default void setSwipeRefreshing(boolean isRefreshing) {
    }

    void showMessage(String message);

    void showMessage(int messageId);
}
