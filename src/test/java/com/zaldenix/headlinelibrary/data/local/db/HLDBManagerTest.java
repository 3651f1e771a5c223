/*
 * Checks HLDBManager's SQLite storage through its public calls: headlines saved and then paged by
 * type, a lesson's sentences saved and deleted together, and up-vote records kept per user. setUp
 * initialises the singleton with the Robolectric application before each test. The helpers build
 * minimal rows with only the fields these queries read.
 */
package com.zaldenix.headlinelibrary.data.local.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * The headline database on SQLite: saved titles paged by type, the sentences of a lesson, and
 * the up-votes of a user.
 */
// The library alone: the start-up lines it needs run in setUp.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class HLDBManagerTest {
    private HLDBManager db;

    @Before
    public void setUp() {
        HLDBManager.init(RuntimeEnvironment.getApplication());
        db = HLDBManager.getInstance();
    }

    /**
     * Every row gets category "1" and the title "title " plus its id. queryHeadline's result is
     * checked against that title.
     */
    private static Headline headline(String id, String type, String createTime) {
        Headline h = new Headline();
        h.id = id;
        h.type = type;
        h.title = "title " + id;
        h.createTime = createTime;
        h.categoryCode = "1";
        return h;
    }

    private static HeadlineDetail detail(String id, String type, String index) {
        HeadlineDetail d = new HeadlineDetail();
        d.headlineId = id;
        d.type = type;
        d.paraId = "1";
        d.idIndex = index;
        d.sentence = "sentence " + index;
        return d;
    }

    @Test
    public void savedTitlesArePagedByTypeNewestFirst() {
        // Three voa rows with distinct createTime values and one bbc row with the latest
        // createTime of all. That bbc row must not appear in the voa pages.
        db.saveHeadlines(Arrays.asList(headline("501", "voa", "2024-01-01 08:00:00"),
                headline("502", "voa", "2024-01-03 08:00:00"),
                headline("503", "voa", "2024-01-02 08:00:00"),
                headline("504", "bbc", "2024-01-04 08:00:00")));

        // Page size 2 from offset 0 yields 502 then 503, the two latest voa rows. From offset 2
        // only 501 remains.
        List<Headline> first = db.queryHeadlinesByPageAndType("voa", 2, 0);
        assertEquals(Arrays.asList("502", "503"), Arrays.asList(first.get(0).id, first.get(1).id));
        List<Headline> second = db.queryHeadlinesByPageAndType("voa", 2, 2);
        assertEquals(1, second.size());
        assertEquals("501", second.get(0).id);
        assertEquals("title 503", db.queryHeadline("503", "voa").title);
    }

    @Test
    public void sentencesAreKeptPerLessonAndDeletedTogether() {
        // Lesson 601 gets two sentences and lesson 602 gets one.
        db.saveDetails(Arrays.asList(detail("601", "news", "1"), detail("601", "news", "2"),
                detail("602", "news", "1")));

        assertEquals(2, db.findDetails("601", "news").size());
        // Deleting 601 removes both of its sentences and leaves 602's single sentence.
        db.deleteDetails("601", "news");
        assertTrue(db.findDetails("601", "news").isEmpty());
        assertEquals(1, db.findDetails("602", "news").size());
    }

    @Test
    public void anUpVoteIsRememberedForItsUserOnly() {
        // The first argument is the user and the second the item. The same item checked under user
        // 72 is not marked.
        db.saveClickZan("71", "c9");
        assertTrue(db.isClickZAN("71", "c9"));
        assertFalse(db.isClickZAN("72", "c9"));
        db.deleteZan("71", "c9");
        assertFalse(db.isClickZAN("71", "c9"));
    }
}
