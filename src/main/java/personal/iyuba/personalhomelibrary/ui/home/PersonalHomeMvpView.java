package personal.iyuba.personalhomelibrary.ui.home;

import android.content.Context;

import com.zaldenix.module.mvp.MvpView;

import java.util.List;

import personal.zaldenix.personalhomelibrary.data.model.UserBasicInfo;

/**
 * Contract between PersonalHomePresenter and the personal home screen; the presenter checks that
 * the view is attached before every call.
 */
interface PersonalHomeMvpView extends MvpView {

    /**
     * set waiting dialog state showed or gone.
     *
     * @param state waiting dialog state.
     */
    void setWaitingDialog(boolean state);

    /**
     * show error message.
     *
     * @param error error message.
     */
    void showError(String error);

    /**
     * show a toast.
     *
     * @param message toast message content.
     */
    void showToast(String message);

    /**
     * enable follow button.
     *
     * @param state enable state.
     */
    void setFollowClickable(boolean state);

    /**
     * enable unFollow button.
     *
     * @param state enable state.
     */
    void setUnFollowClickable(boolean state);

    /**
     * follow success.
     *
     * @param followResult  value returned by the follow request.
     * @param currentUserId current user id.
     * @param targetUserId  user id by followed.
     */
    void onFollowSuccess(int followResult, int currentUserId, int targetUserId);

    /**
     * unFollow success.
     *
     * @param currentUserId current user id.
     * @param targetUserId  the user id of unfollowed.
     */
    void onUnFollowSuccess(int currentUserId, int targetUserId);

    /**
     * get context.
     *
     * @return context.
     */
    Context getContext();

    /**
     * when user basic info loaded...
     *
     * @param currentUserId current user id.
     * @param targetUserId  the user id of target by watched.
     * @param basicInfo     user basic info.
     */
    void onUserBasicInfoLoaded(int currentUserId, int targetUserId, UserBasicInfo basicInfo);

    /**
     * Receives the first page of followers, already mapped to FollowItem.
     */
    void getFansList(List<FollowItem> fans);

    /**
     * Called after the bio edit completes; the success toast has already been shown.
     */
    void onEditSucceed();
}
