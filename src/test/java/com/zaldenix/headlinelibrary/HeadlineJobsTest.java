/*
 * Runs the headline library's screens under Robolectric against the replacement server. The flows
 * are: a category fragment's title list, the screen a tap on a title starts, a word lookup from
 * the text, and a comment posted through a dialog and listed back. setUp re-initialises the
 * library's static helpers and category arrays before each test, because the plain Application
 * used here starts nothing itself. Every asynchronous result is awaited by polling a condition
 * while the main looper's clock advances, and assertions run only after the condition holds.
 */
package com.zaldenix.headlinelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zaldenix.headlinelibrary.data.local.HeadlineInfoHelper;
import com.zaldenix.headlinelibrary.data.local.db.HLDBManager;
import com.zaldenix.headlinelibrary.data.mem.CategoryHelper;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.ui.comment.CommentActivity;
import com.zaldenix.headlinelibrary.ui.content.TextContentActivity;
import com.zaldenix.headlinelibrary.ui.title.TitleCateFragment;
import com.zaldenix.headlinelibrary.ui.title.TitleFragment;
import com.zaldenix.headlinelibrary.ui.video.VideoMiniContentActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The headline jobs through the replacement server: the title list of a category tab, the tap that
 * opens the text, and a comment posted then listed back.
 */
// The library alone: the start-up lines it needs run in setUp.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class HeadlineJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    @Before
    public void setUp() {
        // The hosts the library builds its request URLs from. They are set before any screen or
        // helper makes a request.
        CommonVars.domain = "concept2.test";
        CommonVars.domainLong = "concept2long.test";
        // Each helper gets the current Robolectric application. Running these before every test
        // means no test reuses the previous test's context.
        BasicFavor.init(RuntimeEnvironment.getApplication(), "222");
        PrivacyInfoHelper.init(RuntimeEnvironment.getApplication());
        HLDBManager.init(RuntimeEnvironment.getApplication());
        HeadlineInfoHelper.init(RuntimeEnvironment.getApplication());
        // The library's default, no list ads (an app's start in an earlier test switches them on).
        IHeadlineManager.enableAd = false;
        // Maps each list type to its pair of category-name and category-code arrays. The "news"
        // and "smallvideo" fragments below read their tabs from these pairs.
        CategoryHelper.getInstance().setCategoryArrayId("news", Pair.create(
                R.array.headline_news_category_names, R.array.headline_news_category_codes));
        CategoryHelper.getInstance().setCategoryArrayId("smallvideo", Pair.create(
                R.array.headline_smallvideo_category_names, R.array.headline_smallvideo_category_codes));
    }

    /**
     * Makes at most 500 passes, each sleeping 10 ms and moving the looper clock 10 ms so delayed
     * posts also fire. Unlike the other tests' loops, it fails through assertTrue if the condition
     * still does not hold after about 5 s.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The AppCompat theme is set before setup, while the activity has not yet been created.
     * commitNow attaches the fragment synchronously, so its view exists when this returns.
     */
    private static AppCompatActivity host(Fragment fragment) {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        AppCompatActivity activity = controller.setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** The list of the shown tab of a TitleCateFragment, once it is there. */
    private static RecyclerView shownList(TitleCateFragment cate) {
        // The pager keeps several TitleFragment pages. The shown one is the page whose
        // user-visible hint is set and whose view has been created. Returns null until such a page
        // exists.
        for (Fragment page : cate.getChildFragmentManager().getFragments()) {
            if (page instanceof TitleFragment && page.getUserVisibleHint() && page.getView() != null) {
                return page.getView().findViewById(R.id.recyclerView);
            }
        }
        return null;
    }

    /**
     * Counts laid-out child rows rather than adapter items, so that the getChildAt calls in the
     * tests have a row to read.
     */
    private static boolean listed(TitleCateFragment cate) {
        RecyclerView list = shownList(cate);
        return list != null && list.getChildCount() > 0;
    }

    private static String titleAt(RecyclerView list, int position) {
        // position is a child index in the laid-out rows, not an adapter position.
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_headlines_title_cn)).getText().toString();
    }

    @Test
    public void newsTabListsServerTitlesNewestFirstAndATapOpensTheText() throws Exception {
        TitleCateFragment cate = TitleCateFragment.newInstance(TitleCateFragment.buildArguments(10, "news"));
        AppCompatActivity activity = host(cate);
        await(() -> listed(cate));
        RecyclerView list = shownList(cate);
        // Ten items are listed. The first row's title must contain "30", and the tap below must
        // yield the item with id 1030.
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(titleAt(list, 0).contains("30"));

        list.getChildAt(0).findViewById(R.id.linear_container).performClick();
        // The intent is recorded rather than launched. It names TextContentActivity and carries
        // the Headline parcelable under the "headline" extra.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextContentActivity.class.getName(), next.getComponent().getClassName());
        Headline headline = next.getParcelableExtra("headline");
        assertEquals("1030", headline.id);

        // The recorded intent is fed into a new activity build, so the text screen loads its
        // sentences from the server.
        TextContentActivity text = Robolectric.buildActivity(TextContentActivity.class, next).setup().get();
        RecyclerView sentences = text.findViewById(R.id.recycler);
        await(() -> sentences.getAdapter().getItemCount() > 0);

        // A word picked in the text is looked up in the dictionary and shown on the word card.
        text.onDetailTextSelect("Story");
        TextView definition = text.findViewById(R.id.headline_word_def);
        // The lookup completes asynchronously. The word card then shows the key lowercased, so
        // "Story" becomes "story", and the card is made visible.
        await(() -> "n. 故事".equals(definition.getText().toString()));
        assertEquals("story", ((TextView) text.findViewById(R.id.headline_word_key)).getText().toString());
        assertEquals(View.VISIBLE, text.findViewById(R.id.word).getVisibility());
    }

    @Test
    public void aCategoryTabListsOnlyItsCategory() throws Exception {
        TitleCateFragment cate = TitleCateFragment.newInstance(TitleCateFragment.buildArguments(10, "news"));
        host(cate);
        // Index 1 is the second category tab. Passing false switches without scrolling, so the
        // page changes at once.
        ViewPager pager = cate.requireView().findViewById(R.id.view_pager);
        pager.setCurrentItem(1, false);
        await(() -> listed(cate));
        // "world" (code 1) holds half of the ten news items.
        assertEquals(5, shownList(cate).getAdapter().getItemCount());
    }

    @Test
    public void smallVideoTabListsMiniVideosAndATapOpensOne() throws Exception {
        TitleCateFragment cate = TitleCateFragment.newInstance(TitleCateFragment.buildArguments(10, "smallvideo"));
        AppCompatActivity activity = host(cate);
        await(() -> listed(cate));
        RecyclerView list = shownList(cate);
        // Six mini videos are listed, and the first row is titled "Mini video 6".
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Mini video 6", ((TextView) list.getChildAt(0).findViewById(R.id.text_title)).getText().toString());

        // Here the whole row takes the click, whereas news rows are clicked on their inner
        // container view.
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoMiniContentActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aPostedCommentIsListedBack() throws Exception {
        // The comment screen for news item 1030.
        Intent intent = CommentActivity.buildIntent(RuntimeEnvironment.getApplication(), "news", "1030");
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        // The comment button shows a dialog with the edit field and the send button.
        // ShadowDialog.getLatestDialog returns the dialog shown last.
        activity.findViewById(R.id.button_comment).performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.edit_comment);
        ((EditText) dialog).setText("well told");
        ShadowDialog.getLatestDialog().findViewById(R.id.button_send).performClick();
        // Passes once the posted comment has been loaded back as the list's single item.
        await(() -> list.getAdapter().getItemCount() == 1);
    }
}
