/*
 * Robolectric tests for the players in this package: ListPlayer stepping through a list, Player's
 * toggle, speed and release states, EXOPlayer against the stub server, and Player's handling of a
 * source that cannot be opened. MediaPlayer-based tests register clips with ShadowMediaPlayer and
 * then move the main looper clock to step through preparing, playing and completion. State is read
 * through the players' own queries and listeners.
 */
package com.zaldenix.play;

import static com.zaldenix.imooclib.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import com.zaldenix.stubserver.ReplacementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Plays a list through the MediaPlayer-based Player, item after item. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ListPlayerTest {

    /**
     * The smallest Playable: a fixed URL, with nothing to refresh.
     */
    static class Item implements Playable {
        final String url;

        Item(String url) {
            this.url = url;
        }

        public void refreshPlayableUrl() {
        }

        public String getPlayableUrl() {
            return url;
        }
    }

    @Test
    public void playsTheListInSequence() {
        for (String url : Arrays.asList("http://voa.concept2.test/a.mp3", "http://voa.concept2.test/b.mp3")) {
            // MediaInfo(1000, 10) gives each clip 1000 ms of play after a 10 ms preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 10));
        }
        ListPlayer<Item> player = new ListPlayer<>(Arrays.asList(
                new Item("http://voa.concept2.test/a.mp3"), new Item("http://voa.concept2.test/b.mp3")));
        List<Integer> states = new ArrayList<>();
        boolean[] done = new boolean[1];
        // Every state change is appended, so the exact order of states can be asserted.
        player.setOnStateChangeListener(states::add);
        // A one-element array lets the lambda set the flag, since local variables captured by a
        // lambda must be effectively final.
        player.setOnPlayCompleteCallback(() -> done[0] = true);

        player.playItem(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(player.isInPlayingBackState());
        // Within the first 100 ms, the first item passes through states 0 to 4 in order and is
        // playing.
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), states);

        // By 1100 ms the first 1000 ms clip, which started after its 10 ms preparation, has ended
        // and the player has moved to position 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1, player.getCurrentListPosition());
        assertTrue(player.isInPlayingBackState());

        // At 2200 ms the second clip has also ended, so the completion callback has fired and the
        // player reports completed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(done[0]);
        assertTrue(player.isCompleted());
    }

    @Test
    public void toggleAndSpeedFollowTheState() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://voa.concept2.test/c.mp3"),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        Player player = new Player();
        float[] stored = new float[1];
        player.setOnChangeSpeedListener(new OnChangeSpeedListener() {
            public void onPlayingChangeSuccess(float speed) {
            }

            public void onPlayingChangeFail(float speed) {
            }

            public void onStaticChange(float speed) {
                stored[0] = speed;
            }

            public void onStaticChangeFail(float speed) {
            }
        });
        // Set before anything plays, the speed is reported through onStaticChange, which stores
        // it, and not through the playing callbacks.
        player.setPlaySpeed(1.5f);
        assertEquals(1.5f, stored[0], 0);
        // With instant play off, the player stops at prepared once preparation ends instead of
        // starting, so the first toggle is what starts playback.
        player.setInstantPlay(false);
        player.startToPlay("http://voa.concept2.test/c.mp3");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPrepared());
        player.toggle();
        assertTrue(player.isInPlayingBackState());
        player.toggle();
        assertTrue(player.isPausing());
        player.stopAndRelease();
        assertTrue(player.isReleased());
    }

    @Test
    public void anExoPlayerWithItsDefaultsPlaysWhatItPrepared() throws Exception {
        // EXOPlayer loads its URL over the network, so this test needs the stub server, unlike the
        // MediaPlayer tests.
        ReplacementServer.start();
        EXOPlayer player = new EXOPlayer(RuntimeEnvironment.getApplication());
        player.startToPlay("http://staticvip.concept2.test/sounds/voa/1001.mp3");
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Polls with 100 ms of looper time per round until the state reaches at least 3.
            return player.getCurrentState() >= 3;
        });
        assertTrue(player.isInPlayingBackState());
        player.stopAndRelease();
    }

    @Test
    public void aSourceThatFailsToOpenEndsInErrorNotACrash() {
        // setDataSource for this URL throws the registered IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://voa.concept2.test/gone.mp3"), new IOException("gone"));
        Player player = new Player();
        // EMULATE makes calls made in an invalid state act as on a device, with an error instead
        // of a thrown exception, so the test sees how Player handles the failure.
        shadowOf((MediaPlayer) player.getPlayerInstance())
                .setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        player.startToPlay("http://voa.concept2.test/gone.mp3");
        // A state of -1 is what Player reports after the failed open.
        assertEquals(-1, player.getCurrentState());
    }
}
