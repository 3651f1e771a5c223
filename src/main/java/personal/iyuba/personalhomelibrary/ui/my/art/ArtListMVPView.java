/*
 * Calls ArtListPresenter makes on its view: deliver a non-empty page with the requested page
 * value, show a toast, or toggle the spinner.
 */
package personal.iyuba.personalhomelibrary.ui.my.art;

import com.zaldenix.module.mvp.MvpView;

import java.util.List;

import personal.zaldenix.personalhomelibrary.data.model.HeadlineCategory;

public interface ArtListMVPView extends MvpView {
    void getArtList(List<HeadlineCategory> list,int page);

    void showToast(String s);

    void setSwipe(boolean b);
}
