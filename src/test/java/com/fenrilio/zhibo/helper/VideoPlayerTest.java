/*
 * Drives VideoPlayer over Robolectric's ShadowMediaPlayer. A create listener captures each
 * underlying player so its state can be read and its listeners fired by hand. PlayerCallback calls
 * are recorded as "ready", "retry" and "failed" in order. The cases cover normal play, suspend
 * before and after preparing, two error codes that reload, an error that fails, and stop releasing
 * the singleton.
 */
package com.fenrilio.zhibo.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.SurfaceView;

import com.fenrilio.zhibo.YzApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
	private static final String URL = "rtmp://localhost/live/room1";
	private final List<String> calls = new ArrayList<>();
	private final List<ShadowMediaPlayer> players = new ArrayList<>();
	private VideoPlayer player;

	@Before
	public void setUp() {
		// Registers the URL as media lasting 60000 ms that takes 100 ms to prepare. idle()
		// advances a full second, well past that delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 100));
		// Each MediaPlayer created adds its shadow here, so players.size() counts how many players
		// VideoPlayer has made.
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(shadow));
		player = newPlayer();
	}

	@After
	public void tearDown() {
		player.stop();
	}

	/**
	 * getInstance returns the singleton. After stop, the same call is expected to build a new
	 * instance.
	 */
	private VideoPlayer newPlayer() {
		return VideoPlayer.getInstance(YzApplication.context, new SurfaceView(YzApplication.context).getHolder(),
				new VideoPlayer.PlayerCallback() {
					public void onRetry() {
						calls.add("retry");
					}

					public void onReady() {
						calls.add("ready");
					}

					public void onFailed() {
						calls.add("failed");
					}
				});
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void playCallsReadyAndPlays() {
		player.play(URL);
		idle();
		assertEquals(List.of("ready"), calls);
		assertEquals(State.STARTED, players.get(0).getState());
	}

	@Test
	public void suspendBeforePreparedKeepsItFromStartingAndReloadDoesNothing() throws Exception {
		player.play(URL);
		player.suspend();
		// Release ends in State.END, possibly off the test thread, so the test polls every 10 ms,
		// up to about 5 seconds.
		for (int i = 0; i < 500 && players.get(0).getState() != State.END; i++) {
			Thread.sleep(10);
		}
		// a prepared that still arrives after suspend() reports ready but must not start
		players.get(0).setState(State.PREPARED);
		players.get(0).invokePreparedListener();
		// After suspend, reload must neither restart the old player nor create a new one. One
		// player, still PREPARED, and only "ready" confirm this.
		player.reload();
		idle();
		assertEquals(State.PREPARED, players.get(0).getState());
		assertEquals(1, players.size());
		assertEquals(List.of("ready"), calls);
	}

	@Test
	public void afterSuspendTheReleasedPlayerIsLeftAlone() throws Exception {
		player.play(URL);
		idle();
		// With ASSERT, any call VideoPlayer makes on this player in a state that does not allow it
		// fails the test.
		players.get(0).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		player.suspend();
		for (int i = 0; i < 500 && players.get(0).getState() != State.END; i++) {
			Thread.sleep(10);
		}
		player.stop();
		// assertNotSame compares the old reference with the new one before the assignment takes
		// effect.
		assertNotSame(player, player = newPlayer());
		player.play(URL);
		idle();
		assertEquals(State.STARTED, players.get(1).getState());
	}

	@Test
	public void networkErrorsReloadAndEndReady() {
		player.play(URL);
		idle();
		// Error -1004, then error -110, each yields "retry" then "ready" on the same first player,
		// which ends STARTED again. The calls list grows from "ready" to five entries.
		players.get(0).invokeErrorListener(-1004, 0);
		idle();
		players.get(0).invokeErrorListener(-110, 0);
		idle();
		assertEquals(List.of("ready", "retry", "ready", "retry", "ready"), calls);
		assertEquals(State.STARTED, players.get(0).getState());
	}

	@Test
	public void otherErrorsFail() {
		player.play(URL);
		idle();
		// Error -1010 does not reload. It gives "failed" after the first "ready", with no "retry".
		players.get(0).invokeErrorListener(-1010, 0);
		idle();
		assertEquals(List.of("ready", "failed"), calls);
	}

	@Test
	public void stopReleasesThePlayerAndTheNextInstanceIsNew() {
		player.play(URL);
		idle();
		player.stop();
		assertEquals(State.END, players.get(0).getState());
		assertNotSame(player, player = newPlayer());
		player.play(URL); // with a player, tearDown's stop() clears the singleton again
	}
}
