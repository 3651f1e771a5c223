package personal.iyuba.personalhomelibrary.ui.video.videoHome;

public class VideoHomeAdapter {
}
