/*
 * Plays through the player screen and ServicePlayer under Robolectric. Robolectric records
 * startService calls without running them, so deliver hands each recorded start to one service
 * built by ServiceController. assertPlays then reads the data source and state from the shadow
 * MediaPlayer. The test opens a song from the first language's Songs tab and walks Next, Pause,
 * Play, Previous and the current-play button, checking labels, preferences and the playing file
 * after each.
 */
package com.tornelor.mmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

public class PlayerTest extends AppRun {

	@Before
	public void media() {
		// Every data source reports a length of 180000 ms and no prepare delay, so ServicePlayer's
		// prepare and start succeed for the /sdcard paths.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
	}

	/** Hands the start that the app asked for last to the running ServicePlayer. */
	static ServicePlayer deliver(ServiceController<ServicePlayer> player) {
		// Starts are taken one per call in the order the app asked for them, so every startService
		// the app makes needs its own deliver.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(ServicePlayer.class.getName(), intent.getComponent().getClassName());
		// Reuses the same service instance, so its mediaPlayer field carries over between starts
		// as it would on a device.
		return player.withIntent(intent).startCommand(0, 0).get();
	}

	static void assertPlays(ServicePlayer player, String path, State state) {
		assertEquals(DataSource.toDataSource(path), shadowOf(player.mediaPlayer).getDataSource());
		assertEquals(state, shadowOf(player.mediaPlayer).getState());
	}

	// A tapped song shows in the player and plays; Next plays the next; Pause and Play
	@Test
	public void tappedSongPlaysThenNextAndPause() {
		openLanguage(0);
		tap(TabShadows.last(SongsActivity.class).listsongs, 1);
		BuildingMusicPlayer screen = next(BuildingMusicPlayer.class);
		assertEquals("Songs", screen.songtypename.getText().toString());
		assertEquals("Silver Moon", screen.songtitle.getText().toString());
		assertEquals("Album: NILAVU", screen.songalbum.getText().toString());
		assertEquals("Singer: DEVI PRIYA", screen.songsinger.getText().toString());
		assertEquals("Music director: SELVAM T", screen.songmusicdirector.getText().toString());
		assertEquals("Actor: SURESH M", screen.songactor.getText().toString());
		assertEquals("Actress: Unknown", screen.songactress.getText().toString());

		ServiceController<ServicePlayer> service = Robolectric.buildService(ServicePlayer.class).create();
		// This delivers the start that BuildingMusicPlayer sent on creation with PAUSE set to NO.
		ServicePlayer player = deliver(service);
		assertPlays(player, "/sdcard/MMP/song02.mp3", State.STARTED);

		screen.btn_next.performClick();
		assertEquals("River Song", screen.songtitle.getText().toString());
		assertEquals("River Song", Constants.get("currentplayingsongtitle", ""));
		deliver(service);
		assertPlays(player, "/sdcard/MMP/song03.mp3", State.STARTED);

		screen.btn_pause.performClick();
		deliver(service);
		assertPlays(player, "/sdcard/MMP/song03.mp3", State.PAUSED);
		screen.btn_play.performClick();
		deliver(service);
		assertPlays(player, "/sdcard/MMP/song03.mp3", State.STARTED);

		// Previous stops at the first song
		screen.btn_previous.performClick();
		screen.btn_previous.performClick();
		screen.btn_previous.performClick();
		assertEquals("Morning Rain", screen.songtitle.getText().toString());
		assertEquals("0", Constants.get("selectedid", ""));
		// From index 2, the first press reaches 1, the second reaches 0 and the third does
		// nothing, so only two starts are waiting.
		deliver(service);
		deliver(service);
		assertPlays(player, "/sdcard/MMP/song01.mp3", State.STARTED);

		// the current-play button goes back to the player, which goes on with the same song
		MediaPlayer playing = player.mediaPlayer;
		openLanguage(0).btncurrentplay.performClick();
		assertEquals("Morning Rain", next(BuildingMusicPlayer.class).songtitle.getText().toString());
		deliver(service);
		// The path matches the one already loaded, so the service resumes its current MediaPlayer
		// instead of building a new one.
		assertSame(playing, player.mediaPlayer);
		assertPlays(player, "/sdcard/MMP/song01.mp3", State.STARTED);
	}
}
