/*
 * Covers login, adding songs to playlists and the PlayList tab, against the database the AppRun
 * base lays before each test. logIn types the id and password, then idles the main looper so the
 * login answer reaches onPostExecute. The tests follow the screens the app starts with next and
 * check the stored rows with count.
 */
package com.tornelor.mmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TabHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PlaylistTest extends AppRun {

	static void logIn(Login login, String user, String password) {
		login.useridET.setText(user);
		login.passwordET.setText(password);
		login.btn_login.performClick();
		// The background step already ran inside performClick; idling then delivers onPostExecute.
		idle();
	}

	// A wrong password keeps the user out
	@Test
	public void wrongPasswordKeepsTheUserOut() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		// pass2 matches no row, so the answer has zero rows. Login shows its toast without storing
		// LOGIN or starting a screen.
		logIn(login, "user1", "pass2");
		assertEquals("Wrong user id or password", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertEquals("", Constants.get("LOGIN", ""));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	// Add to playlist without a login goes through Login, and the song lands in the playlist
	@Test
	public void addToPlaylistThroughLogin() throws Exception {
		openLanguage(0);
		SongsActivity songs = TabShadows.last(SongsActivity.class);
		// The long press picks the song at position 3, which the later count expects to be song id
		// 4.
		songs.listsongs.getOnItemLongClickListener().onItemLongClick(songs.listsongs, null, 3, 3);
		songs.addtoplaylist.performClick();
		logIn(next(Login.class), "user1", "pass1");
		assertEquals("user1", Constants.get("USERID", ""));

		AddtoPlayistActivity add = next(AddtoPlayistActivity.class);
		// With the name field empty, the press only shows the toast and no task runs.
		add.btn_add.performClick();
		assertEquals("Enter a playlist name", ShadowToast.getTextOfLatestToast());
		add.playlistnameET.setText("Evening");
		add.btn_add.performClick();
		// Lets onPostExecute show its toast and finish the screen after the insert.
		idle();
		assertTrue(add.isFinishing());
		assertEquals(1, count("SELECT * FROM PLAYLIST WHERE PLAYLISTNAME='Evening' AND SONGID='4' AND USERID='user1'"));

		// logged in now, a second song goes straight to the playlists, and one of them takes it
		songs.listsongs.getOnItemLongClickListener().onItemLongClick(songs.listsongs, null, 6, 6);
		// LOGIN is now TRUE, so this second add skips Login, and the playlist list shows Evening
		// from the first add.
		songs.addtoplaylist.performClick();
		add = next(AddtoPlayistActivity.class);
		assertEquals("[Evening]", items(add.listplaylists).toString());
		tap(add.listplaylists, 0);
		assertEquals(1, count("SELECT * FROM PLAYLIST WHERE PLAYLISTNAME='Evening' AND SONGID='7' AND USERID='user1'"));
	}

	// The PlayList tab asks for a login and lists the user's playlists, whose songs play and are deleted
	// from the playlist open, not from the user's other playlists
	@Test
	public void playlistTabListsAndDeletes() throws Exception {
		// user1 gets Evening with songs 4 and 7 and Morning with song 4. admin's Other playlist
		// has to stay out of user1's list.
		assertEquals("success", status("INSERT INTO PLAYLIST VALUES ('Evening','4','user1'),('Evening','7','user1'),"
				+ "('Morning','4','user1'),('Other','1','admin')"));
		TabHost tabs = openLanguage(0).getTabHost();
		// Tab 3 is the PlayList tab. With no login, PlayListActivity sends the user to Login,
		// whose PLAYLIST=TRUE route returns to MainActivity on that tab.
		tabs.setCurrentTab(3);
		logIn(next(Login.class), "user1", "pass1");
		assertEquals("PlayList", next(MainActivity.class).getTabHost().getCurrentTabTag());

		PlayListActivity playlists = TabShadows.last(PlayListActivity.class);
		assertEquals("[Evening, Morning]", items(playlists.listplaylists).toString());
		tap(playlists.listplaylists, 0);
		AddPlaySongslist songs = next(AddPlaySongslist.class);
		assertEquals("[Village Dance, Evening Wind]", items(songs.songslist).toString());
		tap(songs.songslist, 1);
		next(BuildingMusicPlayer.class);
		assertEquals("Evening", Constants.get("SONGtypename", ""));
		// The opened playlist's song paths in list order, each followed by a comma.
		assertEquals("/sdcard/MMP/song04.mp3,/sdcard/MMP/song07.mp3,", Constants.get("SONGSLIST", ""));

		songs.songslist.getOnItemLongClickListener().onItemLongClick(songs.songslist, null, 0, 0);
		songs.changeinfo.performClick();
		idle();
		// Deleting song 4 from Evening touches only that playlist: Morning keeps its row, and song
		// 7 stays.
		assertEquals(0, count("SELECT * FROM PLAYLIST WHERE PLAYLISTNAME='Evening' AND SONGID='4'"));
		assertEquals(1, count("SELECT * FROM PLAYLIST WHERE PLAYLISTNAME='Morning' AND SONGID='4'"));
		assertEquals(1, count("SELECT * FROM PLAYLIST WHERE SONGID='7'"));
	}

	// A playlist of more than 15 songs pages by 15, and the last page has no Next
	@Test
	public void longPlaylistPagesToTheEnd() throws Exception {
		// 16 songs are one more than a page of 15, so the second page holds a single song.
		for (int i = 1; i <= 16; i++) {
			assertEquals("success", status("INSERT INTO PLAYLIST VALUES ('Long', ?, 'user1')", String.valueOf(i)));
		}
		// Setting USERID and SELECTEDSONGTYPE directly opens the playlist without going through
		// Login or the tab.
		Constants.put("USERID", "user1");
		Constants.put("SELECTEDSONGTYPE", "Long");
		AddPlaySongslist songs = Robolectric.buildActivity(AddPlaySongslist.class).setup().get();
		idle();
		assertEquals(15, items(songs.songslist).size());
		assertEquals(View.VISIBLE, songs.btn_next.getVisibility());
		songs.btn_next.performClick();
		idle();
		assertEquals(1, items(songs.songslist).size());
		assertEquals(View.INVISIBLE, songs.btn_next.getVisibility());
	}
}
