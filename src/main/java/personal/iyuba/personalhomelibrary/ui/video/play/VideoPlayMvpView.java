/*
 * Callbacks the presenter uses to deliver a loaded feed or show a message.
 */
package personal.iyuba.personalhomelibrary.ui.video.play;

import com.zaldenix.module.mvp.MvpView;

import personal.zaldenix.personalhomelibrary.data.model.FeedInfo;

public interface VideoPlayMvpView extends MvpView {

    void onFeedInfoLoaded(FeedInfo info);

    void showToast(String msg);

}
