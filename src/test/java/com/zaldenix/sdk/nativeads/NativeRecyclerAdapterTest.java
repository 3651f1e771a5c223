/*
 * Checks the native-ad placement on a list of eight plain rows: one fixed position at 1 and a
 * repeat every 4 give ads at 1, 5 and 9. Ads come from a YDNative source served by the replacement
 * server, and the looper is pumped until the last ad is placed. The first test renders the rows,
 * then counts the impression requests the server received. The second test works on the placer
 * alone and removes the ads again.
 */
package com.zaldenix.sdk.nativeads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.youdao.sdk.nativeads.RequestParameters;
import com.zaldenix.sdk.data.youdao.YDNative;
import com.zaldenix.stubserver.ReplacementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeRecyclerAdapterTest {

    /**
     * The stream mixes the YouDao placement's ads into the list at its positions, as the headline
     * stream does; each ad on screen counts one impression at the ad server.
     */
    @Test
    public void streamPlacesYouDaoAdsAndCountsEachImpressionOnce() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        NativeAdPositioning.ClientPositioning positioning = new NativeAdPositioning.ClientPositioning();
        // With eight rows the ads are placed at 1, 5 and 9, which makes eleven items, because 8 +
        // 3 = 11.
        positioning.addFixedPosition(1);
        positioning.enableRepeatingPositions(4);
        NativeRecyclerAdapter adapter = new NativeRecyclerAdapter(activity, new Rows(8), positioning);
        adapter.setAdSource(new YDNative(activity, "stream8", new RequestParameters.RequestParametersBuilder().build()));
        adapter.registerAdRenderer(new NativeAdRenderer(new NativeViewBinder.Builder(android.R.layout.simple_list_item_1)
                .titleId(android.R.id.text1).build()));
        list.setAdapter(adapter);
        assertFalse(adapter.isAd(1));
        adapter.loadAds();
        // Ads arrive asynchronously, and position 9 is the last one to be filled, so the loop
        // waits for it for up to 400 × 25 ms.
        for (int i = 0; i < 400 && !adapter.isAd(9); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(11, adapter.getItemCount());
        assertTrue(adapter.isAd(1) && adapter.isAd(5) && adapter.isAd(9));
        assertFalse(adapter.isAd(0));
        // Position 10 is the row after the third ad. Counting rows at 0, 2–4, 6–8 and 10 gives
        // original row 7.
        assertEquals(7, adapter.getOriginalPosition(10));
        // A 2000-pixel-high layout puts all eleven items on screen, so every ad view is bound and
        // can report its impression.
        list.layout(0, 0, 480, 2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Plain ad stream8", ((TextView) list.getLayoutManager().findViewByPosition(9)).getText().toString());
        // This gives impression tracking about one second to send its requests before the server
        // log is read.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Exactly three requests are expected, one per ad, so an ad never counts twice.
        assertEquals(3, server.received().stream()
                .filter(r -> r.path.equals("/track/imp") && "stream8".equals(r.param("id"))).count());
    }

    /** Refreshing takes out the ads of a range; ads that follow each other there all go, each once. */
    @Test
    public void removingARangeRemovesEachAdInIt() throws Exception {
        ReplacementServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeAdPositioning.ClientPositioning positioning = new NativeAdPositioning.ClientPositioning();
        positioning.addFixedPosition(1);
        positioning.enableRepeatingPositions(4);
        NativeStreamAdPlacer placer = new NativeStreamAdPlacer(activity, positioning);
        placer.setAdSource(new YDNative(activity, "stream8", new RequestParameters.RequestParametersBuilder().build()));
        placer.setItemCount(8);
        placer.loadAds();
        for (int i = 0; i < 400 && !placer.isAd(9); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // The range spans all eight rows, so all three ads are removed, and the count maps back to
        // 8 with no ad added.
        assertEquals(3, placer.removeAdsInRange(0, 8));
        assertEquals(8, placer.getAdjustedCount(8));
    }

    /**
     * A plain adapter of TextViews labelled "row n" serves as the content stream that the ads are
     * mixed into.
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
