/*
 * Robolectric tests that run the ad SDK against a local replacement server and check what it makes
 * of the server's answers. Before each test a fresh activity gets a FrameLayout container and
 * YdConfig is initialised; the server starts once per class, and its log of received requests lets
 * tests count calls. AdRecorder proxies the SDK listeners and waits for their events.
 */
package com.yd.saas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yd.saas.base.rest.ConfigHelper;
import com.yd.saas.common.listener.ApiSaaSListener;
import com.yd.saas.common.saas.bean.AdPlace;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.utils.SPUtil;
import com.yd.saas.ydsdk.manager.YdConfig;
import com.zaldenix.stubserver.ReplacementServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the ad jobs rest on: the config answer and its cache, and how the waterfall and the SDK bid pick an ad. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdRulesTest {
    private FrameLayout container;
    private final AdRecorder rec = new AdRecorder();

    @BeforeClass
    public static void server() throws Exception {
        // The tests call start() again later to read the requests the server received.
        ReplacementServer.start();
    }

    @Before
    public void init() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // Run before each test, so every request goes through an initialised SDK.
        YdConfig.getInstance().init(activity.getApplication(), "concept-app");
    }

    private static long configRequests() throws Exception {
        // Counts the config requests seen over all tests so far, so callers compare against a
        // count taken first.
        return ReplacementServer.start().received().stream().filter(r -> r.path.equals("/mediatom/server/config")).count();
    }

    private AdPlace config(String place) throws Exception {
        AdRecorder r = new AdRecorder();
        // The recorder's proxy is the listener; if onSuccess never arrives, reading its argument
        // throws NullPointerException.
        ConfigHelper.getInstance().requestConfig(place, 0, 0, 0, r.as(ApiSaaSListener.class), 3);
        return (AdPlace) r.await("onSuccess").arg("onSuccess");
    }

    @Test
    public void configAnswerBecomesThePlacementAndIsCachedForItsCacheTime() throws Exception {
        long before = configRequests();
        AdPlace place = config("concept_cached");
        AdSource csj = place.ad_sources.get(0);
        AdSource unknown = place.ad_sources.get(1);
        assertEquals("\u5934\u6761_3", csj.typeKey);
        assertEquals("s2s_3", unknown.typeKey);
        assertEquals(3, csj.count_down);
        assertEquals(5, unknown.count_down);
        assertFalse(csj.isCloseButtonShow);
        assertTrue(unknown.isCloseButtonShow);
        assertTrue(place.isOpenCache);
        // 30 * 60 * 1000 ms is thirty minutes.
        assertEquals(30 * 60 * 1000L, place.cacheValidTime);
        assertEquals(3000, place.api_timeout);
        assertTrue(place.req_id.startsWith("srv-concept_cached"));

        // The answer is stored (on the network thread) after the listener has it; the cache serves it from the next millisecond.
        for (int i = 0; i < 200 && SPUtil.getInstance().getString("concept_cached_cs", "").isEmpty(); i++) {
            // Polls up to 200 times at 5 ms each, about one second, for the stored entry.
            Thread.sleep(5);
        }
        Thread.sleep(5);
        // The same req_id together with only one request in all shows that the second answer came
        // from the cache.
        assertEquals(place.req_id, config("concept_cached").req_id);
        assertEquals(before + 1, configRequests());

        // A malformed stored entry is not used: the next config goes to the server again, which
        // raises the count by one.
        SPUtil.getInstance().putString("concept_cached_cs", "not,a cache entry");
        assertEquals(2, config("concept_cached").ad_sources.size());
        assertEquals(before + 2, configRequests());
    }

    @Test
    public void theHigherPricedFillOfALayerIsShownWhateverItsPlace() throws Exception {
        // Passes when the banner's view tree holds a TextView containing that text.
        assertTrue(AdRecorder.shows(rec.banner(container, "concept_banner_pair"), "GDT ad gdt-banner-pair"));
    }

    @Test
    public void aBidWithoutATokenLeavesTheWaterfallsAd() throws Exception {
        View banner = rec.banner(container, "concept_banner_nobid");
        // The waterfall's ad shows as an ImageView first child, while the server log shows that a
        // bidding request was still made.
        assertTrue(((ViewGroup) banner).getChildAt(0) instanceof ImageView);
        assertTrue(ReplacementServer.start().received().stream().anyMatch(r -> r.path.equals("/mediatom/api/server_bidding")));
    }
}
