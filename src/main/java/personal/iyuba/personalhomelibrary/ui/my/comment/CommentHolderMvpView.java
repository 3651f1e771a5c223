/*
 * Callbacks for a comment row: a toast, and the successes of an up-vote, a translation and a
 * reply, each carrying back what its request was for.
 */
package personal.iyuba.personalhomelibrary.ui.my.comment;

import android.widget.ImageView;
import android.widget.TextView;

import com.zaldenix.module.mvp.MvpView;

import personal.zaldenix.personalhomelibrary.data.model.BackBean;
import personal.zaldenix.personalhomelibrary.data.model.CommentDataBean;

/**
 * One comment row, as CommentHolderPresenter reports to it.
 */
public interface CommentHolderMvpView extends MvpView {

    void showToast(String msg);

    void onUpVoteSuccess(CommentDataBean bean, int userId);

    void onTranslateSuccess(CommentDataBean bean, String result);

    /**
     * Hands back the TextView and ImageView given to the request, so the translation lands on the
     * views that asked for it.
     */
    void onTranslateSuccess(BackBean bean, String result, TextView textView, ImageView imageView);

    /**
     * Receives the second value of the send result.
     */
    void onSendCommentSuccess(int creditChange);
}
