/*
 * Robolectric tests that take each ad format through its public builder against the stub
 * ReplacementServer. The server starts once for the class, and each test gets a new activity, a
 * content container and a YdConfig set up for one app id. A test builds an ad with a placement key
 * and a listener from the AdRecorder, waits for named callbacks with await, and then checks the
 * recorded callback names, their arguments and the requests the server logged. JUnit makes a new
 * instance for each test, so rec starts empty each time.
 */
package com.yd.saas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.yd.saas.base.interfaces.AdViewDrawVideoListener;
import com.yd.saas.base.interfaces.AdViewFullVideoListener;
import com.yd.saas.base.interfaces.AdViewInterstitialListener;
import com.yd.saas.base.interfaces.AdViewNativeListener;
import com.yd.saas.base.interfaces.AdViewTemplateListener;
import com.yd.saas.base.interfaces.AdViewVideoCheckListener;
import com.yd.saas.base.interfaces.AdViewVideoListener;
import com.yd.saas.base.interfaces.VideoVerifyRequstListener;
import com.yd.saas.base.rest.ConfigHelper;
import com.yd.saas.common.pojo.YdNativePojo;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.ydsdk.YdDrawVideo;
import com.yd.saas.ydsdk.YdFullVideo;
import com.yd.saas.ydsdk.YdInterstitial;
import com.yd.saas.ydsdk.YdNative;
import com.yd.saas.ydsdk.YdTemplate;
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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** Each ad format through its public builder, from the config server to the ad shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdFormatsTest {
    private Activity activity;
    private FrameLayout container;
    /**
     * Records each listener callback by name with its argument; rec.as gives it the listener type
     * each builder expects.
     */
    private final AdRecorder rec = new AdRecorder();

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

    @Test
    public void bannerFallsThroughToTheS2SBannerAndReportsItsExposure() throws Exception {
        // rec.banner puts the banner for this key into the container.
        rec.banner(container, "concept_banner");
        rec.await("onAdExposure");
        assertTrue(rec.events.contains("onAdExposure"));
        assertTrue(AdRecorder.logged("/mediatom/log/impress", "\"tagid\":\"s2s-banner\""));
    }

    @Test
    public void interstitialIsReadyThenShows() throws Exception {
        YdInterstitial ad = new YdInterstitial.Builder(activity).setKey("concept_interstitial")
                .setInterstitialListener(rec.as(AdViewInterstitialListener.class)).build();
        ad.requestInterstitial();
        rec.await("onAdReady");
        assertTrue(ad.isReady());
        ad.show(activity);
        rec.await("onAdDisplay");
        // An exact list, so no other callback may arrive in between and the order counts.
        assertEquals(List.of("onAdReady", "onAdDisplay"), rec.events);
    }

    @Test
    public void fullVideoPreparesThenPlays() throws Exception {
        YdFullVideo ad = new YdFullVideo.Builder(activity).setKey("concept_full_video")
                .setVideoListener(rec.as(AdViewFullVideoListener.class)).build();
        ad.requestFullVideo();
        rec.await("onVideoPrepared");
        ad.show();
        rec.await("onVideoPlayStart");
        // The video page is the latest dialog; dismissing it is what makes onPageDismiss fire.
        ShadowDialog.getLatestDialog().dismiss();
        rec.await("onPageDismiss");
        assertTrue(rec.events.toString(), rec.events.containsAll(List.of("onVideoPrepared", "onVideoPlayStart", "onPageDismiss")));
    }

    @Test
    public void rewardVideoRewardsOnceTheServerVerifiedIt() throws Exception {
        YdVideo ad = new YdVideo.Builder(activity).setKey("concept_reward_video").setUserId("learner-7")
                .setAdViewVideoCheckListener(rec.as(AdViewVideoCheckListener.class))
                .setVideoListener(rec.as(AdViewVideoListener.class)).build();
        ad.requestRewardVideo();
        rec.await("onVideoPrepared");
        ad.show();
        rec.await("onVideoCompleted");
        ShadowDialog.getLatestDialog().dismiss();
        // Close and reward are both awaited, because the reward arrives only after the server
        // check.
        rec.await("onAdClose").await("onVideoReward");
        assertTrue(rec.events.toString(), rec.events.containsAll(List.of("onAdShow", "onVideoReward", "onAdClose")));
        // The check callback must be the event just before the reward.
        assertEquals(rec.events.indexOf("onVideoCheckReward") + 1, rec.events.indexOf("onVideoReward"));
        // The check's argument is the transaction id the stub server handed out for this key.
        assertTrue(((String) rec.arg("onVideoCheckReward")).startsWith("srv-concept_reward_video"));

        // A transaction the server never handed out is refused: the check's listener never hears.
        AdRecorder refused = new AdRecorder();
        long checks = verifications();
        // Called directly with a transaction id the server never issued, bypassing the ad.
        ConfigHelper.getInstance().reqVideoVerify("learner-7", null, DeviceUtil.appId, "concept_reward_video",
                "srv-concept_reward_video-never", refused.as(VideoVerifyRequstListener.class));
        // Twenty rounds, each 100 ms of main-looper time plus 50 ms of real sleep, give the
        // background request time to return.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Exactly one more verify request reached the server, so the refusal came from the server
        // and not from a request left unsent.
        assertEquals(checks + 1, verifications());
        assertTrue(refused.events.toString(), refused.events.isEmpty());
    }

    private static long verifications() throws Exception {
        // start is called again here for the running server, and its received requests to the
        // verify path are counted.
        return ReplacementServer.start().received().stream().filter(r -> r.path.equals("/mediatom/server/serverVerify")).count();
    }

    @Test
    public void nativeAdsCarryTheCreativesAndReportTheirShow() throws Exception {
        new YdNative.Builder(activity).setKey("concept_native").setAdCount(2)
                .setNativeListener(rec.as(AdViewNativeListener.class)).build().requestNative();
        @SuppressWarnings("unchecked")
        List<YdNativePojo> ads = (List<YdNativePojo>) rec.await("onAdDisplay").arg("onAdDisplay");
        // setAdCount(2) yields two native ads in one onAdDisplay list.
        assertEquals(2, ads.size());
        assertEquals("Phrase of the day", ads.get(0).title);
        // Binding the first ad to a shown view group is what produces onAdShow.
        ads.get(0).bindViewGroup(container);
        rec.await("onAdShow");
        assertTrue(rec.events.contains("onAdShow"));
    }

    @Test
    public void templateAdsAreReceivedAsViews() throws Exception {
        new YdTemplate.Builder(activity).setKey("concept_template").setAdCount(1).setWidth(320)
                .setTemplateListener(rec.as(AdViewTemplateListener.class)).build().requestAD();
        @SuppressWarnings("unchecked")
        List<View> views = (List<View>) rec.await("onReceived").arg("onReceived");
        // The template view reports its show only once it is attached to the container.
        container.addView(views.get(0));
        rec.await("onAdShow");
        assertTrue(AdRecorder.shows(views.get(0), "bd-template"));
        assertTrue(rec.events.contains("onAdShow"));
    }

    @Test
    public void eachShownTemplateViewIsReported() throws Exception {
        new YdTemplate.Builder(activity).setKey("concept_template_gdt").setAdCount(2).setWidth(320)
                .setTemplateListener(rec.as(AdViewTemplateListener.class)).build().requestAD();
        @SuppressWarnings("unchecked")
        List<View> views = (List<View>) rec.await("onReceived").arg("onReceived");
        container.addView(views.get(0));
        container.addView(views.get(1));
        // Both views attached, one idle of the main looper runs their show reports.
        shadowOf(Looper.getMainLooper()).idle();
        // One onAdShow for each view, and nothing else between or after.
        assertEquals(List.of("onReceived", "onAdShow", "onAdShow"), rec.events);
        assertEquals(1, rec.arg("onAdShow"));
    }

    @Test
    public void drawVideosLoadAndTheShownOneIsReported() throws Exception {
        new YdDrawVideo.Builder(activity).setKey("concept_draw_video").setAdCount(2)
                .setLoadListener(rec.as(AdViewDrawVideoListener.class)).build().requestDrawVideo();
        @SuppressWarnings("unchecked")
        List<YdNativePojo> ads = (List<YdNativePojo>) rec.await("onAdViewLoaded").arg("onAdViewLoaded");
        assertEquals(2, ads.size());
        // Only the second ad's view is attached, and onAdShow's argument matches its index, 1.
        container.addView(ads.get(1).getAdView());
        rec.await("onAdShow");
        assertEquals(1, rec.arg("onAdShow"));
    }
}
