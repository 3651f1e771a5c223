/*
 * Callbacks for a view that looks up an article to open: a headline topic, a VOA item with its
 * category, or a message to show.
 */
package personal.iyuba.personalhomelibrary.helper.skip;

import com.zaldenix.module.mvp.MvpView;
import personal.zaldenix.personalhomelibrary.data.model.HeadlineTopCategory;
import personal.zaldenix.personalhomelibrary.data.model.Voa;

public interface SkipMVPView extends MvpView {

    void getNewsSuccess(HeadlineTopCategory topic);

    void getVoaSuccess(String category, Voa voa);

    void showMessage(String msg);
}
