/*
 * Robolectric tests of the native ad SDK against the stub ReplacementServer. The request helper
 * makes one ad request and waits until a callback fills a shared reference with either a
 * NativeResponse or a NativeErrorCode. It then returns that value, and each test tells the two
 * apart by type. The tests check the assets a placement returns, the click that opens the ad
 * browser, an empty and a video placement, an ad placed in a RecyclerView by the SDK adapter and
 * the impression it reports, and the round trip of the parameter encoding.
 */
package com.youdao.sdk.nativeads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.youdao.sdk.common.YouDaoBrowser;
import com.youdao.sdk.other.UrlEncryptor;
import com.zaldenix.stubserver.ReplacementServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;
import java.util.Base64;
import java.util.EnumSet;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YouDaoNativeTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    private static void waitFor(AtomicReference<?> ref) throws InterruptedException {
        // Up to 200 rounds of main-looper idle plus a 25 ms sleep, about 5 s, ending early once
        // the reference is set; on timeout it returns with the reference still null.
        for (int i = 0; i < 200 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    private static Object request(Activity activity, String placement, RequestParameters parameters) throws Exception {
        // Holds whichever callback fires first: the response on load or the error code on failure.
        final AtomicReference<Object> result = new AtomicReference<>();
        new YouDaoNative(activity, placement, new YouDaoNative.YouDaoNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeResponse nativeResponse) {
                result.set(nativeResponse);
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                result.set(errorCode);
            }
        }).makeRequest(parameters);
        waitFor(result);
        return result.get();
    }

    /** A placement gets one ad with the assets asked for; its click opens the landing page in the ad browser. */
    @Test
    public void placementGetsAdAndClickOpensBrowser() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RequestParameters parameters = new RequestParameters.RequestParametersBuilder()
                .desiredAssets(EnumSet.of(RequestParameters.NativeAdAsset.TITLE, RequestParameters.NativeAdAsset.MAIN_IMAGE))
                .build();
        Object result = request(activity, "banner1", parameters);
        assertTrue(String.valueOf(result), result instanceof NativeResponse);
        NativeResponse response = (NativeResponse) result;
        assertEquals("Plain ad banner1", response.getTitle());
        // Text was not among the assets asked for, so it comes back null while the title and main
        // image are set.
        assertNull(response.getText());
        assertNotNull(response.getMainImageUrl());
        assertNull(response.getVideoAd());

        // The click starts the ad browser with the landing URL in the "URL" extra and marks the
        // response clicked.
        response.handleClick(new View(activity));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(YouDaoBrowser.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://gorgon.adsdk.example/landing/banner1", intent.getStringExtra("URL"));
        assertTrue(response.isClicked());
        // Built from the recorded intent to check that the browser's WebView really loads that
        // URL.
        YouDaoBrowser browser = Robolectric.buildActivity(YouDaoBrowser.class, intent).setup().get();
        WebView webView = browser.findViewById(com.zaldenix.ad.browser.R.id.webview);
        assertEquals("http://gorgon.adsdk.example/landing/banner1", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void emptyPlacementFails() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No request parameters at all are accepted here.
        assertEquals(NativeErrorCode.EMPTY_AD_RESPONSE, request(activity, "empty", null));
    }

    @Test
    public void videoPlacementGivesVideoAd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeResponse response = (NativeResponse) request(activity, "video1", new RequestParameters.RequestParametersBuilder().build());
        assertEquals("http://gorgon.adsdk.example/video/video1.mp4", response.getVideoAd().getVideoUrl());
    }

    /**
     * The course list's adapter places the placement's ad at its fixed position, the stream's way;
     * the bound row counts one impression at the ad server.
     */
    @Test
    public void listShowsAdAtPositionAndTracksImpression() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        // Five content rows, with an ad fixed at position 2 that repeats every 10; with only five
        // rows, 2 is the only ad slot.
        YouDaoRecyclerAdapter adapter = new YouDaoRecyclerAdapter(activity, new Rows(5),
                new YouDaoNativeAdPositioning.YouDaoClientPositioning().addFixedPosition(2).enableRepeatingPositions(10));
        adapter.registerAdRenderer(new YouDaoNativeAdRenderer(new ViewBinder.Builder(android.R.layout.simple_list_item_1)
                .titleId(android.R.id.text1).build()));
        list.setAdapter(adapter);
        adapter.loadAds("list1", new RequestParameters.RequestParametersBuilder().build());
        // Polls up to about 5 s until position 2 holds an ad.
        for (int i = 0; i < 200 && !adapter.isAd(2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // 5 rows plus 1 ad give 6 items.
        assertEquals(6, adapter.getItemCount());
        // Adapter positions 0 and 1 are rows 0 and 1 and 2 is the ad, so adapter position 3 holds
        // content row 2.
        assertEquals(2, adapter.getOriginalPosition(3));
        // The layout pass creates the row views, so the ad row gets bound.
        list.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Plain ad list1", ((TextView) list.getLayoutManager().findViewByPosition(2)).getText().toString());
        // About 1 s more of looper and real time for the impression request to reach the server.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Exactly one impression for the list1 placement, even with the row drawn and the looper
        // idled many times.
        assertEquals(1, ReplacementServer.start().received().stream()
                .filter(r -> r.path.equals("/track/imp") && "list1".equals(r.param("id"))).count());
    }

    /** A parameter encoded for the ad server reads back the same where the server decodes it (URL, then reversed Base64). */
    @Test
    public void encodedParamReadsBackTheSame() throws Exception {
        String param = UrlEncryptor.encodeParam("kw=英语");
        // The part before "&ydet=" is URL-decoded; the check then reverses it and Base64-decodes
        // it with the MIME decoder, which tolerates line breaks.
        String reversed = URLDecoder.decode(param.substring(0, param.indexOf("&ydet=")), "UTF-8");
        assertEquals("kw=英语", new String(Base64.getMimeDecoder().decode(new StringBuilder(reversed).reverse().toString()), "UTF-8"));
    }

    /**
     * Plain content rows, each a TextView showing "row " and its position.
     */
    private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int count;

        Rows(int count) {
            this.count = count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
