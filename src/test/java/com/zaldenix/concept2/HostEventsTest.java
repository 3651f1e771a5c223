/*
 * Opens library screens inside the app under Robolectric, with the replacement server answering
 * their requests. It checks where the app sends a tapped favourite, a tapped search result and a
 * course payment, and what the push registration posts. Screens are built through open, which
 * records each controller so that close can tear them down after the test. overMain puts the main
 * screen underneath first, because that screen acts on the libraries' requests. Results are read
 * from the next started intent, the latest toast and the server's request log, which last searches
 * newest first.
 */
package com.zaldenix.concept2;

import static com.zaldenix.imooclib.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.ui.content.AudioContentActivityNew;
import com.zaldenix.headlinelibrary.ui.content.VideoContentActivity;
import com.zaldenix.imooclib.ui.content.ContentActivity;
import com.zaldenix.imooclib.ui.content.ContentActivityTest;
import com.zaldenix.imooclib.ui.content.PurchaseDialog;
import com.zaldenix.module.favor.data.local.BasicFavorDBManager;
import com.zaldenix.module.favor.data.model.BasicFavorPart;
import com.zaldenix.module.favor.ui.BasicFavorActivity;
import com.zaldenix.module.headlinesearch.ui.SearchType;
import com.zaldenix.module.headlinesearch.ui.SearchTypeActivity;
import com.zaldenix.stubserver.ImoocEndpoints;
import com.zaldenix.stubserver.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** What the app does with the events its libraries post for it, and the push token it sends. */
@RunWith(RobolectricTestRunner.class)
public class HostEventsTest {

    /**
     * The running replacement server; its received list is read for the requests the app made.
     */
    private ReplacementServer server;
    /** The screens opened, closed after each test so that they take no later test's events. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = ReplacementServer.start();
    }

    @After
    public void close() {
        for (ActivityController<?> screen : opened) {
            // Runs each screen down in Android's lifecycle order. JUnit builds a new test object
            // for every test, so the list holds only this test's screens.
            screen.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start and resume before it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The main screen, which opens what the libraries ask for, behind the given screen. */
    private <T extends Activity> T overMain(Class<T> screen, Intent intent) {
        // Opened first so that the library screen sits above the main screen, as in the running
        // app.
        open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        return open(screen, intent);
    }

    private static void layOut(RecyclerView list) {
        // A RecyclerView creates its child views only once it is measured and laid out; without
        // this, getChildAt(0) has nothing to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void favouriteTappedOpensItsContent() throws Exception {
        SignInFlow.signIn("learner", "secret1"); // uid 1001
        BasicFavorPart favor = new BasicFavorPart();
        favor.setUserId("1001");
        favor.setType("ted");
        favor.setId("303");
        favor.setTitle("How Habits Form");
        favor.setFlag("1");
        favor.setSynflg("1");
        favor.setCollectTime("2024-03-02 12:00:00");
        // Saved directly into the local favourites store under the signed-in uid, so the
        // favourites screen has this one entry to list.
        BasicFavorDBManager.getInstance().saveBasicHDsFavorPart(favor);
        BasicFavorActivity favourites = overMain(BasicFavorActivity.class,
                BasicFavorActivity.buildIntent(RuntimeEnvironment.getApplication()));
        RecyclerView list = favourites.findViewById(com.zaldenix.module.favor.R.id.recycler);
        // Loading is asynchronous, so the wait ends only when the adapter holds the single saved
        // favourite.
        await(() -> list.getAdapter().getItemCount() == 1);
        layOut(list);

        list.getChildAt(0).findViewById(com.zaldenix.module.favor.R.id.linear_container).performClick();
        Intent opened = shadowOf(favourites).getNextStartedActivity();
        // A favourite of type "ted" opens the video screen. Its Parcelable headline carries the
        // saved id and title.
        assertEquals(VideoContentActivity.class.getName(), opened.getComponent().getClassName());
        Headline headline = opened.getParcelableExtra("headline");
        assertEquals("303", headline.id);
        assertEquals("How Habits Form", headline.title);
    }

    @Test
    public void searchResultTappedOpensItsContent() throws Exception {
        // The search screen takes a SearchType and the query text as extras; its results come from
        // the replacement server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchTypeActivity.class)
                .putExtra("type", new SearchType("VOA", "voa"))
                .putExtra("content", "VOA headline 1");
        SearchTypeActivity search = overMain(SearchTypeActivity.class, intent);
        RecyclerView list = search.findViewById(com.zaldenix.module.headlinesearch.R.id.recycler);
        await(() -> list.getAdapter().getItemCount() > 0);
        layOut(list);

        list.getChildAt(0).findViewById(com.zaldenix.module.headlinesearch.R.id.card_container).performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(AudioContentActivityNew.class.getName(), opened.getComponent().getClassName());
        // A search result opens the audio screen with a list of headlines. The first one carries
        // the server's id, title and full sound URL.
        List<Headline> headlines = opened.getParcelableArrayListExtra("headline");
        assertEquals("VOA headline 1", headlines.get(0).title);
        assertEquals("1001", headlines.get(0).id);
        assertEquals("http://staticvip.concept2.test/sounds/voa/1001.mp3", headlines.get(0).sound);
    }

    /** Taps the paid lesson of pack 103 (140 iyubi, 14 yuan), then the dialog's direct payment. */
    private static void payDirectly(RecyclerView groups) {
        // Child 1 of group 0 is the paid lesson. Tapping it shows a PurchaseDialog, whose
        // button_cash is the direct payment.
        ContentActivityTest.lesson(groups, 0, 1).findViewById(com.zaldenix.imooclib.R.id.relative_main_container)
                .performClick();
        PurchaseDialog dialog = (PurchaseDialog) ShadowDialog.getLatestDialog();
        ((Button) dialog.findViewById(com.zaldenix.imooclib.R.id.button_cash)).performClick();
    }

    @Test
    public void courseBoughtThroughThePayEventIsRefusedUnpaidAndOpensAfterAGrant() throws Exception {
        SignInFlow.signIn("learner", "secret1"); // uid 1001
        ContentActivity course = open(ContentActivity.class,
                ContentActivity.buildIntent(RuntimeEnvironment.getApplication(), 103));
        await(() -> course.findViewById(com.zaldenix.imooclib.R.id.recycler) != null);
        RecyclerView groups = course.findViewById(com.zaldenix.imooclib.R.id.recycler);
        await(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() > 0);
        // Before any purchase, the lesson's buy mark is shown.
        View paid = ContentActivityTest.lesson(groups, 0, 1).findViewById(com.zaldenix.imooclib.R.id.image_buy);
        assertEquals(View.VISIBLE, paid.getVisibility());

        payDirectly(groups);
        // Before any grant, the payment is refused and the toast shows the refusal.
        await(() -> "Payment refused: Not enough iyubi".equals(ShadowToast.getTextOfLatestToast()));

        // 140 iyubi is exactly the price of pack 103, so the second attempt can go through.
        ImoocEndpoints.grantIyubi(1001, 140);
        payDirectly(groups);
        await(() -> "Purchase succeeded".equals(ShadowToast.getTextOfLatestToast()));
        // The pay request must carry the price in iyubi and the pack id as parameters.
        ReplacementServer.Request pay = last("/pay/payClassApi.jsp");
        assertEquals("140", pay.param("amount"));
        assertEquals("103", pay.param("packageId"));
        // The buy mark hides only after the list refreshes following the purchase, so this is
        // awaited rather than checked at once.
        await(() -> ContentActivityTest.lesson(groups, 0, 1)
                .findViewById(com.zaldenix.imooclib.R.id.image_buy).getVisibility() == View.GONE);
    }

    @Test
    public void pushTokenReachesTheServer() throws Exception {
        // The app started the push client; its registration reaches the receiver on the main thread.
        int before = server.received().size();
        // Only requests after the earlier count are searched, so a token sent during an earlier
        // test cannot end the wait.
        await(() -> server.received().subList(before, server.received().size()).stream()
                .anyMatch(r -> r.path.equals("/management/androidtoken.jsp")));
        ReplacementServer.Request sent = last("/management/androidtoken.jsp");
        // Only the token's length is checked, not its value. The other parameters name the push
        // source, its key and the app's package.
        assertEquals(36, sent.param("token").length());
        assertEquals("oppo", sent.param("fromapp"));
        assertEquals("concept2-oppo-key", sent.param("appkey"));
        assertEquals("com.zaldenix.concept2", sent.param("packagename"));
    }

    private ReplacementServer.Request last(String path) {
        List<ReplacementServer.Request> got = server.received();
        // Scans from the end so that the newest matching request wins. It returns null when none
        // matches, and a caller's param call would then throw.
        for (int i = got.size() - 1; i >= 0; i--) {
            if (got.get(i).path.equals(path)) {
                return got.get(i);
            }
        }
        return null;
    }
}
