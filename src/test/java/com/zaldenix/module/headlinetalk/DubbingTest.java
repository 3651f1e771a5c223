/*
 * Drives the headline-talk screens end to end under Robolectric against the replacement server.
 * Each test builds real activities, pumps the main looper until lists fill, and lays views out by
 * hand so that list rows exist. Screen-to-screen steps are followed by reading the intent the
 * current screen started and building the next screen from that intent. Recording is fed by
 * ShadowAudioRecord and playback by ShadowMediaPlayer, and neither needs a device.
 */
package com.zaldenix.module.headlinetalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zaldenix.concept2.SignInFlow;
import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.headlinelibrary.data.local.db.HLDBManager;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.headlinetalk.data.DataManager;
import com.zaldenix.module.headlinetalk.data.model.DubWork;
import com.zaldenix.module.headlinetalk.ui.dub.DubActivity;
import com.zaldenix.module.headlinetalk.ui.dub.PreviewActivity;
import com.zaldenix.module.headlinetalk.ui.lesson.LessonPlayActivity;
import com.zaldenix.module.headlinetalk.ui.mytalk.MyTalkActivity;
import com.zaldenix.module.headlinetalk.ui.watch.WatchDubbingActivity;
import com.zaldenix.module.privacy.PrivacyInfoHelper;
import com.zaldenix.stubserver.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The dubbing show: a lesson with its rank and recommendations, a work of its rank, dubbing the
 * lesson and publishing the dub, and the user's works.
 */
@RunWith(RobolectricTestRunner.class)
public class DubbingTest {
    /**
     * The server is started once for the whole class, and every test's requests go to that one
     * instance.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    /**
     * Robolectric gives each test a fresh application, so the database, privacy and download
     * managers are initialised again before any screen is built, with the domain set before them.
     */
    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        CommonVars.domain = "concept2.test";
        HLDBManager.init(app);
        PrivacyInfoHelper.init(app);
        DLManager.getInstance().init(app);
        // Every file the players open lasts 6 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
    }

    /**
     * Only the publishing test installs a recording source; clearing it here keeps that source
     * from feeding a later test.
     */
    @After
    public void clearSource() {
        ShadowAudioRecord.clearSource();
    }

    /**
     * Polls for up to 1500 rounds, each of which sleeps 10 ms of real time for background threads
     * and advances the main looper by 10 ms, which is about 15 s in total. The final assertion
     * fails the test if the condition never came true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Without a measure and layout pass a RecyclerView or ViewPager creates no children, and
     * getChildAt returns null; the 1080×1920 size is an exact spec, so every child is laid out at
     * phone size.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Builds a headline locally. For id "1007" the title is "VOA headline 07", because
     * substring(2) drops the first two characters, and the sound URL ends in "/1007.mp3".
     */
    private static Headline headline(String id) {
        Headline headline = new Headline();
        headline.id = id;
        headline.type = "voa";
        headline.title = "VOA headline " + id.substring(2);
        headline.categoryCode = "2";
        headline.sound = "http://staticvip.concept2.test/sounds/voa/" + id + ".mp3";
        return headline;
    }

    /**
     * Opens the lesson on the first of two headlines and passes both as the list.
     */
    private static LessonPlayActivity openLesson() {
        ArrayList<Headline> list = new ArrayList<>();
        list.add(headline("1007"));
        list.add(headline("1010"));
        return Robolectric.buildActivity(LessonPlayActivity.class, LessonPlayActivity.buildIntent(
                RuntimeEnvironment.getApplication(), list.get(0), list)).setup().get();
    }

    /**
     * The pager must be laid out first, or its pages are not attached. Index 0 is the rank page
     * and index 1 is the recommendations page, as the tests use them.
     */
    private static RecyclerView page(LessonPlayActivity lesson, int index) {
        ViewPager pager = lesson.findViewById(R.id.view_pager);
        layout(pager);
        return pager.getChildAt(index).findViewById(R.id.recycler_view);
    }

    /**
     * Fails fast when the click opened another screen, and otherwise builds the expected screen
     * from the very intent that was sent, extras included.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void aLessonShowsItsRankAndOpensAnotherFromItsRecommendations() throws Exception {
        LessonPlayActivity lesson = openLesson();
        RecyclerView rank = page(lesson, 0);
        // The rank comes from the server, so the test waits for it before laying the list out.
        waitFor(() -> rank.getAdapter().getItemCount() > 0);
        layout(rank);
        // The most agreed work first.
        assertEquals("vipuser", ((TextView) rank.getChildAt(0).findViewById(R.id.username_tv)).getText().toString());

        RecyclerView recommended = page(lesson, 1);
        // Of the two headlines passed in, only the one not being played is expected here, so the
        // list holds one item.
        assertEquals(1, recommended.getAdapter().getItemCount());
        layout(recommended);
        recommended.getChildAt(0).performClick();
        Intent intent = shadowOf(lesson).getNextStartedActivity();
        assertEquals(LessonPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1010", ((Headline) intent.getParcelableExtra("headline")).id);
    }

    /**
     * Covers the full path: rank row, watch screen, dub screen, sentence recording and scoring,
     * preview and publish, and then the user's released works.
     */
    @Test
    public void aDubRecordedFromTheRankIsPublishedAndListedInMyWorks() throws Exception {
        SignInFlow.signIn("vipuser", "gold2024");
        Application app = RuntimeEnvironment.getApplication();
        // The permission and a loud tone source must both be in place before the dub screen
        // records, or no sound would reach the scorer.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(com.zaldenix.headlinelibrary.ui.content.ContentScreensTest.LOUD_TONE);
        LessonPlayActivity lesson = openLesson();
        RecyclerView rank = page(lesson, 0);
        waitFor(() -> rank.getAdapter().getItemCount() > 0);
        layout(rank);
        rank.getChildAt(0).performClick();
        WatchDubbingActivity watch = next(lesson, WatchDubbingActivity.class);
        watch.findViewById(R.id.text_dubbing).performClick();
        DubActivity dub = next(watch, DubActivity.class);

        // The video and the music are fetched, then the lesson's two sentences are listed.
        RecyclerView sentences = dub.findViewById(R.id.recycler_view);
        // The adapter is set only once the media has been fetched, so the null check must come
        // before the count.
        waitFor(() -> sentences.getAdapter() != null && sentences.getAdapter().getItemCount() == 2);
        layout(sentences);
        sentences.getChildAt(0).findViewById(R.id.iv_record).performClick();
        // The recording stops by itself at the end of the sentence's time; the server scores it.
        waitFor(() -> {
            layout(sentences);
            return sentences.getChildAt(0).findViewById(R.id.voice_score).getVisibility() == View.VISIBLE;
        });

        dub.findViewById(R.id.tv_preview).performClick();
        PreviewActivity preview = next(dub, PreviewActivity.class);
        preview.findViewById(R.id.tv_publish_share).performClick();
        View share = preview.findViewById(R.id.tv_share_friends);
        // Publishing is complete when the publish button is hidden; the share button is expected
        // to be shown in its place.
        waitFor(() -> preview.findViewById(R.id.tv_publish_share).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, share.getVisibility());

        MyTalkActivity works = Robolectric.buildActivity(MyTalkActivity.class,
                MyTalkActivity.buildIntent(app, "voa")).setup().get();
        RecyclerView list = works.findViewById(R.id.released_recycler_view);
        // After the publish the list holds two works, and the work at position 1 carries the
        // lesson's title.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        layout(list);
        assertEquals("VOA headline 7", ((TextView) list.getChildAt(1).findViewById(R.id.text_title)).getText().toString());
    }

    /**
     * recreate() destroys the screen and builds it again, so the click below reaches the edit
     * button of the second instance.
     */
    @Test
    public void myWorksEnterEditModeAfterTheScreenIsRecreated() {
        MyTalkActivity works = Robolectric.buildActivity(MyTalkActivity.class,
                MyTalkActivity.buildIntent(RuntimeEnvironment.getApplication(), "voa")).setup().recreate().get();
        works.findViewById(R.id.tv_edit).performClick();
        assertEquals(View.VISIBLE, works.findViewById(R.id.tv_delete_sure).getVisibility());
    }

    @Test
    public void onlyTheOwnerDeletesAWork() {
        CommonVars.domain = "concept2.test";
        DataManager dm = DataManager.getInstance();
        try {
            // blockingAwait rethrows the failed completion as a RuntimeException; reaching fail
            // means the server allowed the delete.
            dm.deleteReleaseRecords("501", 1001).blockingAwait();
            fail("deleted another user's work");
        } catch (RuntimeException expected) {
        }
        // Deleting the user's own work 503 succeeds, which leaves work 502 as the user's only voa
        // work.
        dm.deleteReleaseRecords("503", 1001).blockingAwait();
        List<DubWork> works = dm.getDubbingWorks(1001, "voa").blockingGet();
        assertEquals(1, works.size());
        assertEquals(502, works.get(0).id);
    }
}
