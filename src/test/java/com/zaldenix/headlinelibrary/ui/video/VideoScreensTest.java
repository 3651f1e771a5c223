/*
 * Robolectric tests for the mini-video author search and author video screens, backed by a stub
 * server. The server is started once per class and domainLong is pointed at a test host. Before
 * each test, the favour, privacy, database, headline and download helpers are initialised against
 * that test's application. Tests open activities, poll with await() until the lists fill, and then
 * read row texts and button labels.
 */
package com.zaldenix.headlinelibrary.ui.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.local.HeadlineInfoHelper;
import com.zaldenix.headlinelibrary.data.local.db.HLDBManager;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.favor.BasicFavor;
import com.zaldenix.module.privacy.PrivacyInfoHelper;
import com.zaldenix.stubserver.ReplacementServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The mini-video screens through the server: finding an author by name, following an author, an
 * author's videos.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class, since all tests share the same stub server.
        ReplacementServer.start();
        // Requests built from domainLong then use this test host name.
        CommonVars.domainLong = "concept2long.test";
    }

    @Before
    public void setUp() {
        // Re-run before each test because Robolectric gives each test a fresh application, which
        // these helpers are bound to.
        BasicFavor.init(RuntimeEnvironment.getApplication(), "222");
        PrivacyInfoHelper.init(RuntimeEnvironment.getApplication());
        HLDBManager.init(RuntimeEnvironment.getApplication());
        HeadlineInfoHelper.init(RuntimeEnvironment.getApplication());
        DLManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /**
     * Polls up to 500 times, each with 10 ms of real sleep and 10 ms of looper time, so a wait
     * lasts at most about 5 s; it returns silently on timeout, so callers assert afterwards.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /**
     * getChildAt indexes laid-out child views rather than adapter positions, so this only matches
     * a list position while every row is on screen, which holds for these short lists.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void searchFindsAuthorsByNameAndFollowTurnsToUnfollow() throws Exception {
        AuthorSearchActivity activity = Robolectric.buildActivity(AuthorSearchActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        // With no query the screen lists all four authors the stub server returns.
        await(() -> list.getChildCount() == 4);
        assertEquals(4, list.getChildCount());

        ((EditText) activity.findViewById(R.id.edit_search)).setText("ann");
        // The query "ann" narrows the list to two authors whose names contain it.
        activity.findViewById(R.id.button_search).performClick();
        await(() -> list.getChildCount() == 2);
        assertEquals("Anna Lee", text(list, 0, R.id.text_name));
        assertEquals("Anne Park", text(list, 1, R.id.text_name));

        // Following the second author must change only that row's button; the first row's button
        // keeps the follow label.
        list.getChildAt(1).findViewById(R.id.button_follow).performClick();
        await(() -> activity.getString(R.string.headline_unfollow).equals(text(list, 1, R.id.button_follow)));
        assertEquals(activity.getString(R.string.headline_unfollow), text(list, 1, R.id.button_follow));
        assertEquals(activity.getString(R.string.headline_follow), text(list, 0, R.id.button_follow));
    }

    @Test
    public void anAuthorAlreadyFollowedOffersUnfollow() throws Exception {
        // As the follow tab leaves it before it opens this screen: Ben Hart (302) is followed.
        FollowDataHolder.getInstance().setFollowAuthorIds(new ArrayList<>(List.of("302")));
        AuthorSearchActivity activity = Robolectric.buildActivity(AuthorSearchActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        await(() -> list.getChildCount() == 4);
        // Cleared right after the list loads, so the followed ID does not carry over into other
        // tests that use the singleton.
        FollowDataHolder.getInstance().clear();
        // Index 2 is the third of the four rows, where the author with ID 302 appears.
        assertEquals("Ben Hart", text(list, 2, R.id.text_name));
        assertEquals(activity.getString(R.string.headline_unfollow), text(list, 2, R.id.button_follow));
        assertEquals(activity.getString(R.string.headline_follow), text(list, 0, R.id.button_follow));
    }

    @Test
    public void anAuthorsScreenListsTheirVideosAndCounts() throws Exception {
        // The intent carries author ID 301 and the other values passed to buildIntent.
        AuthorVideoActivity activity = Robolectric.buildActivity(AuthorVideoActivity.class,
                AuthorVideoActivity.buildIntent(RuntimeEnvironment.getApplication(), 301, "Anna Lee", "", 10))
                .setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        // Waits on the adapter's item count rather than child views, since the counts below depend
        // on all the data having arrived.
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
        // Three works: 10 + 30 + 50 agrees.
        assertEquals("3" + activity.getString(R.string.headline_content),
                ((TextView) activity.findViewById(R.id.text_content)).getText().toString());
        // The agree total is summed over the author's works: 10 + 30 + 50 = 90.
        assertEquals("90" + activity.getString(R.string.headline_agree),
                ((TextView) activity.findViewById(R.id.text_agree)).getText().toString());
    }
}
