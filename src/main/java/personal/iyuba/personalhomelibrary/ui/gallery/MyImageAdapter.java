package personal.iyuba.personalhomelibrary.ui.gallery;

public class MyImageAdapter {
    public interface PermissionRequester {
        void requestWrite(String url);

        void shareRecord(int feedID);
    }
}
