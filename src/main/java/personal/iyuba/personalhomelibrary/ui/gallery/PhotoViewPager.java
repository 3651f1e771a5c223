package personal.iyuba.personalhomelibrary.ui.gallery;

public class PhotoViewPager {
}
