/*
 * Robolectric tests for playing lessons of pack 101 as a signed-in VIP user against a stub server.
 * Before each test the user signs in, the pack's content screen opens and the test waits for its
 * two lesson groups. play() registers the lesson's audio with the shadow MediaPlayer, clicks the
 * lesson row and builds the activity the click started. The tests then move the looper clock or
 * fire VideoView listeners by hand, and check the slides, the study records the stub server logged
 * and the credit toast. After each test the content screen is torn down and the user is logged
 * out.
 */
package com.zaldenix.imooclib.ui.av;

import static com.zaldenix.imooclib.Await.await;
import static com.zaldenix.concept2.SignInFlow.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.headlinelibrary.event.HeadlinePlayEvent;
import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.local.IMoocDBManager;
import com.zaldenix.imooclib.ui.content.ContentActivity;
import com.zaldenix.imooclib.ui.content.ContentActivityTest;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.stubserver.ImoocEndpoints;
import com.zaldenix.stubserver.ReplacementServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Map;

/**
 * Lessons opened from a pack's list by a VIP, who needs no purchase: the slides follow the audio,
 * a text lesson heard to its end leaves a study record that earns credits, and so does a video.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonPlayTest {

    /**
     * Kept so that close() can take the content activity through pause, stop and destroy.
     */
    private ActivityController<ContentActivity> controller;
    private ContentActivity content;

    @Before
    public void open() throws Exception {
        ReplacementServer.start();
        IMoocDBManager.init(RuntimeEnvironment.getApplication());
        signIn("vipuser", "gold2024");
        // Opens the content screen for pack 101.
        controller = Robolectric.buildActivity(ContentActivity.class,
                ContentActivity.buildIntent(RuntimeEnvironment.getApplication(), 101)).setup();
        content = controller.get();
        await(() -> content.findViewById(R.id.recycler) != null);
        RecyclerView groups = content.findViewById(R.id.recycler);
        // Both lesson groups must be loaded before play() clicks a lesson row by group and index.
        await(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 2);
    }

    @After
    public void close() {
        // Taking the activity through its lifecycle and logging out keep players and the signed-in
        // state from leaking into the next test.
        controller.pause().stop().destroy();
        IyuUserManager.getInstance().logout();
    }

    /**
     * Registers audio of length ms for the URL, unless it is null, as for video lessons, which
     * play through VideoView. It then clicks lesson index in group, checks the started intent
     * targets type, and builds that activity.
     */
    private <T extends Activity> T play(Class<T> type, int group, int index, String audio, int ms) {
        if (audio != null) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(ms, 0));
        }
        ContentActivityTest.lesson(content.findViewById(R.id.recycler), group, index)
                .findViewById(R.id.relative_main_container).performClick();
        // getNextStartedActivity takes the intent that the row click started; it fails with a null
        // pointer here if the click started nothing.
        Intent next = shadowOf(content).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void slidesFollowTheAudio() throws Exception {
        PPTActivity ppt = play(PPTActivity.class, 0, 0,
                "http://static3.concept2.test/resource/1/101/10101/10101.mp3", 120000);
        TextView slide = ppt.findViewById(R.id.text_slide);
        await(() -> "Welcome to TOEFL listening.".equals(slide.getText().toString()));

        // Advancing the looper clock by 45 s plays the audio forward; the slide shown must change
        // to the one timed for that point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        assertEquals("What the test asks of you.", slide.getText().toString());
    }

    @Test
    public void textLessonHeardToTheEndIsRecordedWithCredits() throws Exception {
        play(TextActivity.class, 1, 0, "http://static3.concept2.test/resource/1/101/10103/10103.mp3", 3000);
        // Because of the short-circuit, idle() runs only while no finished record exists; each
        // poll moves the clock 1 s, so the 3000 ms track reaches its end within a few polls.
        await(() -> ImoocEndpoints.studyRecords().stream().anyMatch(r -> finished(r, "10103")) || idle());
        await(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("+5 credits"));
    }

    @Test
    public void videoLessonWatchedToTheEndIsRecorded() throws Exception {
        VideoActivity video = play(VideoActivity.class, 0, 1, null, 0);
        ShadowVideoView view = shadowOf(video.mVideoView);
        assertEquals("http://static3.concept2.test/resource/1/101/10102/10102.mp4", view.getVideoPath());
        // The shadow VideoView does not play, so the prepared and completion listeners are called
        // by hand to act out a full viewing.
        view.getOnPreparedListener().onPrepared(null);
        view.getOnCompletionListener().onCompletion(null);
        await(() -> ImoocEndpoints.studyRecords().stream().anyMatch(r -> finished(r, "10102")));
    }

    @Test
    public void videoPausedByAnotherPlayerIsRecordedUpToThePause() throws Exception {
        VideoActivity video = play(VideoActivity.class, 0, 1, null, 0);
        ShadowVideoView view = shadowOf(video.mVideoView);
        // A 60 s duration gives the player a length, so a record can be made for a partial
        // viewing.
        view.setDuration(60000);
        view.getOnPreparedListener().onPrepared(null);
        // Posting this event on the default EventBus acts as another player starting; the video is
        // expected to pause and record a study record that is not finished.
        EventBus.getDefault().post(new HeadlinePlayEvent());
        await(() -> ImoocEndpoints.studyRecords().stream()
                .anyMatch(r -> "10102".equals(r.get("LessonId")) && "0".equals(r.get("EndFlg"))));
    }

    private static boolean finished(Map<String, String> r, String lesson) {
        // A record counts as finished when it names the lesson, has EndFlg "1" and carries uid
        // 1002.
        return lesson.equals(r.get("LessonId")) && "1".equals(r.get("EndFlg")) && "1002".equals(r.get("uid"));
    }

    /** Lets the player's clock run on a second; always false, so the wait goes on. */
    private static boolean idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return false;
    }
}
