/*
 * Robolectric tests for the splash ad loader and the splash video views, run against a stub ad
 * server. setUp starts the stub server, initialises the SDK and drops any open ad database, so
 * each test begins with an empty store. Loads go through load(), which polls the main looper until
 * a listener callback arrives. preloadAndLoad() first waits until the preloaded image is in the
 * disk cache and the database work has settled, then loads. The two video tests instead capture
 * the MediaPlayer that Robolectric creates and drive it directly.
 */
package com.youdao.sdk.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.youdao.common.CacheService;
import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.nativeads.YoudaoSplashAdParameters;
import com.youdao.sdk.player.YoudaoCenterCropVideoPlayer;
import com.youdao.sdk.splash.data.YoudaoAdSdkDatabase;
import com.zaldenix.stubserver.ReplacementServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YoudaoSplashLoaderTest {
    /**
     * Image URL of the placement's base ad; preloadAndLoad polls the disk cache for this key to
     * know that the preload has finished.
     */
    private static final String IMAGE = "http://gorgon.adsdk.example/img/splash-splash1.png";
    private YoudaoSplashAdParameters params;

    @Before
    public void setUp() throws Exception {
        ReplacementServer.start();
        YoudaoSDK.init(RuntimeEnvironment.getApplication());
        // Closing and nulling the static database instance keeps a database opened against an
        // earlier test's application from being reused in this test.
        if (YoudaoAdSdkDatabase.instance != null) {
            YoudaoAdSdkDatabase.instance.close();
            YoudaoAdSdkDatabase.instance = null;
        }
        params = new YoudaoSplashAdParameters(RuntimeEnvironment.getApplication(), "splash1", 0, 0, false,
                Collections.<String, String>emptyMap());
    }

    /**
     * Returns an Integer error code, a YoudaoSplashAdV2, or null if neither callback fires within
     * 200 rounds of 25 ms (about 5 s).
     */
    private Object load(YoudaoSplashLoader loader) throws InterruptedException {
        // An AtomicReference lets the anonymous listener write the result, and it keeps the write
        // visible to this polling thread if the callback runs on another thread.
        final AtomicReference<Object> result = new AtomicReference<>();
        loader.loadAd(params, new YoudaoSplashAdLoadListenerV2() {
            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                result.set(errorCode);
            }

            @Override
            public void onAdLoaded(YoudaoSplashAdV2 ad) {
                result.set(ad);
            }
        });
        // Each round runs the main looper's due tasks and then sleeps, so work on background
        // threads can post its callbacks back.
        for (int i = 0; i < 200 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return result.get();
    }

    /** With nothing preloaded, not even a base ad, the load fails with 1009. */
    @Test
    public void emptyDatabaseFails() throws Exception {
        // load() boxes the error code as an Integer, so comparing against the int literal works
        // through assertEquals(Object, Object).
        assertEquals(1009, load(new YoudaoSplashLoader()));
    }

    /** Preloads the placement's base ad and loads it as the splash ad. */
    private Object preloadAndLoad() throws Exception {
        YoudaoSplashLoader loader = new YoudaoSplashLoader();
        loader.preload(params);
        // The ad counts once its image is cached (downloaded, then marked in the database).
        for (int i = 0; i < 200 && CacheService.getFilePathDiskCache(IMAGE) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One more idle runs whatever the cache write posted to the main looper after the file
        // appeared.
        shadowOf(Looper.getMainLooper()).idle();
        // Submitting an empty task and waiting on it gives the database work queued ahead of it
        // its turn before the load reads the database.
        YoudaoAdSdkDatabase.executor.submit(() -> { }).get();
        return load(loader);
    }

    /**
     * Idles the main looper for 40 rounds of 25 ms (about 1 s) so pending tracking requests can
     * land, then counts brand-impression requests for placement splash1 that the stub server has
     * recorded.
     */
    private static long brandImpressions() throws Exception {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return ReplacementServer.start().received().stream()
                .filter(r -> r.path.equals("/track/brandimp") && "splash1".equals(r.param("id"))).count();
    }

    /** The preload stores the placement's base ad in the Room database; the load then gives it as the splash ad. */
    @Test
    public void preloadedBaseAdIsLoaded() throws Exception {
        Object result = preloadAndLoad();
        assertTrue(String.valueOf(result), result instanceof YoudaoSplashAdV2);
        YoudaoSplashAdV2 ad = (YoudaoSplashAdV2) result;
        assertEquals("Splash splash1", ad.getAd().getTitle());
        assertEquals("http://gorgon.adsdk.example/landing/splash1", ad.getAd().getClickDestinationUrl());
        assertTrue(ad.isFullScreen());
    }

    /** Splashes shown offline keep their impressions, one per showing; they reach the ad server once the network is back. */
    @Test
    public void offlineBrandImpressionsAreSentWhenTheNetworkIsBack() throws Exception {
        // The second load uses a fresh loader with no preload and still gets an ad, because the
        // first preload left the base ad in the database.
        YoudaoSplashAdV2 ad = (YoudaoSplashAdV2) preloadAndLoad();
        YoudaoSplashAdV2 again = (YoudaoSplashAdV2) load(new YoudaoSplashLoader());
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The count is taken while still online, so impressions that other steps may already have
        // sent do not skew the comparison.
        long before = brandImpressions();
        // A null active network makes the connectivity service report no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        ad.recordImpression(new View(app));
        again.recordImpression(new View(app));
        // Offline, the two impressions must not reach the server, so the count stays at its
        // earlier value.
        assertEquals(before, brandImpressions());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The connectivity broadcast is what prompts the sending of the held impressions;
        // restoring the network info alone sends no broadcast.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // One request per showing: two recorded impressions give exactly two more requests.
        assertEquals(before + 2, brandImpressions());
    }

    /** The splash's video player gives its surface the video's shape at the player's width once the video reports its size. */
    @Test
    public void videoSizeShapesTheSurface() throws Exception {
        AtomicReference<MediaPlayer> created = new AtomicReference<>();
        // The create listener captures the MediaPlayer that the video player builds internally, so
        // the test can reach its listeners.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created.set(player));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YoudaoCenterCropVideoPlayer player = new YoudaoCenterCropVideoPlayer(activity);
        activity.setContentView(player, new ViewGroup.LayoutParams(360, 640));
        shadowOf(Looper.getMainLooper()).idle();
        // The size listener is read from the MediaPlayer's private field so the test can report a
        // video size by hand.
        MediaPlayer.OnVideoSizeChangedListener sizeListener = ReflectionHelpers.getField(created.get(), "mOnVideoSizeChangedListener");
        sizeListener.onVideoSizeChanged(created.get(), 640, 360);
        shadowOf(Looper.getMainLooper()).idle();
        // A 640×360 video fitted to the 360-pixel-wide player gives 360 × 360 / 640 = 202.5, held
        // as a whole-pixel height of 202.
        assertEquals(202, player.getChildAt(0).getHeight());
    }

    /** A splash video played and then dismissed frees its media player. */
    @Test
    public void dismissedSplashVideoFreesItsPlayer() throws Exception {
        AtomicReference<MediaPlayer> created = new AtomicReference<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created.set(player));
        // MediaInfo(3000, 0) registers a 3-second clip with no preparation delay for this path, so
        // the shadow player can prepare and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/splash.mp4"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YoudaoSplashMediaViewV2 view = new YoudaoSplashMediaViewV2(activity);
        activity.setContentView(view);
        view.playVideo("/sdcard/splash.mp4");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(created.get()).getState());
        // Replacing the content view detaches the splash view; the player is then expected to be
        // released, which the shadow reports as the END state.
        activity.setContentView(new View(activity));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(created.get()).getState());
    }
}
