/*
 * Signs in as uid 1001 and opens the video home of uid 1002. It checks that tv_follow is visible,
 * waits for the grid to load 3 videos, and taps the one titled "Reading aloud". It then checks the
 * play screen's intent and the page its pager opens on. The ids and the count come from the
 * replacement server's data for that user.
 */
package personal.iyuba.personalhomelibrary.ui.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static personal.iyuba.personalhomelibrary.ui.SocialTestSupport.await;
import static personal.iyuba.personalhomelibrary.ui.SocialTestSupport.row;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import personal.iyuba.personalhomelibrary.ui.SocialTestSupport;
import personal.iyuba.personalhomelibrary.ui.video.play.VideoViewPagerActivity;
import personal.iyuba.personalhomelibrary.ui.video.videoHome.VideoHomeActivity;
import personal.iyuba.presonalhomelibrary.R;

/** A user's video home: their videos only, newest first, and playing from the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class VideoHomeTest {

    @Test
    public void listsTheUsersVideosAndPlaysFromTheTappedOne() throws Exception {
        SocialTestSupport.start(1001);
        VideoHomeActivity home = Robolectric.buildActivity(VideoHomeActivity.class, VideoHomeActivity.getIntent(
                RuntimeEnvironment.getApplication(), 1002, false)).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_follow).getVisibility());
        RecyclerView grid = home.findViewById(R.id.rv_video);
        // The grid fills only after the server replies, so await idles the main looper up to 500
        // times, 20 ms apart, about 10 seconds.
        await(() -> grid.getAdapter().getItemCount() == 3);
        // row binds every item until one shows the title; if none does, it returns null and the
        // click fails the test.
        row(grid, "Reading aloud").performClick();

        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoViewPagerActivity.class.getName(), play.getComponent().getClassName());
        // The ids run newest first, so the tapped video, 9202, sits at index 1.
        assertEquals(Arrays.asList(9203, 9202, 9201), play.getIntegerArrayListExtra("feed_list"));
        assertEquals(1, play.getIntExtra("index", -1));
        VideoViewPagerActivity pager = Robolectric.buildActivity(VideoViewPagerActivity.class, play).setup().get();
        // The pager opens on the passed index, so playback starts at the tapped video rather than
        // at the newest one.
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.vp_video)).getCurrentItem());
    }
}
