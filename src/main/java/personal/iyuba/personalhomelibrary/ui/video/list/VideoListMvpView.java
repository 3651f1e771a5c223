/*
 * Declares what a video list view receives: the loaded videos, the index of a deleted one, a
 * swipe-refresh switch and messages.
 */
package personal.iyuba.personalhomelibrary.ui.video.list;

import com.zaldenix.module.mvp.MvpView;
import java.util.List;
import personal.zaldenix.personalhomelibrary.data.model.VideoData;

public interface VideoListMvpView extends MvpView {

    void deleteSuccess(int index);

    void getVideoList(List<VideoData> data);

    void setSwipeRefreshing(boolean refreshing);

    void showMessage(String msg);
}
