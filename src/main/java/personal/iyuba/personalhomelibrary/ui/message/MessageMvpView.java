/*
 * Callbacks through which MessagePresenter updates the view attached to it. MessageActivity
 * implements them for the refresh spinner, the list and the share flow.
 */
package personal.iyuba.personalhomelibrary.ui.message;

import com.zaldenix.module.mvp.MvpView;

import java.util.List;

import personal.zaldenix.personalhomelibrary.data.model.ChatListBean;
import personal.zaldenix.personalhomelibrary.data.model.DoingHandleResult;

interface MessageMvpView extends MvpView {

  void showToast(String msg);

  void setSwipeRefreshing(boolean b);

  void setRecyclerEndless(boolean b);

  void onLatestLoaded(List<ChatListBean.MessageUser> messageLetters);

  void onMoreLoaded(List<ChatListBean.MessageUser> messageLetters, int pager);

  void onSendMessageLetterSuccess(int type, String openClubId);

  void doingHandle(DoingHandleResult result, int type);
}
