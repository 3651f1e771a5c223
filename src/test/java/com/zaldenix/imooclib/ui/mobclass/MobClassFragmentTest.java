/*
 * Opens the course list fragment inside its own activity before each test, after starting the
 * server and the local database, and waits until its adapter has rows. The tests reach into the
 * fragment's adapter, lists and title directly: scrolling to the end loads further pages, tapping
 * the title shows the types, a type reloads the list, and tapping a row or a banner page records
 * which screen starts. coursesTab() builds the main screen instead and picks the fragment from its
 * courses tab.
 */
package com.zaldenix.imooclib.ui.mobclass;

import static com.zaldenix.imooclib.Await.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.zaldenix.concept2.MainActivity;
import com.zaldenix.imooclib.data.local.IMoocDBManager;
import com.zaldenix.imooclib.ui.content.ContentActivity;
import com.zaldenix.imooclib.ui.web.Web;
import com.zaldenix.stubserver.ReplacementServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The course list: first page with banner, next pages up to the end, another type, and a course opening;
 * in the main screen's courses tab, the banner's picture and a type's own banner slides.
 */
@RunWith(RobolectricTestRunner.class)
public class MobClassFragmentTest {

    private MobClassActivity activity;
    private MobClassFragment fragment;

    @Before
    public void open() throws Exception {
        ReplacementServer.start();
        IMoocDBManager.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(MobClassActivity.class,
                MobClassActivity.buildIntent(RuntimeEnvironment.getApplication(), -2, true, null)).setup().get();
        // The activity's first fragment is taken as the course list.
        fragment = (MobClassFragment) activity.getSupportFragmentManager().getFragments().get(0);
        await(() -> fragment.mAdapter.getItemCount() > 0);
    }

    @Test
    public void listsPagesTypesAndOpensACourse() throws Exception {
        // All types: a banner row and the first 20 of 23 packs; the next page brings the other 3.
        assertEquals(21, fragment.mAdapter.getItemCount());
        // Scrolling far past the end asks for the next page: 21 rows, a banner plus 20 packs,
        // become 24.
        fragment.mCourseRecyclerView.scrollBy(0, 100000);
        await(() -> fragment.mAdapter.getItemCount() == 24);
        // An empty page ends the list: nothing is added.
        fragment.mCourseRecyclerView.scrollBy(0, 100000);
        // The second scroll gets an empty page, shown as "All loaded" toast, and the count stays
        // at 24.
        await(() -> "All loaded".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(24, fragment.mAdapter.getItemCount());

        // Tapping the title shows the type list; its second entry is IELTS, with 9 rows.
        fragment.mTitleTv.performClick();
        assertEquals(View.VISIBLE, fragment.mTypeRecyclerView.getVisibility());
        fragment.mTypeRecyclerView.measure(0, 0);
        fragment.mTypeRecyclerView.layout(0, 0, 480, 800);
        fragment.mTypeRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        await(() -> fragment.mAdapter.getItemCount() == 9);
        assertEquals("IELTS", fragment.mTitleTv.getText().toString());

        // Row 0 is the banner, so row 1 is the type's first pack, 113, passed as "pack_id".
        fragment.mCourseRecyclerView.findViewHolderForAdapterPosition(1).itemView
                .findViewById(com.zaldenix.imooclib.R.id.linear_container).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), next.getComponent().getClassName());
        // 0 is only the default returned if the extra is missing.
        assertEquals(113, next.getIntExtra("pack_id", 0));
    }

    @Test
    public void bannerWithoutACourseOpensItsWebPage() throws Exception {
        // Laid out so the banner row at position 0 is bound.
        fragment.mCourseRecyclerView.measure(0, 0);
        fragment.mCourseRecyclerView.layout(0, 0, 480, 800);
        ViewGroup banner = fragment.mCourseRecyclerView.findViewHolderForAdapterPosition(0).itemView
                .findViewById(com.zaldenix.imooclib.R.id.banner);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(1).performClick();
        // The tapped view is the second child of the banner's first child, and it starts Web.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Web.class.getName(), next.getComponent().getClassName());

        Web web = Robolectric.buildActivity(Web.class, next).setup().get();
        WebView page = web.findViewById(com.zaldenix.imooclib.R.id.webView);
        // Web is built from that intent and its WebView shows the banner's page.
        assertEquals("http://static3.concept2.test/resource/tips.html", shadowOf(page).getLastLoadedUrl());
    }

    /** The courses tab of the main screen, once its list has arrived. */
    private static MobClassFragment coursesTab() throws Exception {
        // The main screen's microclass tab is clicked to add the course list fragment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.zaldenix.concept2.R.id.microclass).performClick();
        MobClassFragment tab = (MobClassFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MobClassFragment).findFirst().get();
        await(() -> tab.mAdapter.getItemCount() > 0);
        return tab;
    }

    /** The banner's first page, laid out. */
    private static View bannerPage(MobClassFragment tab) {
        tab.mCourseRecyclerView.measure(0, 0);
        tab.mCourseRecyclerView.layout(0, 0, 480, 800);
        ViewGroup banner = tab.mCourseRecyclerView.findViewHolderForAdapterPosition(0).itemView
                .findViewById(com.zaldenix.imooclib.R.id.banner);
        // The first child of the banner's first child, taken as its first page.
        return ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
    }

    /** The banner's picture (under app's dev/upload/) is served, so the banner is not blank. */
    @Test
    public void theCoursesTabsBannerShowsItsPicture() throws Exception {
        ImageView picture = (ImageView) bannerPage(coursesTab());
        // The picture is loaded after a delay, so the drawable is polled.
        await(() -> picture.getDrawable() != null);
    }

    /** A type's banner has slides of its own, which open its packs. */
    @Test
    public void aTypesBannerOpensOneOfItsPacks() throws Exception {
        MobClassFragment tab = coursesTab();
        tab.mTitleTv.performClick();
        tab.mTypeRecyclerView.measure(0, 0);
        tab.mTypeRecyclerView.layout(0, 0, 480, 800);
        // Type position 2 is Grammar, whose list has 4 rows.
        tab.mTypeRecyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        await(() -> tab.mAdapter.getItemCount() == 4);
        assertEquals("Grammar", tab.mTitleTv.getText().toString());
        // Its banner page starts pack 121, and the pack screen shows "Grammar Tenses 1" as its
        // title.
        bannerPage(tab).performClick();
        Intent next = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(121, next.getIntExtra("pack_id", 0));
        ContentActivity pack = Robolectric.buildActivity(ContentActivity.class, next).setup().get();
        await(() -> pack.findViewById(com.zaldenix.imooclib.R.id.recycler) != null);
        assertEquals("Grammar Tenses 1", ((androidx.appcompat.widget.Toolbar)
                pack.findViewById(com.zaldenix.imooclib.R.id.toolbar)).getTitle().toString());
    }
}
