/*
 * Calls DataManager's Rx methods directly against the replacement server and blocks on each one,
 * so results are checked without any looper. The tests publish scored readings and read back the
 * rank and one user's readings. They also follow and unfollow an author around the mini-video
 * feed, and deduct credits twice for the same item. Each test uses its own users, lessons and ids,
 * since server data stays for the whole run.
 */
package com.zaldenix.headlinelibrary.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.Pair;

import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.RankUser;
import com.zaldenix.headlinelibrary.data.model.ReadAudioBean;
import com.zaldenix.headlinelibrary.data.model.VideoMiniData;
import com.zaldenix.headlinelibrary.manager.evaluate.ReadEvaluateItem;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.stubserver.ReplacementServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The data manager through the server: evaluated sentences published to the rank (the rank sums
 * each user's scores, each user gets their own readings back), and the follow feed.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    @Before
    public void setUp() {
        CommonVars.domain = "concept2.test";
    }

    /**
     * A scored reading of lesson 1002, paragraph 1. The index selects the sentence and is also
     * part of the audio path.
     */
    private static ReadEvaluateItem evaluated(String index, int score) {
        ReadEvaluateItem item = new ReadEvaluateItem();
        item.type = "voa";
        item.voaid = 1002;
        item.paraID = "1";
        item.indexID = index;
        item.url = "wav/1002_" + index + ".mp3";
        item.readScore = score;
        return item;
    }

    @Test
    public void publishedReadingsAreRankedBySumAndListedForTheirUser() {
        DataManager dm = DataManager.getInstance();
        dm.sendEvaluateItem(7, "ann", evaluated("1", 80)).blockingGet();
        dm.sendEvaluateItem(8, "bob", evaluated("1", 60)).blockingGet();
        dm.sendEvaluateItem(8, "bob", evaluated("2", 50)).blockingGet();

        Headline headline = new Headline();
        headline.id = "1002";
        headline.type = "voa";
        // The rank as asked for by user 7. second holds the ranked list and first holds the asking
        // user's own entry.
        Pair<RankUser, List<RankUser>> rank = dm.getEvalRankList(7, headline, 0, 10).blockingGet();
        assertEquals(2, rank.second.size());
        assertEquals(8, rank.second.get(0).uid);
        // bob's two readings sum to 60 + 50 = 110, which beats ann's single 80. So bob comes
        // first, and ann, who asked, ranks 2 with 80.
        assertEquals(110, rank.second.get(0).scores);
        assertEquals(2, rank.first.ranking);
        assertEquals(80, rank.first.scores);

        // bob's readings of lesson 1002, in which the entry at position 1 is sentence 2, whose
        // audio path is returned by getShuoShuo.
        List<ReadAudioBean> bobs = dm.getReadAudioData(8, "voa", "2,4", "D", "1002").blockingGet();
        assertEquals(2, bobs.size());
        assertEquals("wav/1002_2.mp3", bobs.get(1).getShuoShuo());
    }

    @Test
    public void theFollowFeedHoldsTheVideosOfFollowedAuthorsOnly() {
        CommonVars.domainLong = "concept2long.test";
        DataManager dm = DataManager.getInstance();
        // User 5 follows nobody yet, so the feed is empty.
        assertEquals(0, dm.getVideoMiniByType(5, 1, 10, "101", "en").blockingGet().size());

        dm.followAuthor(5, 301).blockingAwait();
        List<VideoMiniData> feed = dm.getVideoMiniByType(5, 1, 10, "101", "en").blockingGet();
        assertEquals(3, feed.size());
        for (VideoMiniData video : feed) {
            assertEquals(301, video.uid);
        }

        dm.unfollowAuthor(5, 301).blockingAwait();
        assertEquals(0, dm.getVideoMiniByType(5, 1, 10, "101", "en").blockingGet().size());
    }

    @Test
    public void aDownloadIsPaidOnceAndUnknownUsersAreRefused() throws Exception {
        DataManager dm = DataManager.getInstance();
        // User 1003 (40 credits) spends nowhere else; 1001 pays in the lesson screens' test.
        Pair<Integer, Integer> first = dm.deductCredit(1003, 1005).blockingGet();
        // first is the change and second the balance: deducting 20 from user 1003's 40 gives (-20,
        // 20).
        assertEquals(-20, (int) first.first);
        assertEquals(20, (int) first.second);
        // The same headline again takes nothing: the manager reads (0, total) as already paid.
        Pair<Integer, Integer> again = dm.deductCredit(1003, 1005).blockingGet();
        assertEquals(0, (int) again.first);
        assertEquals(20, (int) again.second);
        // An unknown user fails the single with the server's message instead of producing a pair.
        dm.deductCredit(999, 1005).test().await().assertErrorMessage("update score failed.");
    }
}
