/*
 * Robolectric tests of what the SDK's own (S2S) ads do after loading, run against the stub
 * ReplacementServer. They cover the reward video screen, the landing page a click opens, the app
 * download and install report, and the bid steps. Robolectric only records the activities and
 * services a click starts, so each test builds them itself from the recorded intent and drives
 * them. The clickBanner helper spaces clicks over two seconds apart across the whole class, and
 * each test checks the server's log lines for the reports it expects.
 */
package com.yd.saas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.yd.saas.base.interfaces.AdViewVideoListener;
import com.yd.saas.s2s.sdk.ad.video.reward.S2SRewardVideoActivity;
import com.yd.saas.s2s.sdk.h5.YdH5Activity;
import com.yd.saas.s2s.sdk.helper.download.DownloadService;
import com.yd.saas.s2s.sdk.util.StorageUtils;
import com.yd.saas.ydsdk.YdVideo;
import com.yd.saas.ydsdk.manager.YdConfig;
import com.zaldenix.stubserver.ReplacementServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** The SDK's own (S2S) ads past the load (reward screen, landing page, apk download), its server's bid, and the SDK bid auction. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdServerJobsTest {
    private Activity activity;
    private FrameLayout container;
    private final AdRecorder rec = new AdRecorder();
    /**
     * Static so the spacing also holds across tests, since each test runs on a new instance.
     */
    private static long lastClick;

    @BeforeClass
    public static void server() throws Exception {
        ReplacementServer.start();
    }

    @Before
    public void init() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        YdConfig.getInstance().init(activity.getApplication(), "concept-app");
    }

    /** Touches the S2S banner's picture at (5, 6) and clicks it (the SDK drops a click within 2 s of the last one). */
    private Intent clickBanner(String place) throws InterruptedException {
        View banner = rec.banner(container, place);
        // Sleeps until 2100 ms have passed since the last click: last at 10000, now 10500 gives
        // 1600 ms; the first click, with lastClick 0, sleeps 0.
        Thread.sleep(Math.max(0, lastClick + 2100 - System.currentTimeMillis()));
        View picture = ((ViewGroup) banner).getChildAt(0);
        // The down event at (5, 6) comes first so the click carries its coordinates; the click
        // report then shows x=5.
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 6, 0));
        picture.performClick();
        lastClick = System.currentTimeMillis();
        // The activity the click started, or null when it started only a service, as the app ad
        // does.
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    @Test
    public void rewardVideoPlaysOnTheS2SScreenAndRewards() throws Exception {
        YdVideo ad = new YdVideo.Builder(activity).setKey("concept_reward_s2s")
                .setVideoListener(rec.as(AdViewVideoListener.class)).build();
        ad.requestRewardVideo();
        rec.await("onVideoPrepared");
        ad.show();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The reward screen is built from the recorded intent, because Robolectric does not launch
        // it.
        S2SRewardVideoActivity screen = Robolectric.buildActivity(S2SRewardVideoActivity.class, started).setup().get();
        VideoView video = screen.findViewById(com.yd.saas.s2s.R.id.s2s_activity_reward_video_videoview);
        assertEquals("http://api.example/mediatom/media/s2s-reward-1.mp4", shadowOf(video).getVideoPath());
        // Completion is triggered by calling the view's listener directly with a null player.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        screen.findViewById(com.yd.saas.s2s.R.id.s2s_activity_reward_video_close_imageview).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(rec.events.toString(), rec.events.containsAll(List.of("onAdShow", "onVideoReward", "onVideoCompleted", "onAdClose")));
    }

    @Test
    public void clickOpensTheLandingPageAndReportsTheClickWithItsMacrosFilled() throws Exception {
        Intent started = clickBanner("concept_banner");
        assertEquals(YdH5Activity.class.getName(), started.getComponent().getClassName());
        YdH5Activity page = Robolectric.buildActivity(YdH5Activity.class, started).setup().get();
        // The page's root layout: child 0 is the header and child 1 the WebView.
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://api.example/landing/s2s-banner", shadowOf((WebView) root.getChildAt(1)).getLastLoadedUrl());
        assertTrue(AdRecorder.logged("/mediatom/log/s2s_click", "ad=s2s-banner-1, x=5"));
        assertTrue(AdRecorder.logged("/mediatom/log/click", "\"tagid\":\"s2s-banner\""));
        // The header's close button (back, close, refresh) shows its icon and leaves the page.
        ImageView close = (ImageView) ((ViewGroup) root.getChildAt(0)).getChildAt(1);
        // A positive intrinsic width shows the icon drawable was loaded.
        assertTrue(close.getDrawable().getIntrinsicWidth() > 0);
        close.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void appAdDownloadsTheApkAsksToInstallItAndReportsTheInstall() throws Exception {
        clickBanner("concept_banner_app");
        Application app = activity.getApplication();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        // The download service runs only when the test runs it, on this thread.
        Robolectric.buildIntentService(DownloadService.class, download).create().handleIntent();
        File apk = new File(StorageUtils.getCacheDirectory(app), "words.apk");
        // The saved apk holds exactly the bytes the stub server serves for that path.
        assertArrayEquals("PK package /mediatom/apk/words.apk".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(AdRecorder.logged("/mediatom/log/s2s_downloaded", "ad=s2s-app-1"));
        // Another app installed first leaves the ad app's install to be reported.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        // Lets the first broadcast be handled before the ad app's own install arrives.
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.words")));
        assertTrue(AdRecorder.logged("/mediatom/log/s2s_installed", "ad=s2s-app-1"));
    }

    @Test
    public void apiBidOfTheSdksServerBeatsACheaperWaterfallAdAndIsToldItsPrice() throws Exception {
        View banner = rec.banner(container, "concept_banner_api");
        // The won API bid is drawn as a picture banner.
        assertTrue(((ViewGroup) banner).getChildAt(0) instanceof ImageView);
        // The win report carries the ad id and the price of 450.
        assertTrue(AdRecorder.logged("/mediatom/log/s2s_win", "ad=concept_banner_api-1, price=450"));
    }

    @Test
    public void sdkBidWinnerIsShownOverTheWaterfall() throws Exception {
        View banner = rec.banner(container, "concept_banner_bid");
        // The bid winner's text is what the banner shows, and the server got the bid notice with
        // is_win 1 for its tag.
        assertTrue(AdRecorder.shows(banner, "GDT ad gdt-banner-bid"));
        assertTrue(AdRecorder.logged("/mediatom/log/s2s_bidding_notice", "\"is_win\":1", "\"tagid\":\"gdt-banner-bid\""));
    }
}

