package personal.iyuba.personalhomelibrary.ui.gallery;

import android.widget.TextView;

import personal.zaldenix.personalhomelibrary.data.model.AlbumPictureBean;

public class MyImageAdapter2 {
    public interface PermissionRequester {
        void requestShare(AlbumPictureBean queueItem);

        void requestWrite(String url);

        void lookRecord(int feedID);

        void shareRecord(int feedID);

        void agreeHandler(AlbumPictureBean bean, TextView view);
    }
}
