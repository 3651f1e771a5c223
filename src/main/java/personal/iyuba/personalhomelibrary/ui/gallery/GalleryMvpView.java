/*
 * Callbacks for the gallery: an outcome flag to handle, or a message.
 */
package personal.iyuba.personalhomelibrary.ui.gallery;

import com.zaldenix.module.mvp.MvpView;

public interface GalleryMvpView extends MvpView {

    void handler(int flag);

    void showMessage(String msg);
}
