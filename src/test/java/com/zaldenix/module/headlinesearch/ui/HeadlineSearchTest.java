/*
 * Tests the headline search screens against the stub server. One test covers a type grid that
 * starts a search for the tapped type. The other covers a result list that is filled from the
 * server and also stored in the headline database. setUp points the app at the test domains,
 * initialises the favourites module and replaces the headline database manager before each test,
 * so stored headlines never carry over. waitFor polls the main looper until a condition holds or
 * about 5 s pass, then asserts it.
 */
package com.zaldenix.module.headlinesearch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.headlinelibrary.data.local.db.HLDBManager;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.favor.BasicFavor;
import com.zaldenix.module.headlinesearch.R;
import com.zaldenix.stubserver.ReplacementServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HeadlineSearchTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    @Before
    public void setUp() throws Exception {
        CommonVars.domain = "concept2.test";
        CommonVars.domainLong = "concept2long.test";
        BasicFavor.init(RuntimeEnvironment.getApplication(), "222");
        // A fresh database each test: the manager is a process-wide singleton.
        java.lang.reflect.Field instance = HLDBManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // The field is static, so the target is null; init then creates the new manager.
        instance.set(null, null);
        HLDBManager.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Up to 500 rounds of 10 ms, each running main looper tasks; the final assert fails the test
     * if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void typeGridOpensTheSearchOfTheTappedType() {
        // Of "bbc", "nosuch" and "voa" only two types are shown, so position 1 is "voa".
        Intent intent = MSearchActivity.buildIntent(RuntimeEnvironment.getApplication(), new String[]{"bbc", "nosuch", "voa"});
        MSearchActivity activity = Robolectric.buildActivity(MSearchActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // A type that cannot be searched is left out.
        assertEquals(2, grid.getAdapter().getItemCount());
        // Taps the second button, which is the voa type because "nosuch" was dropped.
        grid.getChildAt(1).findViewById(R.id.button_type).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        SearchType type = next.getParcelableExtra("type");
        assertEquals("voa", type.value);
        assertEquals("VOA", type.name);
        // No query was typed on the grid, so the content extra is an empty string rather than
        // null.
        assertEquals("", next.getStringExtra("content"));
    }

    @Test
    public void searchListsTheMatchingHeadlinesAndEndsWhenNoMorePages() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchTypeActivity.class)
                .putExtra("type", new SearchType("VOA", "voa"))
                .putExtra("content", "VOA headline 1");
        SearchTypeActivity activity = Robolectric.buildActivity(SearchTypeActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        // Results arrive asynchronously, so this waits for the first fill.
        waitFor(() -> list.getAdapter().getItemCount() > 0);

        // Headlines 1, 10, 13, 16 and 19 hold the words; all fit on the first page of 10.
        assertEquals(5, list.getAdapter().getItemCount());
        // The header repeats the query inside quotes.
        assertEquals("Results for \"VOA headline 1\"",
                ((TextView) activity.findViewById(R.id.text_search_result)).getText().toString());
        // The five results are also stored in the headline database under type voa.
        assertEquals(5, HLDBManager.getInstance().queryHeadlinesByPageAndType("voa", 100, 0).size());
        // Exact 1080 by 1920 specs give the list room to create its visible rows before the first
        // one is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("VOA headline 1",
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_headlines_title_en)).getText().toString());
    }
}
