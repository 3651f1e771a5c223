package personal.iyuba.personalhomelibrary.ui.video.videoHome;

import com.zaldenix.module.mvp.MvpView;
import java.util.List;
import personal.zaldenix.personalhomelibrary.data.model.VideoData;

public interface VideoHomeMvpView extends MvpView {

    void getVideoList(List<VideoData> datas);

    void onFollowSuccess(int followId, int userid, int followid);

    void onUnFollowSuccess(int userid, int followid);

    void setSwipeRefreshing(boolean isRefreshing);

    void showMessage(String message);

    void showMessage(int messageId);
}
