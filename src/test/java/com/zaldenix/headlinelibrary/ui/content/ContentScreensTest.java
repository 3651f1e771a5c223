package com.zaldenix.headlinelibrary.ui.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.headlinelibrary.data.local.HeadlineInfoHelper;
import com.zaldenix.headlinelibrary.data.local.db.HLDBManager;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.manager.evaluate.ReadEvaluateItem;
import com.zaldenix.headlinelibrary.ui.content.read.ReadAudioActivity;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The lesson screens that a title opens: the content page beside read-and-evaluate and rank;
 * and the screen of a user's published readings of a lesson.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    @Before
    public void setUp() {
        CommonVars.domain = "concept2.test";
        CommonVars.domainLong = "concept2long.test";
        BasicFavor.init(RuntimeEnvironment.getApplication(), "222");
        PrivacyInfoHelper.init(RuntimeEnvironment.getApplication());
        HLDBManager.init(RuntimeEnvironment.getApplication());
        HeadlineInfoHelper.init(RuntimeEnvironment.getApplication());
    }

    private static ArrayList<Headline> lesson(String id, String type) {
        Headline headline = new Headline();
        headline.id = id;
        headline.type = type;
        headline.title = "lesson " + id;
        headline.sound = "http://staticvip.concept2.test/sounds/" + id + ".mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(headline.sound),
                new ShadowMediaPlayer.MediaInfo(6000, 0));
        ArrayList<Headline> list = new ArrayList<>();
        list.add(headline);
        return list;
    }

    private static AppCompatActivity opensWithThreeTabs(Class<? extends AppCompatActivity> screen,
                                                        Intent intent) {
        AppCompatActivity activity = Robolectric.buildActivity(screen, intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertFalse(activity.isFinishing());
        return activity;
    }

    @Test
    public void audioLessonOpensWithItsSentences() throws Exception {
        AppCompatActivity activity = opensWithThreeTabs(AudioContentActivityNew.class,
                AudioContentActivityNew.buildIntent(RuntimeEnvironment.getApplication(), lesson("1001", "voa"), 0));
        SubtitleView subtitles = activity.findViewById(R.id.subtitle);
        for (int i = 0; i < 500 && subtitles.getSubtitleCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // The title and the description of the lesson, as the server splits them.
        assertEquals(2, subtitles.getSubtitleCount());
    }

    @Test
    public void videoLessonOpens() throws Exception {
        opensWithThreeTabs(VideoContentActivityNew.class, VideoContentActivityNew.buildIntent(RuntimeEnvironment.getApplication(), lesson("1001", "ted"), 0));
    }

    @Test
    public void aVideoHeadlineOpensAlone() {
        Headline headline = lesson("1101", "headline").get(0);
        AppCompatActivity activity = Robolectric.buildActivity(VideoContentActivity.class,
                VideoContentActivity.buildIntent(RuntimeEnvironment.getApplication(), headline)).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof VideoHeadlineFragment);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void myReadingsListPublishedSentencesInLessonOrder() throws Exception {
        for (String index : new String[]{"2", "1"}) {
            ReadEvaluateItem item = new ReadEvaluateItem();
            item.type = "voa";
            item.voaid = 1004;
            item.paraID = "1";
            item.indexID = index;
            item.url = "wav/1004_" + index + ".mp3";
            item.readScore = 70;
            DataManager.getInstance().sendEvaluateItem(9, "cy", item).blockingGet();
        }

        Intent intent = ReadAudioActivity.buildIntent(RuntimeEnvironment.getApplication(), 9, "1004",
                "voa", "lesson 1004", "cy", "");
        ReadAudioActivity activity = Robolectric.buildActivity(ReadAudioActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < 500 && list.getChildCount() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals(2, list.getChildCount());
        // Each reading shows its sentence of the lesson, the first sentence first.
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.sen_index)).getText().toString());
        assertEquals("VOA headline 4", ((TextView) list.getChildAt(0).findViewById(R.id.comment_text)).getText().toString());
    }
}
