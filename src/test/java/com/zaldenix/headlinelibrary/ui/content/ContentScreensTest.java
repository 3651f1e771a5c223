/*
 * Drives the lesson screens that a title opens, built as real activities under Robolectric against
 * the replacement server. lesson() registers each sound with ShadowMediaPlayer, so the players can
 * prepare without real media. In the scoring test, a fake microphone source feeds the recorder.
 * Each wait is a loop that sleeps 10 ms and moves the main looper 10 ms per pass. The tests cover
 * an audio lesson's subtitles, a user's published readings, a paid download, scoring and
 * publishing a read sentence and finding it in the personal home screens, and the upgrade prompt
 * once free evaluations run out.
 */
package com.zaldenix.headlinelibrary.ui.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zaldenix.concept2.SignInFlow;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.manager.evaluate.ReadEvaluateItem;
import com.zaldenix.headlinelibrary.ui.content.read.ReadAudioActivity;
import com.zaldenix.headlinelibrary.util.PathUtil;
import com.zaldenix.module.dl.BasicDLDBManager;
import com.zaldenix.module.dl.BasicDLPart;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.stubserver.ReplacementServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The lesson screens that a title opens: the content page beside read-and-evaluate and rank;
 * and the screen of a user's published readings of a lesson.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    /** A loud tone at 16 kHz 16-bit, served at real pace. */
    public static final ShadowAudioRecord.AudioRecordSource LOUD_TONE = new ShadowAudioRecord.AudioRecordSource() {
        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            // i counts bytes, so i / 40 changes every 40 bytes, that is every 20 samples. Bytes 0
            // to 39 hold +8000, bytes 40 to 79 hold -8000, and so on. Each sample is written low
            // byte first. The loop assumes size is even.
            for (int i = 0; i < size; i += 2) {
                short v = (short) ((i / 40) % 2 == 0 ? 8000 : -8000);
                data[offset + i] = (byte) v;
                data[offset + i + 1] = (byte) (v >> 8);
            }
            try {
                // 16000 samples a second of 2 bytes each is 32 bytes per ms. Sleeping size / 32 ms
                // therefore serves data at real time, with at least 1 ms per call.
                Thread.sleep(Math.max(1, size / 32));
            } catch (InterruptedException ignored) {
            }
            // The whole request is always reported as read.
            return size;
        }
    };

    /** The lesson screen's evaluate tab, once it lists its sentences. */
    private static RecyclerView evaluateTab(AppCompatActivity activity) throws InterruptedException {
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        // The lookup is repeated on every pass, because the fragment and its rows appear only as
        // the looper runs. findFirst().get() requires a ReadEvaluateFragment to be added already,
        // on the first pass.
        RecyclerView sentences = null;
        for (int i = 0; i < 500 && (sentences == null || sentences.getChildCount() == 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            sentences = ((androidx.fragment.app.Fragment) activity.getSupportFragmentManager().getFragments()
                    .stream().filter(f -> f instanceof com.zaldenix.headlinelibrary.ui.content.eval.ReadEvaluateFragment)
                    .findFirst().get()).getView().findViewById(R.id.recycler);
        }
        return sentences;
    }

    /**
     * The sound URL is registered as a 6000 ms clip so the screen's player can prepare it. The
     * lesson is returned as a one-item list because buildIntent takes a list plus a position.
     */
    private static ArrayList<Headline> lesson(String id, String type) {
        Headline headline = new Headline();
        headline.id = id;
        headline.type = type;
        headline.title = "lesson " + id;
        headline.sound = "http://staticvip.concept2.test/sounds/" + id + ".mp3";
        // Registered under the same data source the player will be given, built from the same URL
        // string.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(headline.sound),
                new ShadowMediaPlayer.MediaInfo(6000, 0));
        ArrayList<Headline> list = new ArrayList<>();
        list.add(headline);
        return list;
    }

    private static AppCompatActivity opensWithThreeTabs(Class<? extends AppCompatActivity> screen,
                                                        Intent intent) {
        // setup drives the activity to resumed. A screen that finished itself during start-up
        // would fail the isFinishing check below.
        AppCompatActivity activity = Robolectric.buildActivity(screen, intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertFalse(activity.isFinishing());
        return activity;
    }

    /** The lesson screen of the intent gives its player the sound and lists the lesson's two sentences. */
    public static void playsWithItsSentences(Intent intent, String sound) throws InterruptedException {
        // The provider records every source the player asks about, so the check below proves the
        // given sound was loaded. It replaces any provider set before, and it is not removed
        // afterwards.
        java.util.List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(6000, 0);
        });
        // The screen class is fixed here, and only the intent varies between callers.
        AppCompatActivity activity = Robolectric.buildActivity(AudioContentActivityNew.class, intent).setup().get();
        SubtitleView subtitles = activity.findViewById(R.id.subtitle);
        for (int i = 0; i < 500 && subtitles.getSubtitleCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(played.contains(DataSource.toDataSource(sound)));
        assertEquals(2, subtitles.getSubtitleCount());
    }

    @Test
    public void audioLessonOpensWithItsSentences() throws Exception {
        AppCompatActivity activity = opensWithThreeTabs(AudioContentActivityNew.class,
                AudioContentActivityNew.buildIntent(RuntimeEnvironment.getApplication(), lesson("1001", "voa"), 0));
        SubtitleView subtitles = activity.findViewById(R.id.subtitle);
        // Polls for at most about 5 s, until the server's sentences have turned into subtitles.
        for (int i = 0; i < 500 && subtitles.getSubtitleCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // The title and the description of the lesson, as the server splits them.
        assertEquals(2, subtitles.getSubtitleCount());
    }

    @Test
    public void myReadingsListPublishedSentencesInLessonOrder() throws Exception {
        // Sentences are published in the order 2 then 1, so the order checked below comes from the
        // screen rather than from publishing order.
        for (String index : new String[]{"2", "1"}) {
            ReadEvaluateItem item = new ReadEvaluateItem();
            item.type = "voa";
            item.voaid = 1004;
            item.paraID = "1";
            item.indexID = index;
            item.url = "wav/1004_" + index + ".mp3";
            item.readScore = 70;
            DataManager.getInstance().sendEvaluateItem(9, "cy", item).blockingGet();
        }

        // User 9's readings of lesson 1004, type voa, under the same name that was published.
        Intent intent = ReadAudioActivity.buildIntent(RuntimeEnvironment.getApplication(), 9, "1004",
                "voa", "lesson 1004", "cy", "");
        ReadAudioActivity activity = Robolectric.buildActivity(ReadAudioActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < 500 && list.getChildCount() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Exactly two rows, one for each reading published above.
        assertEquals(2, list.getChildCount());
        // Each reading shows its sentence of the lesson, the first sentence first.
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.sen_index)).getText().toString());
        // The first row must show sentence 1's text as the server returns it.
        assertEquals("VOA headline 4", ((TextView) list.getChildAt(0).findViewById(R.id.comment_text)).getText().toString());
    }

    @Test
    public void aSignedInUserPaysCreditsOnceAndTheAudioIsStoredAndListed() throws Exception {
        // The signed-in account is later compared with user 1001's server credit, so both must be
        // the same user.
        SignInFlow.signIn("learner", "secret1");
        // The credits as the server knows them (other tests may have spent or earned some).
        int credits = DataManager.getInstance().getUserBasicInfo(1001).blockingGet().credit;
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected Wi-Fi network before the screen is built.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AppCompatActivity activity = Robolectric.buildActivity(AudioContentActivityNew.class,
                AudioContentActivityNew.buildIntent(RuntimeEnvironment.getApplication(), lesson("1002", "voa"), 0))
                .setup().get();
        // This button shows a dialog listing actions. The row labelled with the download string is
        // clicked on its container.
        activity.findViewById(R.id.iv_more_function).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView items = dialog.findViewById(R.id.recycler);
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView text = items.getChildAt(i).findViewById(R.id.text_item);
            if (text.getText().toString().equals(activity.getString(R.string.headline_download))) {
                items.getChildAt(i).findViewById(R.id.container).performClick();
            }
        }
        // The item's label turns to "downloaded" (its row may be bound anew, so all rows are read).
        String downloaded = activity.getString(R.string.headline_downloaded);
        boolean shown = false;
        // At most 1500 passes, about 15 s, because paying and downloading both go through the
        // server.
        for (int i = 0; i < 1500 && !shown; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            for (int j = 0; j < items.getChildCount(); j++) {
                TextView text = items.getChildAt(j).findViewById(R.id.text_item);
                // The OR keeps shown true once any row has the downloaded label.
                shown |= text.getText().toString().equals(downloaded);
            }
        }
        assertTrue(shown);
        // 20 of the user's credits are taken; the file (its two sentences, 3 s each of 16000
        // bytes) is stored and the download list names the headline.
        assertEquals(credits - 20, IyuUserManager.getInstance().getCurrentUser().credit);
        // 2 * 3 * 16000 = 96000 bytes, stored under the type and id with a trailing underscore.
        assertEquals(2 * 3 * 16000, new File(PathUtil.getMediaPath(activity), "voa_1002_.mp3").length());
        boolean listed = false;
        for (BasicDLPart part : BasicDLDBManager.getInstance().queryAllBasicHDsDLPart()) {
            // The tag joins type and id without a separator: voa and 1002 give voa1002.
            listed |= part.getDownTag().equals("voa1002");
        }
        assertTrue(listed);
    }

    @Test
    public void aReadSentenceIsScoredByTheServerAndTheScoreShown() throws Exception {
        SignInFlow.signIn("learner", "secret1");
        // Recording needs the permission granted and an audio source. The finally block removes
        // LOUD_TONE again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(LOUD_TONE);
        try {
            AppCompatActivity activity = Robolectric.buildActivity(AudioContentActivityNew.class,
                    AudioContentActivityNew.buildIntent(RuntimeEnvironment.getApplication(), lesson("1003", "voa"), 0))
                    .setup().get();
            // Waits until the evaluate tab lists lesson 1003's sentences.
            RecyclerView sentences = evaluateTab(activity);
            // The sentence is tapped first, which shows its buttons; then its read button.
            sentences.getChildAt(0).findViewById(R.id.linear_text_container).performClick();
            sentences.getChildAt(0).findViewById(R.id.sen_i_read).performClick();
            // A second tap after about 1.2 s, the reading time of the sentence's three words, ends it.
            for (int i = 0; i < 120; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            }
            // The 120 passes before this point each slept 10 ms and moved the looper 10 ms, giving
            // the recorder about 1.2 s of tone before this tap stops it.
            sentences.getChildAt(0).findViewById(R.id.sen_i_read).performClick();
            TextView score = sentences.getChildAt(0).findViewById(R.id.sen_read_result);
            // The result view holds digits only once the server's score has arrived. The loop
            // waits at most about 15 s.
            for (int i = 0; i < 1500 && !score.getText().toString().matches("\\d+"); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            }
            // On failure the message shows what the view holds instead of a score.
            assertTrue("score " + score.getText(), score.getText().toString().matches("\\d+"));

            // published, the reading shows in My speech (the personal home's), among the user's own
            sentences.getChildAt(0).findViewById(R.id.sen_read_send).performClick();
            // The toast carrying the send-to-rank string marks the publish as complete.
            for (int i = 0; i < 500 && !org.robolectric.shadows.ShadowToast.showedToast(activity.getString(R.string.headline_send_to_rank)); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            }
            personal.iyuba.personalhomelibrary.ui.home.PersonalHomeActivity home =
                    personal.iyuba.personalhomelibrary.ui.SocialTestSupport.meHome(1001);
            // The personal home of user 1001 is reached through the test support helper. Its
            // speech entry records an intent, and the speech screen is built from that intent.
            home.findViewById(personal.iyuba.presonalhomelibrary.R.id.personal_home_speech).performClick();
            AppCompatActivity speech = Robolectric.buildActivity(
                    personal.iyuba.personalhomelibrary.ui.my.MySpeechActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();
            // Of the speech screen's fragments, the one with argument type 1 holds the user's own
            // readings. A row with the shown score text followed by its suffix must appear there.
            RecyclerView mine = speech.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f.getArguments().getInt("type") == 1).findFirst().get().getView()
                    .findViewById(personal.iyuba.presonalhomelibrary.R.id.recycler);
            personal.iyuba.personalhomelibrary.ui.SocialTestSupport.await(() ->
                    personal.iyuba.personalhomelibrary.ui.SocialTestSupport.row(mine, score.getText() + "分") != null);

            // the study summary's speaking detail lists the sentence (the lesson's title)
            home.findViewById(personal.iyuba.presonalhomelibrary.R.id.personal_home_summary).performClick();
            AppCompatActivity summary = Robolectric.buildActivity(
                    personal.iyuba.personalhomelibrary.ui.studySummary.SummaryActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();
            ((ViewPager) summary.findViewById(personal.iyuba.presonalhomelibrary.R.id.vp_2)).setCurrentItem(1);
            // Page 1 of the summary pager is selected before its detail button is tapped, and the
            // detail screen is built from the intent that tap records.
            summary.findViewById(personal.iyuba.presonalhomelibrary.R.id.tv_detail).performClick();
            AppCompatActivity detail = Robolectric.buildActivity(
                    personal.iyuba.personalhomelibrary.ui.studySummary.SumDetailActivity.class,
                    shadowOf(summary).getNextStartedActivity()).setup().get();
            // The detail list must gain a row with the lesson title text used below.
            RecyclerView scored = detail.findViewById(personal.iyuba.presonalhomelibrary.R.id.recyclerview_list);
            personal.iyuba.personalhomelibrary.ui.SocialTestSupport.await(() ->
                    personal.iyuba.personalhomelibrary.ui.SocialTestSupport.row(scored, "NEWS headline 3") != null);
        } finally {
            // Runs even when an assertion fails, so the fake microphone does not reach later
            // tests.
            ShadowAudioRecord.clearSource();
        }
    }
    @Test
    public void aUserWithoutVipPastTheFreeEvaluationsIsOfferedTheUpgrade() throws Exception {
        SignInFlow.signIn("learner", "secret1");
        // A free allowance of 0 means the first read attempt is already past it. The saved value
        // is put back in finally.
        int free = com.zaldenix.headlinelibrary.IHeadlineManager.freeEvaluateCount;
        com.zaldenix.headlinelibrary.IHeadlineManager.freeEvaluateCount = 0;
        try {
            AppCompatActivity activity = Robolectric.buildActivity(AudioContentActivityNew.class,
                    AudioContentActivityNew.buildIntent(RuntimeEnvironment.getApplication(), lesson("1007", "voa"), 0))
                    .setup().get();
            // Waits until the evaluate tab lists lesson 1007's sentences.
            RecyclerView sentences = evaluateTab(activity);
            // A lesson no other test reads, so its sentence is not yet read.
            View last = sentences.getChildAt(0);
            last.findViewById(R.id.linear_text_container).performClick();
            last.findViewById(R.id.sen_i_read).performClick();
            // Idling lets the prompt dialog be shown before the lookup that follows.
            shadowOf(Looper.getMainLooper()).idle();
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            // The expected message is the limit string formatted with 0, the allowance set above.
            assertEquals(activity.getString(R.string.headline_evaluate_limit_hint, 0), message.getText().toString());
        } finally {
            com.zaldenix.headlinelibrary.IHeadlineManager.freeEvaluateCount = free;
        }
    }
}
