/*
 * Checks the study report screens and the level picker against the stub server, each with a user
 * signed in through the app's flow. The screens load asynchronously, so tests poll the main looper
 * with waitFor before reading labels through text. The first test shuts down the shared server
 * before posting its own study record. The last test calls the data manager directly, with no
 * screen.
 */
package com.zaldenix.module.intelligence.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weigan.loopview.LoopView;
import com.zaldenix.concept2.SignInFlow;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.intelligence.R;
import com.zaldenix.module.intelligence.data.DataManager;
import com.zaldenix.stubserver.ReplacementServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class IntelligenceScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the class, so every test shares this server and these domains.
        ReplacementServer.start();
        CommonVars.domain = "concept2.test";
        CommonVars.domainLong = "concept2long.test";
    }

    /**
     * Polls up to about 5 s, idling the main looper each round, then asserts the condition.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Casts the view to TextView, so an id of any other view type throws ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void learnResultSumsTheUsersStudyAndPagesTheListenRecords() throws Exception {
        // the server started anew: the listen records without those other tests posted
        ((com.sun.net.httpserver.HttpServer) System.getProperties().remove("com.zaldenix.stubserver.owner")).stop(0);
        SignInFlow.signIn("learner", "secret1");
        // a lesson listened to for 60 s (10 words), posted as the lesson screens post it
        com.zaldenix.headlinelibrary.data.model.StudyRecord heard = com.zaldenix.headlinelibrary.ui.content.Util.initialize("1202");
        // Backdates the start by 60 000 ms and formats it with the library's date format, so the
        // record spans about 60 s.
        heard.startTime = com.zaldenix.headlinelibrary.Constant.SDF.format(new java.util.Date(System.currentTimeMillis() - 60_000));
        // blockingGet waits for the upload, so the screen built next reads a server that already
        // holds the record.
        com.zaldenix.headlinelibrary.data.DataManager.getInstance().uploadStudyRecord(com.zaldenix.headlinelibrary.ui.content.Util
                .accomplish(heard, "ted", "1", 1, 10, 1001, 1, 2), "ted", "").blockingGet();
        LearnResultActivity activity = Robolectric.buildActivity(LearnResultActivity.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        waitFor(() -> recycler.getAdapter().getItemCount() > 0);

        // 330 + 1200 + 600 + 60 s studied is 0.6 h; user 1002 studied longer, so 1001 ranks 2nd.
        assertTrue(text(activity, R.id.intel_conclusion), text(activity, R.id.intel_conclusion).contains("0.6 hours, rank 2"));
        // Listen is shown first: its three lessons, 1590 s and 52 words.
        assertEquals(3, recycler.getAdapter().getItemCount());
        // Listen time is 330 + 1200 + 60 = 1590 s, which is the 2190 s total minus the 600 s of
        // reading shown later.
        assertTrue(text(activity, R.id.text_time).contains("1590"));
        assertTrue(text(activity, R.id.text_word).contains("52"));
        assertTrue(activity.findViewById(R.id.text_end).isEnabled()); // a short page is the last one

        // Switching to read reloads the list with its single 600 s record.
        activity.findViewById(R.id.text_read).performClick();
        waitFor(() -> recycler.getAdapter().getItemCount() == 1);
        assertTrue(text(activity, R.id.text_time).contains("600"));
    }

    @Test
    public void testResultCountsTestsAndAveragesScores() throws Exception {
        SignInFlow.signIn("learner", "secret1");
        TestResultActivity activity = Robolectric.buildActivity(TestResultActivity.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        waitFor(() -> recycler.getAdapter().getItemCount() > 0);

        // 3 tests, 2 right: rate 0.67, rank 1 by tests (1002 took one).
        String top = text(activity, R.id.intel_conclusion);
        // 2 right out of 3 is 0.666…, shown as "0.67". The text itself is the assert message, so a
        // failure prints it.
        assertTrue(top, top.contains("3 tests taken") && top.contains("0.67") && top.contains("Rank by tests: 1"));
        // The list has two rows, while the summary counts three tests.
        assertEquals(2, recycler.getAdapter().getItemCount());
        assertTrue(text(activity, R.id.text_count).contains("2"));
        assertTrue(text(activity, R.id.text_average_score).contains("50"));
    }

    @Test
    public void pickedLevelIsSavedOnTheServer() throws Exception {
        SignInFlow.signIn("vipuser", "gold2024");
        LearningGoalActivity activity = Robolectric.buildActivity(LearningGoalActivity.class).setup().get();
        // Level 5 of the overall list is shown once the user's levels have loaded.
        waitFor(() -> text(activity, R.id.text_current_eng_level).equals(EditInfo.LEVEL_ALL[4]));

        activity.findViewById(R.id.relative_current_level_container).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((LoopView) picker.findViewById(R.id.loopView)).setCurrentPosition(6);
        picker.findViewById(R.id.round_text_confirm).performClick();
        assertEquals(EditInfo.LEVEL_ALL[6], text(activity, R.id.text_current_eng_level));

        activity.findViewById(R.id.button_commit).performClick();
        // Polled because the commit is asynchronous. Position 6 is saved as plevel 7, one more
        // than the index, and ptalklevel is read back as 4.
        waitFor(() -> DataManager.getInstance().getUserDetailInfo(1002).blockingGet().getPlevel() == 7);
        assertEquals(4, DataManager.getInstance().getUserDetailInfo(1002).blockingGet().getPtalklevel());
    }

    @Test
    public void testedWordsAreReadFromTheIndexedReply() {
        // Uses blockingGet with no screen or looper. User 1001 gets its word list, while user 1002
        // gets an empty list rather than an error.
        assertEquals("colleague", DataManager.getInstance().getWordDetails(1001, 0).blockingGet().get(0).word);
        assertEquals(3, DataManager.getInstance().getWordDetails(1001, 0).blockingGet().get(0).updateTimes);
        assertEquals(0, DataManager.getInstance().getWordDetails(1002, 0).blockingGet().size());
    }
}
