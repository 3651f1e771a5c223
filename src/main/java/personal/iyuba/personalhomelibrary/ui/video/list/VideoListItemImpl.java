/*
 * View callbacks for list items: doingHandle receives the server result together with the action
 * flag that produced it, and showMessage displays errors.
 */
package personal.iyuba.personalhomelibrary.ui.video.list;

import com.zaldenix.module.mvp.MvpView;

import personal.zaldenix.personalhomelibrary.data.model.DoingHandleResult;
import personal.zaldenix.personalhomelibrary.data.model.VideoData;

public interface VideoListItemImpl extends MvpView {
    void doingHandle(VideoData video, DoingHandleResult result, int handleType);

  void showMessage(String s);
}
