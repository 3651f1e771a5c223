/*
 * Tests the favourites sync against a local stub server: the presenter pushes rows marked
 * unsynced, then pulls the server's list and reports to a recording view. The first two tests seed
 * the favourites database with rows whose synflg is "0" and call pushThenSync with a user id. They
 * then poll the main looper until the view reports success or failure. The last test reaches the
 * same sync from the real screens, starting at the main activity, and checks the row's title and
 * the lesson it opens. The server starts once for the class and keeps every request it receives.
 */
package com.zaldenix.module.favor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldenix.module.favor.R;
import com.zaldenix.concept2.MainActivity;
import com.zaldenix.headlinelibrary.ui.content.ContentScreensTest;
import com.zaldenix.concept2.SignInFlow;

import org.robolectric.Robolectric;

import org.robolectric.RuntimeEnvironment;

import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.favor.BasicFavor;
import com.zaldenix.module.favor.data.local.BasicFavorDBManager;
import com.zaldenix.module.favor.data.local.BasicFavorInfoHelper;
import com.zaldenix.module.favor.data.model.BasicFavorPart;
import com.zaldenix.stubserver.ReplacementServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavorPresenterTest {
    /**
     * Shared by all tests, and its received list grows across them, so a test counts only the
     * slice after its own start index.
     */
    private static ReplacementServer server;

    /** What the presenter reported. */
    static class View implements FavorMvpView {
        /**
         * Stays null until onSyncFinished and failed stays false until onSyncFailed; await polls
         * exactly these two fields.
         */
        List<BasicFavorPart> synced;
        boolean failed;

        @Override
        public void setSwipeRefreshing(boolean refreshing) {
        }

        @Override
        public void onDbDataLoaded(List<BasicFavorPart> data) {
        }

        @Override
        public void onInitFailed() {
        }

        @Override
        public void onSyncFinished(List<BasicFavorPart> data) {
            synced = data;
        }

        @Override
        public void onSyncFailed() {
            failed = true;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReplacementServer.start();
    }

    @Before
    public void setUp() {
        // Runs before each test, so every test starts with the test domain set before the module
        // is initialised with the application.
        CommonVars.domain = "concept2.test";
        BasicFavor.init(RuntimeEnvironment.getApplication(), "222");
    }

    /**
     * Builds a row as if it were changed while offline: synflg "0" marks it unsynced. The first
     * test uses flag "1" for a local collect and "0" for a local removal.
     */
    private static BasicFavorPart pending(String uid, String type, String id, String flag) {
        BasicFavorPart part = new BasicFavorPart();
        part.setId(id);
        part.setUserId(uid);
        part.setType(type);
        part.setFlag(flag);
        part.setSynflg("0");
        part.setCollectTime("2024-03-02 12:00:00");
        return part;
    }

    /**
     * Polls up to 500 times at 10 ms, about 5 s, idling the main looper so presenter callbacks
     * posted there run. It does not assert, so each caller checks the view itself.
     */
    private static void await(View view) throws InterruptedException {
        for (int i = 0; i < 500 && view.synced == null && !view.failed; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void pushesLocalChangesThenPullsServerList() throws Exception {
        BasicFavorDBManager db = BasicFavorDBManager.getInstance();
        // voa 101 is collected on the server and deleted here; bbc 202 is new here.
        db.saveBasicHDsFavorPart(pending("1001", "voa", "101", "0"));
        db.saveBasicHDsFavorPart(pending("1001", "bbc", "202", "1"));
        // Marks that local changes exist; the first test expects the sync to clear this flag.
        BasicFavorInfoHelper.getInstance().putLocalChange(true);

        FavorPresenter presenter = new FavorPresenter();
        View view = new View();
        presenter.attachView(view);
        // Pushes the removal of 101 and the collect of 202, then pulls the server list for user
        // 1001.
        presenter.pushThenSync(1001);
        await(view);

        // One entry comes back: 202, with its title filled in from the server and synflg now "1".
        assertEquals(1, view.synced.size());
        BasicFavorPart part = view.synced.get(0);
        assertEquals("202", part.getId());
        assertEquals("Six Minute English: Sleep", part.getTitle());
        assertEquals("1", part.getSynflg());
        // The removed row is deleted locally once pushed, and only the one synced row is left for
        // user 1001.
        assertNull(db.queryBasicHDsFavorPart("101", "1001", "voa"));
        assertEquals(1, db.queryAllBasicHDsFavorPart("1001", "1").size());
        // Both the local-change flag and the presenter's synchronizing state are reset when the
        // sync ends.
        assertFalse(BasicFavorInfoHelper.getInstance().getLocalChange());
        assertFalse(presenter.getSynchronizing());
    }

    @Test
    public void failedPushIsRetriedTwiceAndSkipsThePull() throws Exception {
        BasicFavorDBManager db = BasicFavorDBManager.getInstance();
        db.saveBasicHDsFavorPart(pending("4040", "ted", "303", "1")); // the server has no user 4040
        // Taken before the push so that requests from earlier tests are excluded from the counts
        // below.
        int before = server.received().size();

        FavorPresenter presenter = new FavorPresenter();
        View view = new View();
        presenter.attachView(view);
        presenter.pushThenSync(4040);
        await(view);

        assertTrue(view.failed);
        List<ReplacementServer.Request> requests = server.received().subList(before, server.received().size());
        // Three updateCollect calls mean the first push plus two retries. No getCollect call shows
        // that a failed push ends the sync without pulling.
        assertEquals(3, requests.stream().filter(r -> r.path.endsWith("updateCollect.jsp")).count());
        assertEquals(0, requests.stream().filter(r -> r.path.endsWith("getCollect.jsp")).count());
        // The row stays unsynced after the failed push.
        assertEquals("0", db.queryBasicHDsFavorPart("303", "4040", "ted").getSynflg());
    }

    @Test
    public void aHeadlineFavouriteShowsItsTitleAfterSync() throws Exception {
        // Signs in through the app's own flow before any screen is built.
        SignInFlow.signIn("vipuser", "gold2024");
        // Collected here while offline: only its type and id are known; the row shows the Chinese title.
        BasicFavorDBManager.getInstance().saveBasicHDsFavorPart(pending("1002", "voa", "1004", "1"));
        BasicFavorInfoHelper.getInstance().putLocalChange(true);

        // The me page's favourites entry.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The favourites entry is on the me page, so that tab is opened and the looper idled
        // before the entry is clicked.
        main.findViewById(com.zaldenix.concept2.R.id.me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(com.zaldenix.concept2.R.id.me_collect_layout).performClick();
        // Built from the intent the main activity started, so the favourites screen gets the same
        // extras a real tap would give it.
        BasicFavorActivity activity = Robolectric.buildActivity(BasicFavorActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refresh_container);
        // The user pulls the list down.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is private, so it is read by reflection; calling its onRefresh runs the same
        // callback that pulling the list down triggers.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        RecyclerView list = activity.findViewById(R.id.recycler);
        // The row can appear before its title is filled in after the sync, so the loop waits for a
        // non-empty title. Each round re-measures and lays out the list so that new rows get child
        // views.
        for (int i = 0; i < 500 && (list.getChildCount() == 0
                || ((TextView) list.getChildAt(0).findViewById(R.id.text_title)).getText().length() == 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
        }
        assertEquals("标题 4", ((TextView) list.getChildAt(0).findViewById(R.id.text_title)).getText().toString());
        // tapped, the lesson plays its sound
        list.getChildAt(0).findViewById(R.id.linear_container).performClick();
        // The content screen's intent is handed to a shared check from the headline library tests,
        // together with the sound address expected for this lesson.
        ContentScreensTest.playsWithItsSentences(shadowOf(main).getNextStartedActivity(),
                "http://staticvip.concept2.test/sounds/voa/1004.mp3");
    }
}
