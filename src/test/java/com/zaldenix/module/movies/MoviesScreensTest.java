/*
 * Covers the movie screens against the stub server: the series list, a series page with its
 * episodes, sentences and comments, downloading an episode and deleting it from the downloads
 * screen, and the credit for finishing an episode. setUp initialises the movie database and info
 * helper and signs in before each test; the last test signs in as another user. The screens load
 * asynchronously, so waitFor polls the main looper. layout gives a view a fixed 1080 by 1920 size
 * so that RecyclerViews create the rows the tests tap.
 */
package com.zaldenix.module.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.concept2.SignInFlow;
import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.dlex.bizs.DLTaskInfo;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.movies.data.local.InfoHelper;
import com.zaldenix.module.movies.data.local.db.DBManager;
import com.zaldenix.module.movies.ui.download.DownloadActivity;
import com.zaldenix.module.movies.ui.movie.MovieActivity;
import com.zaldenix.module.movies.ui.series.SeriesActivity;
import com.zaldenix.stubserver.ReplacementServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MoviesScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Starts once for the class; every test shares the server and the domain.
        ReplacementServer.start();
        CommonVars.domain = "concept2.test";
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        DBManager.init(app);
        InfoHelper.init(app);
        // Runs before each test, so each one starts signed in with the movie stores initialised.
        SignInFlow.signIn("learner", "secret1");
    }

    /**
     * Up to 500 rounds of 10 ms, each idling the main looper, then a final assert on the
     * condition.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * EXACTLY specs fix the size, so a RecyclerView lays out its visible rows and getChildAt can
     * return them.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void seriesListOpensTheTappedSeries() throws Exception {
        MovieActivity activity = Robolectric.buildActivity(MovieActivity.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        waitFor(() -> recycler.getAdapter().getItemCount() > 0);
        // Two series are listed, and the same two are stored in the movie database.
        assertEquals(2, recycler.getAdapter().getItemCount());
        assertEquals(2, DBManager.getInstance().findAllDrama().size());

        layout(recycler);
        // Newest first: "Family Kitchen" (series 15) was created after "Office Life".
        recycler.getChildAt(0).findViewById(R.id.text_title).performClick();
        // The shadow captures the intent from startActivity, so the test checks its target class
        // and series_id without launching the screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SeriesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("15", next.getStringExtra("series_id"));
    }

    @Test
    public void seriesPlaysItsFirstEpisodeAndListsAPostedComment() throws Exception {
        Intent intent = SeriesActivity.buildIntent(RuntimeEnvironment.getApplication(), "12");
        SeriesActivity activity = Robolectric.buildActivity(SeriesActivity.class, intent).setup().get();
        TextView detail = activity.findViewById(R.id.text_detail);
        // Waits on the detail text, which fills once the series data arrives; the episode counts
        // are then read without another wait.
        waitFor(() -> detail.getText().toString().contains("Good morning"));
        RecyclerView episodes = activity.findViewById(R.id.recycler_episode);
        assertEquals(3, episodes.getAdapter().getItemCount());
        assertEquals(3, DBManager.getInstance().findEpisodesBySeriesId("12").size());
        // The sentences are kept for the next visit.
        assertEquals(2, DBManager.getInstance().getDetails("1", "12", "series").size());

        activity.findViewById(R.id.text_comment).performClick();
        // The comment box is a PopupWindow, and the application shadow returns the latest one
        // shown.
        PopupWindow input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) input.getContentView().findViewById(R.id.imv_input_content)).setText("Nice start");
        input.getContentView().findViewById(R.id.imv_input_send).performClick();

        RecyclerView comments = activity.findViewById(R.id.recycler_comment);
        // Sending posts the comment and adds it to the list; the wait is for exactly one row.
        waitFor(() -> comments.getAdapter().getItemCount() == 1);
        layout(comments);
        TextView content = comments.getChildAt(0).findViewById(R.id.text_content);
        assertEquals("Nice start", content.getText().toString());
    }

    @Test
    public void pickedEpisodeIsDownloadedListedAmongTheDownloadsAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // The download manager is initialised with the application, after storage permission is
        // granted, before any episode is picked.
        DLManager.getInstance().init(app);
        SeriesActivity activity = Robolectric.buildActivity(SeriesActivity.class,
                SeriesActivity.buildIntent(app, "12")).setup().get();
        RecyclerView episodes = activity.findViewById(R.id.recycler_episode);
        waitFor(() -> episodes.getAdapter().getItemCount() == 3);

        activity.findViewById(R.id.text_download).performClick();
        // The episode picker is a dialog, so findRecycler walks its decor view to reach the list.
        RecyclerView picker = findRecycler(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        layout(picker);
        // Child 1 is the second episode, whose download task is tagged "imovies_2_12_series".
        picker.getChildAt(1).findViewById(R.id.relative_container).performClick();

        // Episode 2 of series 12 lasts 45 s: 2 KiB a second.
        waitFor(() -> {
            DLTaskInfo task = DLManager.getInstance().getDLTaskInfo("imovies_2_12_series");
            return task != null && task.state == DLTaskInfo.STATE_FINISH;
        });
        // 45 × 2048 = 92160 bytes.
        assertEquals(45 * 2048, DLManager.getInstance().getDLTaskInfo("imovies_2_12_series").getDownloadFile().length());

        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        ListView list = downloads.findViewById(R.id.list);
        // The adapter may still be null before the downloads load, so it is checked before the
        // count.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertTrue(list.getAdapter().getItem(0).toString().contains("The meeting"));

        // Checked and deleted, the episode leaves the list at once.
        list.setItemChecked(0, true);
        downloads.findViewById(R.id.button_delete).performClick();
        // The row is gone only after the delete completes, hence the poll.
        waitFor(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void anEpisodeWatchedToItsEndEarnsACredit() throws Exception {
        // Signs in as a second user, replacing the one from setUp.
        SignInFlow.signIn("vipuser", "gold2024");
        SeriesActivity activity = Robolectric.buildActivity(SeriesActivity.class,
                SeriesActivity.buildIntent(RuntimeEnvironment.getApplication(), "12")).setup().get();
        RecyclerView episodes = activity.findViewById(R.id.recycler_episode);
        waitFor(() -> episodes.getAdapter().getItemCount() == 3);
        android.widget.VideoView video = activity.findViewById(R.id.video_view);
        // Calls the video view's completion listener directly, as happens when playback reaches
        // its end, passing null for the MediaPlayer.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // vipuser holds 800 credits.
        waitFor(() -> "Credits +1, now 801".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * Depth-first, visiting children in order: returns the first RecyclerView found, or null when
     * there is none, including for a view that is not a group.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
