/*
 * Robolectric tests that drive the app's screens the way a user would. Each test runs against a
 * stub server started anew beforehand, then checks both what the screens show and the parameters
 * of the requests the server received. Helper methods walk from the splash to the main screen,
 * pick a type on the home tab, wait for the visible title list, open the screen the last one
 * started, and work the menus. So each test reads as one user path. Waits go through await, which
 * advances real time and the main looper together. Tests that need a user sign in first through
 * SignInFlow.
 */
package com.zaldenix.concept2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.headlinelibrary.HeadlineType;
import com.zaldenix.headlinelibrary.ui.comment.CommentActivity;
import com.zaldenix.headlinelibrary.ui.content.VideoContentActivity;
import com.zaldenix.headlinelibrary.ui.title.PopMenuTitleFragment;
import com.zaldenix.headlinelibrary.ui.title.TitleFragment;
import com.zaldenix.headlinelibrary.util.PathUtil;
import com.zaldenix.module.dl.BasicDLDBManager;
import com.zaldenix.module.dl.DLActivity;
import com.zaldenix.module.headlinetalk.ui.dub.DubActivity;
import com.zaldenix.stubserver.ReplacementServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.function.BooleanSupplier;

/**
 * The headline jobs reached from the main screen's home and news tabs, against the replacement
 * server: a video's menu, the lesson lists of the home tab's types, mini videos, circle share and
 * titles read back offline.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadlineTabsTest {

    /**
     * The running test's stub server. received() lists its requests with their path and
     * parameters, which tests filter by protocol and ids.
     */
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.start();
    }

    /** The signed-in user of the tests that need one (learner, uid 1001). */
    private static void signIn() {
        SignInFlow.signIn("learner", "secret1");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 800 times. Each round sleeps 10 ms of real time for work off the main thread
        // and advances the main looper 10 ms, so the wait is at most about 8 s on both clocks. The
        // final assert fails the test if the condition never held.
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.getAsBoolean());
    }

    /** The launcher, skipped to the main screen. */
    private static MainActivity mainScreen() {
        // Tapping the jump control makes the splash start the main screen, and that started intent
        // is rebuilt into a real MainActivity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.splash_tv_jump).performClick();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity())
                .setup().get();
    }

    /** The screen that the given one started last, opened. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails if the screen started something else. getNextStartedActivity removes the intent it
        // returns, so each started screen can be taken only once.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The title list of the page shown under the given fragment manager, once it lists something. */
    private static RecyclerView shownList(FragmentManager fragments) throws InterruptedException {
        // A one-element array lets the lambda store the list it found so it can be returned after
        // the wait.
        RecyclerView[] list = new RecyclerView[1];
        // Waits until a visible title page exists and has laid out at least one row.
        await(() -> (list[0] = find(fragments)) != null && list[0].getChildCount() > 0);
        return list[0];
    }

    private static RecyclerView find(FragmentManager fragments) {
        for (Fragment page : fragments.getFragments()) {
            // A TitleFragment counts only when its user-visible hint is set and it has a view.
            // Other pages are searched through their child fragment managers, depth first, in the
            // order the manager lists them.
            if (page instanceof TitleFragment && page.getUserVisibleHint() && page.getView() != null) {
                return page.getView().findViewById(com.zaldenix.headlinelibrary.R.id.recyclerView);
            }
            // Only added fragments are descended into, since a fragment not attached to a host has
            // no child manager to ask.
            if (page.isAdded()) {
                RecyclerView inner = find(page.getChildFragmentManager());
                if (inner != null) return inner;
            }
        }
        return null;
    }

    /** Opens a video headline's menu and taps its item of the label. */
    private static void tapVideoMenuItem(Activity video, int label) {
        // The more button opens a popup menu. The label is a string resource, resolved with the
        // screen's resources.
        video.findViewById(com.zaldenix.headlinelibrary.R.id.iv_more_function).performClick();
        tapMenuItem(video.getString(label));
    }

    private static void tapMenuItem(String label) {
        // The most recent popup shown in the app, which is the menu just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = popup.getContentView().findViewById(com.zaldenix.headlinelibrary.R.id.title_list);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Rows are built from the adapter rather than read from laid-out children, so this
            // works even before the popup list is laid out.
            View row = items.getAdapter().getView(i, null, items);
            // A row matches if its text contains the label. The first match is clicked and the
            // search stops; no match throws.
            if (texts(row).contains(label)) {
                items.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no menu item " + label);
    }

    private static String texts(View view) {
        // A TextView gives its text, a group joins its children's texts with a newline after each,
        // and any other view gives an empty string. For example, a group of two TextViews reading
        // A and B gives "A\nB\n".
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i))).append('\n');
            }
        }
        return all.toString();
    }

    /** The newest video headline (1104), opened from the home tab. */
    private static Activity firstVideoHeadline() throws InterruptedException {
        MainActivity main = mainScreen();
        // Picks the headline type, then clicks the first row, the newest, which starts the video
        // headline screen.
        pickHomeType(main, "headline");
        RecyclerView list = shownList(main.getSupportFragmentManager());
        list.getChildAt(0).findViewById(com.zaldenix.headlinelibrary.R.id.linear_container).performClick();
        return next(main, com.zaldenix.headlinelibrary.ui.content.VideoContentActivity.class);
    }

    @Test
    public void aCommentPostedFromAVideoHeadlinesMenuIsListedAndReachesTheServer() throws Exception {
        signIn();
        Activity video = firstVideoHeadline();
        tapVideoMenuItem(video, com.zaldenix.headlinelibrary.R.string.headline_menu_comment);
        CommentActivity comments = next(video, CommentActivity.class);
        // Opens the comment dialog. The dialog, not the activity, holds the input, translate and
        // send views, so later lookups go through the latest dialog.
        comments.findViewById(com.zaldenix.headlinelibrary.R.id.button_comment).performClick();
        // written in Chinese, it is turned into English word by word before it is sent
        EditText input = ShadowDialog.getLatestDialog().findViewById(com.zaldenix.headlinelibrary.R.id.edit_comment);
        input.setText("第一的故事");
        ShadowDialog.getLatestDialog().findViewById(com.zaldenix.headlinelibrary.R.id.iv_trans).performClick();
        // The translation arrives asynchronously, so the field is polled until it reads the
        // English text.
        await(() -> input.getText().toString().equals("first story"));
        ShadowDialog.getLatestDialog().findViewById(com.zaldenix.headlinelibrary.R.id.button_send).performClick();
        RecyclerView listed = comments.findViewById(com.zaldenix.headlinelibrary.R.id.recycler);
        // One listed row means the posted comment was added to the list.
        await(() -> listed.getChildCount() == 1);
        assertEquals("learner", ((TextView) listed.getChildAt(0).findViewById(com.zaldenix.headlinelibrary.R.id.text_name))
                .getText().toString());
        // Matched by parameters rather than path, and anyMatch allows other requests around it.
        // 1104 is the headline opened, and 1001 is the signed-in user.
        assertTrue(server.received().stream().anyMatch(r -> "60002".equals(r.param("protocol"))
                && "1104".equals(r.param("voaid")) && "1001".equals(r.param("userid"))));
    }

    /** The video surface shows (the host creates it when the screen is drawn). */
    private static void surfaceShown(Activity screen) {
        SurfaceView view = screen.findViewById(com.zaldenix.headlinelibrary.R.id.surface_view);
        // Robolectric creates no real surface, so each callback's surfaceCreated is called by
        // hand. The callbacks are copied first, so a callback that changes the holder's list
        // during the loop does not break the iteration.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }

    /** On the home tab, picks a type from the header's drop-down. */
    private static void pickHomeType(MainActivity main, String type) throws InterruptedException {
        // Maps the type key to its string resource id; the row whose text equals that string is
        // clicked.
        int typeName = HeadlineType.getHeadlineTypeNameId(type);
        ViewGroup dropDown = main.findViewById(com.zaldenix.headlinelibrary.R.id.drop_down_view);
        // The drop-down's first child opens the list of types, which fills asynchronously.
        dropDown.getChildAt(0).performClick();
        RecyclerView types = dropDown.findViewById(com.zaldenix.headlinelibrary.R.id.recycler);
        await(() -> types.getChildCount() > 0);
        for (int i = 0; i < types.getChildCount(); i++) {
            // Uses exact equality, so a type row must hold that name alone. Every matching row is
            // clicked, and none if the name is absent, which leaves the previous type shown.
            if (texts(types.getChildAt(i)).equals(main.getString(typeName))) types.getChildAt(i).performClick();
        }
    }

    @Test
    public void theHomeTabsTedTypeListsItsLessonsAndOneOpensWithItsTextAndVideo() throws Exception {
        MainActivity main = mainScreen();
        pickHomeType(main, "ted");
        RecyclerView list = shownList(main.getSupportFragmentManager());
        // Counted on the adapter, not on the rows laid out, so rows off screen count too.
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(com.zaldenix.headlinelibrary.R.id.linear_container).performClick();
        // Lessons of this type open on VideoContentActivityNew, unlike video headlines.
        Activity lesson = next(main, com.zaldenix.headlinelibrary.ui.content.VideoContentActivityNew.class);
        // Stands in for the surface being created when the screen is drawn, before the checks
        // below that need the player running.
        surfaceShown(lesson);

        assertEquals("TED talk 2", ((TextView) lesson.findViewById(com.zaldenix.headlinelibrary.R.id.text_title))
                .getText().toString());
        com.zaldenix.headlinelibrary.ui.content.SingleLineSubtitleTextPage text =
                lesson.findViewById(com.zaldenix.headlinelibrary.R.id.subtitle_portrait);
        // Subtitles load asynchronously; the lesson has two sentences.
        await(() -> text.getSubtitles() != null && text.getSubtitles().size() == 2);
        // The player plays the lesson's video as the server serves it (through its two sentences,
        // 6 s), and the clock follows it.
        TextView total = lesson.findViewById(com.zaldenix.headlinelibrary.R.id.text_total_time);
        TextView current = lesson.findViewById(com.zaldenix.headlinelibrary.R.id.text_current_time);
        // 00:06 is the length of the two sentences. The current time reaching 00:02 shows playback
        // advancing on the looper's clock.
        await(() -> "00:06".equals(total.getText().toString()));
        await(() -> "00:02".equals(current.getText().toString()));
        // The video was fetched from the stub server at lesson 1202's path.
        assertTrue(server.received().stream().anyMatch(r -> r.path.equals("/video/voa/1202.mp4")));
    }

    /** Mini video 5 (by Anna Lee, uid 301), opened from the home tab once its feed has loaded. */
    private static Activity miniVideo5() throws InterruptedException {
        MainActivity main = mainScreen();
        pickHomeType(main, "smallvideo");
        RecyclerView list = shownList(main.getSupportFragmentManager());
        // Newest first: Mini video 6 (by uid 300), then Mini video 5 by Anna Lee (301).
        list.getChildAt(1).performClick();
        Activity mini = next(main, com.zaldenix.headlinelibrary.ui.video.VideoMiniContentActivity.class);
        TextView author = mini.findViewById(com.zaldenix.headlinelibrary.R.id.tv_video_name);
        // Waiting for the author's name makes sure the feed has loaded before the caller taps
        // anything.
        await(() -> "Anna Lee".equals(author.getText().toString()));
        return mini;
    }

    @Test
    public void aMiniVideoFromTheHomeTabShowsItsFeedAndTakesAComment() throws Exception {
        signIn();
        Activity mini = miniVideo5();
        // The agree count comes from the feed.
        assertEquals("50", ((TextView) mini.findViewById(com.zaldenix.headlinelibrary.R.id.tv_video_agree))
                .getText().toString());
        // Opening the screen sends a 99001 request for feed 2005 with flag 3. The agree test
        // leaves out flag 3 when it counts its own requests.
        await(() -> server.received().stream().anyMatch(r -> "99001".equals(r.param("protocol"))
                && "2005".equals(r.param("feedid")) && "3".equals(r.param("flag"))));

        mini.findViewById(com.zaldenix.headlinelibrary.R.id.ll_video_comment).performClick();
        Activity comments = next(mini, com.zaldenix.headlinelibrary.ui.comment.CommentMiniActivity.class);
        ((EditText) comments.findViewById(com.zaldenix.headlinelibrary.R.id.edit_comment)).setText("nice one");
        comments.findViewById(com.zaldenix.headlinelibrary.R.id.button_send).performClick();
        RecyclerView listed = comments.findViewById(com.zaldenix.headlinelibrary.R.id.recycler);
        await(() -> listed.getChildCount() == 1);
        // The mini comment row is a single TextView joining the user name and the text.
        assertEquals("learner: nice one", ((TextView) listed.getChildAt(0)).getText().toString());
    }

    @Test
    public void aMiniVideosMenuOffersItsDubWhichListsItsSentences() throws Exception {
        signIn();
        MainActivity main = mainScreen();
        pickHomeType(main, "smallvideo");
        shownList(main.getSupportFragmentManager()).getChildAt(1).performClick();
        Activity mini = next(main, com.zaldenix.headlinelibrary.ui.video.VideoMiniContentActivity.class);
        TextView author = mini.findViewById(com.zaldenix.headlinelibrary.R.id.tv_video_name);
        await(() -> "Anna Lee".equals(author.getText().toString()));
        // clickMenuItem fires the options-menu item directly. The download dialog it opens must
        // show the talk entry for this user.
        shadowOf(mini).clickMenuItem(com.zaldenix.headlinelibrary.R.id.headline_func_download);
        View talk = ShadowDialog.getLatestDialog().findViewById(com.zaldenix.headlinelibrary.R.id.text_talk);
        assertEquals(View.VISIBLE, talk.getVisibility());
        talk.performClick();
        Intent intent = shadowOf(mini).getNextStartedActivity();
        // The talk intent is checked by resolving it through the package manager rather than
        // reading its component, so an implicit intent works too.
        assertEquals(DubActivity.class.getName(), mini.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        DubActivity dub = Robolectric.buildActivity(DubActivity.class, intent).setup().get();
        // The video is fetched, then the feed's one timed line (the title) is listed.
        RecyclerView sentences = dub.findViewById(com.zaldenix.module.headlinetalk.R.id.recycler_view);
        await(() -> sentences.getAdapter().getItemCount() == 1);
        // A RecyclerView creates no child rows until measured and laid out. Measuring with zero
        // specs and laying out in 1080 by 1920 gives the single row room.
        sentences.measure(0, 0);
        sentences.layout(0, 0, 1080, 1920);
        // trim drops the newline texts() appends after each child.
        assertEquals("Mini video 5", texts(sentences.getChildAt(0)
                .findViewById(com.zaldenix.module.headlinetalk.R.id.tv_content_en)).trim());
    }

    @Test
    public void theNewsTabsSmallVideosOfferTheirSearch() throws Exception {
        MainActivity main = mainScreen();
        // Opens the news tab, then idles the looper so its fragments attach before their views are
        // looked up.
        main.findViewById(R.id.headline).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(com.zaldenix.headlinelibrary.R.id.image_pop_menu).performClick();
        // Picks the small-video category from the news tab's pop menu, by the same name the home
        // tab uses.
        tapMenuItem(main.getString(HeadlineType.getHeadlineTypeNameId("smallvideo")));
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(com.zaldenix.headlinelibrary.R.id.image_search).performClick();
        Activity search = next(main, com.zaldenix.headlinelibrary.ui.video.VideoMiniSearchActivity.class);
        ((EditText) search.findViewById(com.zaldenix.headlinelibrary.R.id.edit_search)).setText("video 3");
        search.findViewById(com.zaldenix.headlinelibrary.R.id.button_search).performClick();
        RecyclerView found = search.findViewById(com.zaldenix.headlinelibrary.R.id.recycler);
        // Waits for results, then expects exactly one, since the search text matches a single
        // video.
        await(() -> found.getChildCount() > 0);
        assertEquals(1, found.getChildCount());
        assertEquals("Mini video 3", ((TextView) found.getChildAt(0)
                .findViewById(com.zaldenix.headlinelibrary.R.id.text_title)).getText().toString());
    }

    @Test
    public void aVideoHeadlineSharedToTheCircleReachesTheServerWithItsTextAndPicture() throws Exception {
        signIn();
        // The headline's picture URL as the stub server holds it; the share must send it as the
        // image.
        String pic = "http://staticvip.concept2.test/cms/news/image/1104.jpg";
        Activity video = firstVideoHeadline();
        tapVideoMenuItem(video, com.zaldenix.headlinelibrary.R.string.headline_menu_circle);
        Activity share = next(video, com.zaldenix.headlinelibrary.ui.content.ShareCircleActivity.class);
        ((EditText) share.findViewById(com.zaldenix.headlinelibrary.R.id.edit_comment)).setText("worth a look");
        share.findViewById(com.zaldenix.headlinelibrary.R.id.button_send).performClick();
        // The share screen finishes itself once the post is accepted, which the await waits for.
        await(share::isFinishing);
        assertEquals(share.getString(com.zaldenix.headlinelibrary.R.string.headline_share_circle_sent),
                ShadowToast.getTextOfLatestToast());
        // The reply arrives URL-encoded, so it is decoded before comparing. uid, username and id
        // come from the signed-in user and headline 1104.
        assertTrue(server.received().stream().anyMatch(r -> "31003".equals(r.param("protocol"))
                && "1001".equals(r.param("uid")) && "worth a look".equals(URLDecoder.decode(r.param("reply"), StandardCharsets.UTF_8))
                && "1104".equals(r.param("id")) && "learner".equals(r.param("username"))
                && pic.equals(r.param("image"))));
        // The stored post keeps the headline's picture, which the server serves.
        String posts = new String(new java.net.URL("http://api.concept2.test/v2/api.zaldenix?protocol=31001&uid=1001")
                .openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(posts.contains("\"image\":\"" + pic + "\""));
        // The picture URL itself must serve a JPEG.
        assertEquals("image/jpeg", new java.net.URL(pic).openConnection().getContentType());
    }

    @Test
    public void aVideoHeadlinesPdfExportGivesALinkToThePdfOfItsText() throws Exception {
        signIn();
        Activity video = firstVideoHeadline();
        tapVideoMenuItem(video, com.zaldenix.headlinelibrary.R.string.headline_menu_pdf);
        android.app.AlertDialog pick = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        pick.getListView().performItemClick(null, 0, 0); // the foreign text only
        // The pick starts the export. A new dialog then replaces the picker and shows the PDF link
        // as its message.
        await(() -> ShadowDialog.getLatestDialog() != pick);
        String link = shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
        // The link is built for headline 1104.
        assertEquals("http://cms.concept2.test/cmsApi/pdf/1104_1.pdf", link);
        String pdf = new String(new java.net.URL(link).openStream().readAllBytes(), StandardCharsets.ISO_8859_1);
        // Read as ISO-8859-1 so any byte maps to one char; a PDF body starts with %PDF-.
        assertTrue(pdf.startsWith("%PDF-"));
    }

    @Test
    public void aVipExportsAMiniVideosPdfFromItsMenuAndGetsItsLink() throws Exception {
        SignInFlow.signIn("vipuser", "gold2024"); // the mini video's PDF is for VIPs
        Activity mini = miniVideo5();
        shadowOf(mini).clickMenuItem(com.zaldenix.headlinelibrary.R.id.headline_func_download);
        android.app.Dialog menu = ShadowDialog.getLatestDialog();
        // The export button sits in the download dialog. The link appears in the message view of a
        // later dialog.
        menu.findViewById(com.zaldenix.headlinelibrary.R.id.image_export_pdf_en).performClick();
        await(() -> ShadowDialog.getLatestDialog() != menu);
        String link = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        assertEquals("http://api.qomolama.cn/pdf/mini/2005_1.pdf", link);
        // Only the content type is checked, not the body.
        assertEquals("application/pdf", new java.net.URL(link).openConnection().getContentType());
    }

    @Test
    public void theAuthorOfAMiniVideoOpensTheListOfTheirVideos() throws Exception {
        Activity mini = miniVideo5();
        // The list's body gives the title.
        assertEquals("Mini video 5", ((TextView) mini.findViewById(
                com.zaldenix.headlinelibrary.R.id.video_title_cn)).getText().toString());
        mini.findViewById(com.zaldenix.headlinelibrary.R.id.tv_video_name).performClick();
        Activity author = next(mini, com.zaldenix.headlinelibrary.ui.video.AuthorVideoActivity.class);
        RecyclerView videos = author.findViewById(com.zaldenix.headlinelibrary.R.id.recycler);
        // The author's list holds three videos. The adapter can still be null before its data
        // arrives, so it is checked first.
        await(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 3);
        assertEquals("Anna Lee", ((TextView) author.findViewById(com.zaldenix.headlinelibrary.R.id.text_author))
                .getText().toString());
        // The second author (uid 300, of the newest, mini video 6) heads their page with their name too.
        MainActivity main = mainScreen();
        pickHomeType(main, "smallvideo");
        shownList(main.getSupportFragmentManager()).getChildAt(0).performClick();
        Activity six = next(main, com.zaldenix.headlinelibrary.ui.video.VideoMiniContentActivity.class);
        TextView name = six.findViewById(com.zaldenix.headlinelibrary.R.id.tv_video_name);
        await(() -> { // a tap before the feed has loaded is ignored
            name.performClick();
            // peekNextStartedActivity leaves the intent in place, so next() below can still take
            // it. The tap repeats on every poll until one starts the author screen.
            return shadowOf(six).peekNextStartedActivity() != null;
        });
        TextView header = next(six, com.zaldenix.headlinelibrary.ui.video.AuthorVideoActivity.class)
                .findViewById(com.zaldenix.headlinelibrary.R.id.text_author);
        // The header fills in asynchronously for this author, so it is awaited rather than read
        // once.
        await(() -> "Carl Moss".equals(header.getText().toString()));
    }

    @Test
    public void aMiniVideoIsAgreedWithAndTheAgreeTakenBack() throws Exception {
        signIn();
        Activity mini = miniVideo5();
        TextView agrees = mini.findViewById(com.zaldenix.headlinelibrary.R.id.tv_video_agree);
        // The starting count is read from the screen, not assumed.
        int before = Integer.parseInt(agrees.getText().toString());
        mini.findViewById(com.zaldenix.headlinelibrary.R.id.ll_video_agree).performClick();
        // One tap raises the count by one; a second tap brings it back.
        await(() -> String.valueOf(before + 1).equals(agrees.getText().toString()));
        mini.findViewById(com.zaldenix.headlinelibrary.R.id.ll_video_agree).performClick();
        await(() -> String.valueOf(before).equals(agrees.getText().toString()));
        // Keeps only agree requests from user 1001 on feed 2005, leaving out the flag-3 request
        // sent on opening. The agree and the taking back must send flags 1 and 2, in that order.
        assertEquals(List.of("1", "2"), server.received().stream().filter(r -> "99001".equals(r.param("protocol"))
                && "2005".equals(r.param("feedid")) && "1001".equals(r.param("uid")) && !"3".equals(r.param("flag")))
                .map(r -> r.param("flag")).collect(Collectors.toList()));
    }

    @Test
    public void aLessonShowsTheBannerAdToAUserWhoIsNotVip() throws Exception {
        signIn();
        Activity video = firstVideoHeadline();
        // The ad is placed in the bottom container once the video surface exists. Its picture view
        // must appear, and its close text must be on screen.
        surfaceShown(video);
        ViewGroup bottom = video.findViewById(com.zaldenix.headlinelibrary.R.id.bottom_container);
        await(() -> bottom.findViewById(com.zaldenix.headlinelibrary.R.id.photoImage) != null);
        assertTrue(bottom.findViewById(com.zaldenix.headlinelibrary.R.id.text_close).isShown());
    }

    @Test
    public void aUserWithTooFewCreditsIsRefusedTheDownloadAndGetsNoFile() throws Exception {
        SignInFlow.signIn("lapsed", "silver2019"); // the VIP time has passed: downloads cost credits
        com.zaldenix.headlinelibrary.data.DataManager data = com.zaldenix.headlinelibrary.data.DataManager.getInstance();
        // Two other downloads spend the 40 credits of the data: fewer than a download's cost are left.
        for (int id : new int[]{1001, 1004}) {
            // blockingGet waits for each deduction on uid 1042, the user whose credit is read back
            // next.
            data.deductCredit(1042, id).blockingGet();
        }
        // Checks the precondition: fewer than 20 credits remain before the download is tried.
        assertTrue(data.getUserBasicInfo(1042).blockingGet().credit < 20);
        MainActivity main = mainScreen();
        Activity lesson = openNewestTedLesson(main);
        tapDownloadInMenu(lesson);
        // The refusal toast must appear exactly once; toasts() matches on the start of its text.
        await(() -> toasts("您的积分不够，您可以通过完成任务获取积分或购买vip！") == 1);
        // The newest ted lesson (1202) is not stored.
        String[] files = new java.io.File(com.zaldenix.headlinelibrary.util.PathUtil.getMediaPath(lesson)).list();
        // A media folder that does not exist lists as null, which also counts as nothing stored.
        assertTrue(files == null || java.util.Arrays.stream(files).noneMatch(f -> f.contains("1202")));
    }

    /** Picks the ted type on the home tab and opens its newest lesson, its video shown. */
    private static Activity openNewestTedLesson(MainActivity main) throws InterruptedException {
        pickHomeType(main, "ted");
        // The first row is the newest lesson, 1202 in the ted tests.
        shownList(main.getSupportFragmentManager()).getChildAt(0)
                .findViewById(com.zaldenix.headlinelibrary.R.id.linear_container).performClick();
        Activity lesson = next(main, com.zaldenix.headlinelibrary.ui.content.VideoContentActivityNew.class);
        surfaceShown(lesson);
        return lesson;
    }

    /** Opens a lesson's menu and taps its download item. */
    private static void tapDownloadInMenu(Activity lesson) {
        lesson.findViewById(com.zaldenix.headlinelibrary.R.id.iv_more_function).performClick();
        // Idling lets the menu dialog show before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the first shown MoreFuncDialog; get() throws if there is none.
        RecyclerView items = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof com.zaldenix.headlinelibrary.ui.content.MoreFuncDialog).findFirst().get()
                .findViewById(com.zaldenix.headlinelibrary.R.id.recycler);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Every row whose text contains the download label is clicked on its container view.
            if (texts(items.getChildAt(i)).contains(lesson.getString(com.zaldenix.headlinelibrary.R.string.headline_download))) {
                items.getChildAt(i).findViewById(com.zaldenix.headlinelibrary.R.id.container).performClick();
            }
        }
    }

    @Test
    public void aDownloadWhoseMobileDataHintIsBackedOutOfIsOfferedAgain() throws Exception {
        signIn(); // not VIP: downloads cost credits; the network is mobile data
        MainActivity main = mainScreen();
        Activity lesson = openNewestTedLesson(main);
        String hint = lesson.getString(com.zaldenix.headlinelibrary.R.string.headline_mobile_data_download_hint_message);
        // Two rounds: if backing out left the download blocked, the second tap would bring no hint
        // and the await would fail.
        for (int tap = 0; tap < 2; tap++) {
            tapDownloadInMenu(lesson);
            android.app.Dialog[] asked = new android.app.Dialog[1];
            // Searches every dialog shown so far for one still showing whose text holds the hint.
            // The first round's dialog is cancelled, so the second round can only match a new one.
            await(() -> (asked[0] = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                    && texts(d.getWindow().getDecorView()).contains(hint)).findFirst().orElse(null)) != null);
            asked[0].cancel(); // the back key
        }
    }

    /** How many toasts shown so far start with the text. */
    private static long toasts(String text) {
        // Each toast's text is read by reflection from its shadow's text field. String.valueOf
        // turns a missing text into "null" rather than throwing.
        return shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                .filter(t -> String.valueOf((Object) org.robolectric.util.ReflectionHelpers.getField(shadowOf(t), "text"))
                        .startsWith(text)).count();
    }

    @Test
    public void aVideoHeadlineDownloadedFromTheHomeTabOpensFromTheDownloadsAndPlaysItsFile() throws Exception {
        SignInFlow.signIn("vipuser", "gold2024"); // a VIP downloads without spending credits
        // Grants storage writing so the download can save its file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = mainScreen();
        // The home tab opens on the video headlines, newest (1104) first.
        shownList(main.getSupportFragmentManager()).getChildAt(0)
                .findViewById(com.zaldenix.headlinelibrary.R.id.iv_headline_download_state).performClick();
        // The file name expected for headline 1104 in the media folder.
        File file = new File(PathUtil.getMediaPath(main), "headline_1104_.mp4");
        // Done only when the download database holds a part for 1104 and the file has bytes;
        // either one alone is not enough.
        await(() -> BasicDLDBManager.getInstance().queryAllBasicHDsDLPart().stream()
                .anyMatch(part -> "1104".equals(part.getId())) && file.length() > 0);

        // Goes through the me tab to the downloads screen. Idling lets the tab's views attach
        // before its row is clicked.
        main.findViewById(R.id.me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.me_download_layout).performClick();
        DLActivity downloads = next(main, DLActivity.class);
        RecyclerView list = downloads.findViewById(com.zaldenix.module.dl.R.id.recycler);
        await(() -> list.getAdapter().getItemCount() > 0);
        // Measured and laid out so the rows exist to be searched.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The downloaded headline's row is found by its title text, and its container opens
            // the player.
            if (texts(list.getChildAt(i)).contains("视频标题 4")) {
                list.getChildAt(i).findViewById(com.zaldenix.module.dl.R.id.linear_container).performClick();
            }
        }
        // The player's intent is taken from main's shadow.
        VideoContentActivity video = next(main, VideoContentActivity.class);
        surfaceShown(video);
        // The player is given the downloaded file.
        com.zaldenix.play.EXOPlayer player = ReflectionHelpers.getField(
                video.getSupportFragmentManager().findFragmentById(com.zaldenix.headlinelibrary.R.id.fragment_container), "mPlayer");
        await(() -> player.getMediaPlayer().getCurrentMediaItem() != null);
        // The media item's URI must be the downloaded file's path, not a network URL.
        assertEquals(file.getAbsolutePath(),
                player.getMediaPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
    }

    /** The title list of the news tab, once it lists something. */
    private static RecyclerView newsTab(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.headline).performClick();
        // The news tab is the PopMenuTitleFragment among main's fragments, and its title list
        // lives in that fragment's child fragments.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof PopMenuTitleFragment) return shownList(page.getChildFragmentManager());
        }
        throw new AssertionError("no news tab");
    }

    /** The rows of a list that are titles, not the list ads placed among them. */
    private static int titleRows(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        int titles = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Without a NativeRecyclerAdapter every position counts as a title. With one, the
            // positions it reports as ads are left out.
            if (!(adapter instanceof com.zaldenix.sdk.nativeads.NativeRecyclerAdapter
                    && ((com.zaldenix.sdk.nativeads.NativeRecyclerAdapter) adapter).isAd(i))) {
                titles++;
            }
        }
        return titles;
    }

    /** Taps a page's tab; the page's list with the given id, once it lists something. */
    private static RecyclerView tabList(MainActivity main, int tab, int list) throws InterruptedException {
        main.findViewById(tab).performClick();
        androidx.viewpager.widget.ViewPager pager = main.findViewById(R.id.view_pager);
        // The page fragment at the pager's current position, as the adapter's getItem returns it
        // after the tab tap.
        Fragment page = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        RecyclerView[] shown = new RecyclerView[1];
        // Waits until that page has a view holding the list id and the list has rows.
        await(() -> page.getView() != null && (shown[0] = page.getView().findViewById(list)) != null
                && shown[0].getChildCount() > 0);
        return shown[0];
    }

    @Test
    public void tabsLeftAndComeBackToShowTheirListsAgain() throws Exception {
        MainActivity main = mainScreen();
        int titles = com.zaldenix.headlinelibrary.R.id.recyclerView;
        int courses = com.zaldenix.imooclib.R.id.recycler_course;
        // Home, News, Courses, News; then Home, Courses, Home, News.
        int[][] walk = {{R.id.home, titles}, {R.id.headline, titles}, {R.id.microclass, courses},
                {R.id.headline, titles}, {R.id.home, titles}, {R.id.microclass, courses},
                {R.id.home, titles}, {R.id.headline, titles}};
        // Each step taps a tab and needs its list to show rows again, so a page left and returned
        // to must list its data again.
        for (int[] step : walk) {
            assertTrue(tabList(main, step[0], step[1]).getAdapter().getItemCount() > 0);
        }
    }

    @Test
    public void theNewsTabsOwnListAdOpensItsLandingPage() throws Exception {
        MainActivity main = mainScreen();
        RecyclerView list = newsTab(main);
        com.zaldenix.sdk.nativeads.NativeRecyclerAdapter adapter =
                (com.zaldenix.sdk.nativeads.NativeRecyclerAdapter) list.getAdapter();
        View[] ad = new View[1];
        // Each poll lays the list out in a 1080 by 4000 box so enough rows exist to reach the ad,
        // then keeps the last child whose adapter position is an ad.
        await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (adapter.isAd(list.getChildAdapterPosition(list.getChildAt(i)))) ad[0] = list.getChildAt(i);
            }
            return ad[0] != null;
        });
        // The list's ads come from the app's own ad server (data/youdao/ads.json, for app 222).
        assertTrue(texts(ad[0]).contains("Own ad 222"));
        // Clicking the ad opens AdWebBrowser, and its WebView must be given the ad's landing URL.
        ad[0].performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(com.zaldenix.ad.browser.AdWebBrowser.class.getName(), opened.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(com.zaldenix.ad.browser.AdWebBrowser.class, opened).setup().get();
        assertEquals("http://gorgon.adsdk.example/landing/own-222",
                shadowOf((android.webkit.WebView) page.findViewById(com.zaldenix.ad.browser.R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void theNewsTabsTitlesAreReadBackOffline() throws Exception {
        // Online first: ten title rows, with ads not counted.
        assertEquals(10, titleRows(newsTab(mainScreen())));

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the active network removed, the app sees no connection.
        shadowOf(network).setActiveNetworkInfo(null);
        // Requests from before this point are skipped when checking that no list request went out.
        int served = server.received().size();
        RecyclerView offline = newsTab(mainScreen());
        assertEquals(10, titleRows(offline));
        assertTrue(((TextView) offline.getChildAt(0).findViewById(
                com.zaldenix.headlinelibrary.R.id.tv_headlines_title_cn)).getText().toString().startsWith("标题 "));
        // No getMyNewsList.jsp request since going offline, so the ten rows came from what the
        // first visit stored.
        assertTrue(server.received().stream().skip(served).noneMatch(r -> r.path.endsWith("getMyNewsList.jsp")));
    }

    @Test
    public void aNewsArticleReadToTheEndSendsItsStudyRecordAndShowsItsCreditOnce() throws Exception {
        signIn();
        com.zaldenix.headlinelibrary.data.DataManager data = com.zaldenix.headlinelibrary.data.DataManager.getInstance();
        // The credit before reading, taken from the same data manager the app uses.
        int credits = data.getUserBasicInfo(1001).blockingGet().credit;
        MainActivity main = mainScreen();
        newsTab(main).getChildAt(0).findViewById(com.zaldenix.headlinelibrary.R.id.linear_container).performClick();
        Activity article = next(main, com.zaldenix.headlinelibrary.ui.content.TextContentActivity.class);
        RecyclerView text = article.findViewById(com.zaldenix.headlinelibrary.R.id.recycler);
        await(() -> text.getAdapter().getItemCount() > 2);
        // Scrolling to the last item and idling lets the complete-read button appear; it is
        // awaited because it is added later.
        text.scrollToPosition(text.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View[] complete = new View[1];
        await(() -> (complete[0] = article.findViewById(com.zaldenix.headlinelibrary.R.id.tv_complete_read)) != null);
        complete[0].performClick();
        // The first record shows its toast once; the second tap must add a second toast.
        await(() -> toasts("Reading recorded") == 1);
        // Read to its end again: a second record, which earns nothing.
        complete[0].performClick();
        await(() -> toasts("Reading recorded") == 2);
        // The credit hint, formatted with 1, must appear only once across both records.
        assertEquals(1, toasts(article.getString(com.zaldenix.headlinelibrary.R.string.headline_increase_credit_hint, 1)));
        // The credit check's credits hold what the record earned.
        assertEquals(credits + 1, data.getUserBasicInfo(1001).blockingGet().credit);
        // The first study-record request must carry the user, lesson 1030 and an end flag of 1.
        ReplacementServer.Request record = server.received().stream()
                .filter(r -> r.path.endsWith("updateNewsStudyRecord.jsp")).findFirst().get();
        assertEquals("1001", record.param("uid"));
        assertEquals("1030", record.param("LessonId"));
        assertEquals("1", record.param("EndFlg"));
    }

    /** The newest lesson of the home tab's type, opened on its screen and watched to its end. */
    private void watchedToItsEnd(String type, Class<? extends Activity> screen, String id) throws InterruptedException {
        MainActivity main = mainScreen();
        pickHomeType(main, type);
        shownList(main.getSupportFragmentManager()).getChildAt(0)
                .findViewById(com.zaldenix.headlinelibrary.R.id.linear_container).performClick();
        org.robolectric.android.controller.ActivityController<?> lesson = Robolectric.buildActivity(
                screen, shadowOf(main).getNextStartedActivity()).setup();
        // Requests sent before the surface appears are skipped, so only records sent after
        // playback could start count.
        int sent = server.received().size();
        surfaceShown(lesson.get());
        // Watching to the end is shown by an updateStudyRecordNew.jsp request for this lesson with
        // EndFlg 1.
        await(() -> server.received().stream().skip(sent).anyMatch(r -> r.path.endsWith("updateStudyRecordNew.jsp")
                && id.equals(r.param("LessonId")) && "1".equals(r.param("EndFlg"))));
        // Takes the lesson screen through the rest of its lifecycle before the next lesson opens.
        lesson.pause().stop().destroy();
    }

    @Test
    public void theMeRowRestoresAFinishedLessonsRecordToTheTitleListAndTheSummaryListsIt() throws Exception {
        signIn();
        // learner watches the newest TED talk (1202, "TED talk 2") and video headline (1104) to their ends
        watchedToItsEnd("ted", com.zaldenix.headlinelibrary.ui.content.VideoContentActivityNew.class, "1202");
        watchedToItsEnd("headline", VideoContentActivity.class, "1104");
        // a new install: the headline database holds no record
        ReflectionHelpers.setStaticField(com.zaldenix.headlinelibrary.data.local.db.HLDBManager.class, "sInstance", null);
        RuntimeEnvironment.getApplication().deleteDatabase("headline_library.db");
        com.zaldenix.headlinelibrary.data.local.db.HLDBManager.init(RuntimeEnvironment.getApplication());

        MainActivity fresh = mainScreen();
        pickHomeType(fresh, "ted");
        RecyclerView list = shownList(fresh.getSupportFragmentManager());
        java.util.function.Supplier<String> heard = () -> ((TextView) list.getChildAt(0)
                .findViewById(com.zaldenix.headlinelibrary.R.id.tv_listener_record)).getText().toString();
        // With no local record, the ted lesson reads 0%.
        assertEquals("0%", heard.get());
        fresh.findViewById(R.id.me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The me tab's record-update row restores the records; its done toast marks the end of
        // that work.
        fresh.findViewById(R.id.me_record_update).performClick();
        await(() -> toasts(fresh.getString(R.string.me_record_update_done)) == 1);
        fresh.findViewById(R.id.home).performClick();
        // both heard through all their sentences
        await(() -> "100%".equals(heard.get()));
        pickHomeType(fresh, "headline");
        RecyclerView videos = shownList(fresh.getSupportFragmentManager());
        // Video headline 1104 reads 100% too.
        await(() -> "100%".equals(((TextView) videos.getChildAt(0)
                .findViewById(com.zaldenix.headlinelibrary.R.id.tv_listener_record)).getText().toString()));

        // the study summary's listening detail, from the personal home, lists the lesson
        fresh.findViewById(R.id.me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // im0 opens the personal home. From there the path goes to the summary, then to its
        // listening detail.
        fresh.findViewById(R.id.im0).performClick();
        Activity home = next(fresh, personal.iyuba.personalhomelibrary.ui.home.PersonalHomeActivity.class);
        home.findViewById(personal.iyuba.presonalhomelibrary.R.id.personal_home_summary).performClick();
        Activity summary = next(home, personal.iyuba.personalhomelibrary.ui.studySummary.SummaryActivity.class);
        summary.findViewById(personal.iyuba.presonalhomelibrary.R.id.tv_detail).performClick(); // the listening card
        Activity detail = next(summary, personal.iyuba.personalhomelibrary.ui.studySummary.SumDetailActivity.class);
        RecyclerView lessons = detail.findViewById(personal.iyuba.presonalhomelibrary.R.id.recyclerview_list);
        // row() finds the lesson's row by title; it is polled until the detail list has loaded it.
        await(() -> personal.iyuba.personalhomelibrary.ui.SocialTestSupport.row(lessons, "TED talk 2") != null);
    }
}
