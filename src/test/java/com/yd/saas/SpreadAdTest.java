package com.yd.saas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yd.saas.base.interfaces.AdViewSpreadListener;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.ydsdk.YdSpread;
import com.yd.saas.ydsdk.manager.YdConfig;
import com.zaldenix.stubserver.AdEndpoints;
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

    private static final class Events implements AdViewSpreadListener {
        final List<String> seen = new ArrayList<>();
        YdError error;

        @Override
        public void onAdDisplay() {
            seen.add("display");
        }

        @Override
        public void onAdClose() {
            seen.add("close");
        }

        @Override
        public void onAdClick(String expId) {
            seen.add("click");
        }

        @Override
        public void onAdFailed(YdError e) {
            error = e;
            seen.add("failed");
        }
    }

    private Events run(String place, FrameLayout container, String until) throws InterruptedException {
        YdConfig.getInstance().init(RuntimeEnvironment.getApplication(), "concept-app");
        Events events = new Events();
        new YdSpread.Builder(container.getContext()).setKey(place).setContainer(container)
                .setSpreadListener(events).build().requestSpread();
        for (int i = 0; i < 300 && !events.seen.contains(until) && !events.seen.contains("failed"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return events;
    }

    private static FrameLayout container() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        return container;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void fallsThroughToTheSdksOwnAdWhenTheNetworkHasNone() throws Exception {
        FrameLayout container = container();
        Events events = run("concept_splash", container, "close");
        assertNull(events.error);
        assertEquals(List.of("display", "close"), events.seen);
        assertTrue(shows(container, "Learn English every day"));
        assertTrue(AdEndpoints.LOGS.stream().anyMatch(l -> l.startsWith("/mediatom/log/impress ")));
    }

    @Test
    public void showsANetworksSplashInTheContainer() throws Exception {
        FrameLayout container = container();
        Events events = run("concept_splash_gdt", container, "display");
        assertNull(events.error);
        assertTrue(shows(container, "GDT ad gdt-splash"));
    }

    @Test
    public void failsWhenNoNetworkFills() throws Exception {
        Events events = run("concept_splash_none", container(), "failed");
        assertNotNull(events.error);
        assertEquals(List.of("failed"), events.seen);
    }

    @Test
    public void failsForAPlacementTheServerDoesNotKnow() throws Exception {
        Events events = run("no_such_place", container(), "failed");
        assertNotNull(events.error);
    }
}
