/*
 * Callbacks that a speech-list row's view implements for its presenter: a fetched title paired
 * with the speech to share, a successful up-vote with its row position, and toast messages.
 */
package personal.zaldenix.personalhomelibrary.ui.my.speech;

import com.zaldenix.module.mvp.MvpView;

import personal.zaldenix.personalhomelibrary.data.model.SpeechListBean;
import personal.zaldenix.personalhomelibrary.data.model.Voa;

/**
 * 口语秀ViewHolder
 */

public interface SpeechHolderMvpView extends MvpView {
    void onVoaTitleLoaded(Voa voa, SpeechListBean shareBean);

    void onUpVoteSuccess(SpeechListBean listBean, int position);

    void showToast(String msg);
}
