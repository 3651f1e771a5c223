package personal.iyuba.personalhomelibrary.ui.video.play;

public class VideoViewPagerActivity {
}
