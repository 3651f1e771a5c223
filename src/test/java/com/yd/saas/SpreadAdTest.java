/*
 * Robolectric tests of the splash ad against the stub server. Each test builds an activity with a
 * FrameLayout container, requests a splash for a placement key and blocks until a named callback.
 * The placement keys select server configs that fall through to the SDK's own ad, show a network's
 * splash, show a custom adapter, or fail. Event lists are compared exactly, so an extra or
 * repeated callback fails a test.
 */
package com.yd.saas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.yd.saas.base.interfaces.AdViewSpreadListener;
import com.yd.saas.ydsdk.YdSpread;
import com.yd.saas.ydsdk.manager.YdConfig;
import com.zaldenix.stubserver.ReplacementServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The splash job: config from the SDK's server, waterfall over the networks, show, close. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SpreadAdTest {

    @BeforeClass
    public static void server() throws Exception {
        ReplacementServer.start();
    }

    /**
     * Initialises the SDK with the test app id, builds the splash with a fresh recorder as its
     * listener, and requests it. It then blocks until the named event is recorded and returns the
     * recorder with the events seen so far.
     */
    private AdRecorder run(String place, FrameLayout container, String until) throws InterruptedException {
        YdConfig.getInstance().init(RuntimeEnvironment.getApplication(), "concept-app");
        AdRecorder events = new AdRecorder();
        new YdSpread.Builder(container.getContext()).setKey(place).setContainer(container)
                .setSpreadListener(events.as(AdViewSpreadListener.class)).build().requestSpread();
        return events.await(until);
    }

    /**
     * The container sits inside a fully set-up activity, so the splash gets an attached view tree
     * and an activity context.
     */
    private static FrameLayout container() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        return container;
    }

    @Test
    public void fallsThroughToTheSdksOwnAdWhenTheNetworkHasNone() throws Exception {
        FrameLayout container = container();
        AdRecorder events = run("concept_splash", container, "onAdClose");
        // The exact list also shows that the network's empty answer was not reported as onAdFailed
        // before the fall-through.
        assertEquals(List.of("onAdDisplay", "onAdClose"), events.events);
        assertTrue(AdRecorder.shows(container, "Learn English every day"));
        // The fall-through ad's impression is logged under the S2S tag id.
        assertTrue(AdRecorder.logged("/mediatom/log/impress", "\"tagid\":\"s2s-splash\""));
    }

    @Test
    public void showsANetworksSplashInTheContainer() throws Exception {
        FrameLayout container = container();
        // The list is checked the moment onAdDisplay arrives, so a close fired later is not seen
        // here.
        assertEquals(List.of("onAdDisplay"), run("concept_splash_gdt", container, "onAdDisplay").events);
        assertTrue(AdRecorder.shows(container, "GDT ad gdt-splash"));
    }

    @Test
    public void showsTheCustomAdapterThatTheConfigNamesByCode() throws Exception {
        FrameLayout container = container();
        assertEquals(List.of("onAdDisplay"), run("concept_splash_custom", container, "onAdDisplay").events);
        // The config names the custom adapter by a code. The container shows that adapter's view,
        // built from the network's native ad.
        assertTrue(AdRecorder.shows(container, "GDT ad gdt-native-splash #1"));
    }

    @Test
    public void skippingTheCustomSplashClosesItOnce() throws Exception {
        FrameLayout container = container();
        AdRecorder events = run("concept_splash_custom", container, "onAdDisplay");
        ArrayList<View> skip = new ArrayList<>();
        // The skip control is found by its visible text, and the first match is clicked.
        container.findViewsWithText(skip, "Skip", View.FIND_VIEWS_WITH_TEXT);
        skip.get(0).performClick();
        // Past the countdown's own end (5 s), which must not close the splash again.
        for (int i = 0; i < 7; i++) {
            // Each round sleeps 1 s of real time and advances the main looper 1 s, so both kinds
            // of pending work pass the 5 s countdown. Seven rounds leave two seconds of margin.
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Exactly one close: a second onAdClose from the countdown would lengthen this list.
        assertEquals(List.of("onAdDisplay", "onAdClose"), events.events);
    }

    @Test
    public void failsWhenNoNetworkFills() throws Exception {
        // When every network comes back empty, the only callback is onAdFailed, with no display.
        assertEquals(List.of("onAdFailed"), run("concept_splash_none", container(), "onAdFailed").events);
    }

    @Test
    public void failsForAPlacementTheServerDoesNotKnow() throws Exception {
        // An unknown placement key fails the same way.
        assertEquals(List.of("onAdFailed"), run("no_such_place", container(), "onAdFailed").events);
    }
}
