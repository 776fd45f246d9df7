/*
 * Exercises the per-language tab screen under Robolectric. openLanguage opens MainActivity, and
 * the activities inside its tabs are reached through TabShadows.last. Each test drives taps,
 * paging buttons and the search box, then reads list rows through items and values through the
 * Constants store. changeInfo and choose are also used by ReviewTest to file a proposal through
 * Editscreen. search types a query and returns the MainActivity that the query opens.
 */
package com.tornelor.mmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AppRun {

	// A language opens the seven tabs at Songs; another tab puts CURRENTTAB and is coloured
	@Test
	public void languageOpensSevenTabsAtSongs() {
		// openLanguage picks the language by its position; the tab checks below do not depend on
		// which language it is.
		MainActivity main = openLanguage(1);
		// no song has played yet: no current-play button, and no search button that would do nothing
		assertEquals(View.INVISIBLE, main.btncurrentplay.getVisibility());
		assertEquals(View.INVISIBLE, main.Btncurrentsearch.getVisibility());
		TabHost tabs = main.getTabHost();
		assertEquals(7, tabs.getTabWidget().getTabCount());
		assertEquals("Songs", tabs.getCurrentTabTag());
		// Tab 4 is the ACTOR tab: selecting it stores ACTOR in CURRENTTAB and paints its indicator
		// #993366, while an unselected tab such as 2 stays black.
		tabs.setCurrentTab(4);
		idle();
		assertEquals("ACTOR", Constants.get("CURRENTTAB", ""));
		assertEquals(Color.parseColor("#993366"),
				((ColorDrawable) tabs.getTabWidget().getChildAt(4).getBackground()).getColor());
		assertEquals(Color.BLACK, ((ColorDrawable) tabs.getTabWidget().getChildAt(2).getBackground()).getColor());
	}

	// The Songs tab pages its "SONG (ALBUM)" rows by 15; a tap hands the list to the player,
	// a long press opens the popup
	@Test
	public void songsTabPagesAndPlays() {
		// Language 0 has 17 songs, so page one shows 15 with Next visible, page two the remaining
		// 2, and Back is hidden only on page one.
		openLanguage(0);
		SongsActivity songs = TabShadows.last(SongsActivity.class);
		assertEquals(15, items(songs.listsongs).size());
		assertEquals("Morning Rain (NILAVU)", items(songs.listsongs).get(0));
		// A blank album is shown as empty brackets.
		assertEquals("Lost Road ()", items(songs.listsongs).get(12));
		assertEquals(View.VISIBLE, songs.btn_next.getVisibility());
		assertEquals(View.INVISIBLE, songs.btn_back.getVisibility());

		songs.btn_next.performClick();
		idle();
		assertEquals("[Star Lamp (MAZHAI), Last Train (MAZHAI)]", items(songs.listsongs).toString());
		assertEquals(View.VISIBLE, songs.btn_back.getVisibility());
		songs.btn_back.performClick();
		idle();
		assertEquals("Morning Rain (NILAVU)", items(songs.listsongs).get(0));
		assertEquals(View.INVISIBLE, songs.btn_back.getVisibility());

		// Tapping row 2 (River Song) stores its id and title, the page's paths and albums, and
		// PAUSE=NO in Constants before BuildingMusicPlayer opens.
		tap(songs.listsongs, 2);
		next(BuildingMusicPlayer.class);
		assertEquals("2", Constants.get("selectedid", ""));
		assertEquals("River Song", Constants.get("currentplayingsongtitle", ""));
		assertTrue(Constants.get("SONGSLIST", "").startsWith("/sdcard/MMP/song01.mp3,/sdcard/MMP/song02.mp3,"));
		// Unlike the list rows, SONGALBUMLIST holds a blank album as Unknown.
		assertTrue(Constants.get("SONGALBUMLIST", "").contains(",KAATRU,Unknown,Unknown,MAZHAI,"));
		assertEquals("NO", Constants.get("PAUSE", ""));

		// The long-click listener is called directly with a null view; it opens a popup whose
		// changeinfo button reads Change info.
		songs.listsongs.getOnItemLongClickListener().onItemLongClick(songs.listsongs, null, 0, 0);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		assertEquals("Change info", songs.changeinfo.getText().toString());
	}

	// Each name tab lists its distinct names, blank as Unknown; a name narrows the Songs tab
	// to the language's songs (a name stored as Unknown in another language stays out)
	@Test
	public void nameTabsNarrowTheSongs() throws Exception {
		// Pehla is a HINDI song whose album is the literal text Unknown; choosing Unknown in the
		// TAMIL Albums tab must not bring it into the Songs tab.
		assertEquals("success", status("INSERT INTO SONGS (ID, SONG, ALBUM, LANGUAGE) VALUES (24, 'Pehla', 'Unknown', 'HINDI')"));
		// Each row holds the tab index, the expected names, the row to tap, the first song row
		// after narrowing and the narrowed count. For example, tab 1 row 2 is Unknown, which
		// narrows to the two blank-album songs, starting with Lost Road.
		String[][] tabs = {
				{"0", "[ARUN KUMAR, DEVI PRIYA, MEENA RAJ, Unknown]", "0", "Morning Rain (NILAVU)", "5"},
				{"1", "[NILAVU, KAATRU, Unknown, MAZHAI]", "2", "Lost Road ()", "2"},
				{"4", "[KARTHIK S, SURESH M, Unknown]", "2", "River Song (NILAVU)", "5"},
				{"5", "[NIRMALA P, Unknown, LATHA V]", "2", "River Song (NILAVU)", "5"},
				{"6", "[RAGHU N, SELVAM T, Unknown]", "1", "Silver Moon (NILAVU)", "6"}};
		for (String[] tab : tabs) {
			// A fresh MainActivity is opened for each tab, so one narrowing does not carry into
			// the next.
			TabHost host = openLanguage(0).getTabHost();
			host.setCurrentTab(Integer.parseInt(tab[0]));
			idle();
			ListView names = (ListView) host.getCurrentView().findViewById(R.id.listView);
			assertEquals(tab[1], items(names).toString());
			tap(names, Integer.parseInt(tab[2]));
			// Tapping a name reopens MainActivity, and the last-started SongsActivity holds the
			// narrowed list.
			next(MainActivity.class);
			SongsActivity songs = TabShadows.last(SongsActivity.class);
			assertEquals(tab[3], items(songs.listsongs).get(0));
			assertEquals(Integer.parseInt(tab[4]), items(songs.listsongs).size());
		}
	}

	// Once a song has played, the search text filters the tab on screen; All ... lifts it
	@Test
	public void searchFiltersTheCurrentTab() {
		// Putting a song name in SONGSLISTNAMES stands for a song having played, which the search
		// button requires.
		Constants.put("SONGSLISTNAMES", "Morning Rain,");
		search(openLanguage(0), "moon");
		assertEquals("[Silver Moon (NILAVU)]", items(TabShadows.last(SongsActivity.class).listsongs).toString());
		TabShadows.last(SongsActivity.class).btnallsongs.performClick();
		next(MainActivity.class);
		assertEquals(15, items(TabShadows.last(SongsActivity.class).listsongs).size());
		// A search that matches nothing leaves the Songs list empty and raises the No data found
		// alert.
		search(openLanguage(0), "no such song");
		assertEquals(0, items(TabShadows.last(SongsActivity.class).listsongs).size());
		assertEquals("No data found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		// Each row holds the tab index, a lowercase search text, the single uppercase name it must
		// match, and the full list that the tab's allsongs button restores.
		String[][] tabs = {
				{"0", "devi", "[DEVI PRIYA]", "[ARUN KUMAR, DEVI PRIYA, MEENA RAJ, Unknown]"},
				{"1", "maz", "[MAZHAI]", "[NILAVU, KAATRU, Unknown, MAZHAI]"},
				{"4", "suresh", "[SURESH M]", "[KARTHIK S, SURESH M, Unknown]"},
				{"5", "latha", "[LATHA V]", "[NIRMALA P, Unknown, LATHA V]"},
				{"6", "selvam", "[SELVAM T]", "[RAGHU N, SELVAM T, Unknown]"}};
		for (String[] tab : tabs) {
			MainActivity main = openLanguage(0);
			main.getTabHost().setCurrentTab(Integer.parseInt(tab[0]));
			idle();
			TabHost found = search(main, tab[1]).getTabHost();
			// The search reopens MainActivity on the same tab it was started from.
			assertEquals(Integer.parseInt(tab[0]), found.getCurrentTab());
			ListView names = (ListView) found.getCurrentView().findViewById(R.id.listView);
			assertEquals(tab[2], items(names).toString());
			found.getCurrentView().findViewById(R.id.allsongs).performClick();
			idle();
			assertEquals(tab[3], items(names).toString());
		}

		// After narrowing by the first name on tab 0, a search lands on the Songs tab; rain
		// matches inside Train too, so Last Train comes back.
		TabHost host = openLanguage(0).getTabHost();
		host.setCurrentTab(0);
		idle();
		tap((ListView) host.getCurrentView().findViewById(R.id.listView), 0);
		assertEquals("Songs", search(next(MainActivity.class), "rain").getTabHost().getCurrentTabTag());
		assertEquals("[Morning Rain (NILAVU), Last Train (MAZHAI)]",
				items(TabShadows.last(SongsActivity.class).listsongs).toString());
	}

	// A name or a search text with a quote in it finds its songs and names
	@Test
	public void quotesInNamesAndSearches() throws Exception {
		// Song, album and the ninth and tenth columns carry apostrophes and are passed as bound
		// parameters; the last two feed tabs 4 and 5 below.
		assertEquals("success", status("INSERT INTO SONGS VALUES (24,?,'/sdcard/MMP/song24.mp3',?,'TAMIL','MELODY','HAPPY',"
				+ "'ARUN KUMAR',?,?,'RAGHU N','2012','')", "Night's End", "AVAN'S", "D'SOUZA", "O'NEIL"));
		TabHost host = openLanguage(0).getTabHost();
		host.setCurrentTab(1);
		idle();
		// Row 4 of the Albums tab is AVAN'S, listed after the four seeded albums.
		tap((ListView) host.getCurrentView().findViewById(R.id.listView), 4);
		next(MainActivity.class);
		assertEquals("[Night's End (AVAN'S)]", items(TabShadows.last(SongsActivity.class).listsongs).toString());

		Constants.put("SONGSLISTNAMES", "Morning Rain,");
		// Each row holds the tab index, a search text with a quote, and the one row it must find.
		String[][] tabs = {{"1", "avan's", "[AVAN'S]"}, {"2", "night's", "[Night's End (AVAN'S)]"},
				{"4", "d'sou", "[D'SOUZA]"}, {"5", "o'ne", "[O'NEIL]"}};
		for (String[] tab : tabs) {
			MainActivity main = openLanguage(0);
			main.getTabHost().setCurrentTab(Integer.parseInt(tab[0]));
			idle();
			TabHost found = search(main, tab[1]).getTabHost();
			assertEquals(tab[2], items((ListView) found.getCurrentView().findViewById(R.id.listView)).toString());
		}
	}

	// The Albums tab pages its names by 15, and the last page has no Next
	@Test
	public void albumsTabPagesToTheEnd() throws Exception {
		// Sixteen new TAMIL albums plus the four already listed make 20 names: 15 on page one,
		// then 5 on page two, where Next is hidden.
		for (int i = 0; i < 16; i++) {
			assertEquals("success", status("INSERT INTO SONGS (ID, SONG, ALBUM, LANGUAGE) VALUES (?, 'Extra', ?, 'TAMIL')",
					String.valueOf(30 + i), "ALBUM " + i));
		}
		openLanguage(0).getTabHost().setCurrentTab(1);
		idle();
		AlbumsActivity albums = TabShadows.last(AlbumsActivity.class);
		assertEquals(15, items(albums.listalbums).size());
		assertEquals(View.VISIBLE, albums.btn_next.getVisibility());
		albums.btn_next.performClick();
		idle();
		assertEquals(5, items(albums.listalbums).size());
		assertEquals(View.INVISIBLE, albums.btn_next.getVisibility());
	}

	// A list that gets no answer leaves the Songs and Albums tabs up, empty
	@Test
	public void unansweredListsLeaveTheTabsUp() {
		// url is changed between buildActivity and setup, so it is already NO_SERVER when the
		// activity's create step runs.
		Constants.put("SELECTEDLANGUAGE", "TAMIL");
		ActivityController<SongsActivity> songs = Robolectric.buildActivity(SongsActivity.class);
		songs.get().url = NO_SERVER;
		songs.setup();
		idle();
		assertEquals(0, items(songs.get().listsongs).size());
		assertEquals(View.INVISIBLE, songs.get().btn_next.getVisibility());
		ActivityController<AlbumsActivity> albums = Robolectric.buildActivity(AlbumsActivity.class);
		albums.get().url = NO_SERVER;
		albums.setup();
		idle();
		assertEquals(0, items(albums.get().listalbums).size());
		assertEquals(View.INVISIBLE, albums.get().btn_next.getVisibility());
	}

	/**
	 * The returned MainActivity is the newly started one, so callers must read tabs from it rather
	 * than from main.
	 */
	private static MainActivity search(MainActivity main, String text) {
		main.Btncurrentsearch.performClick();
		main.SearchET.setText(text);
		main.Btn_ok.performClick();
		return next(MainActivity.class);
	}

	// Editscreen shows the song, adds a NEW name through its popup and files the proposal
	@Test
	public void changeInfoFilesAProposal() throws Exception {
		// Opened on Silver Moon, Editscreen shows the song's fields in upper case and sets its
		// spinners to the stored values.
		Editscreen edit = changeInfo(1);
		assertEquals("NILAVU", edit.AlbumET1.getText().toString());
		assertEquals("SILVER MOON", edit.SongET2.getText().toString());
		assertEquals("TAMIL", edit.LanguageET3.getSelectedItem());
		assertEquals("DEVI PRIYA", edit.SingerET6.getSelectedItem());
		assertEquals("1996", edit.ReleasedDateET10.getSelectedItem());

		// Choosing NEW opens the entry popup; an existing name (Meena raj) and a new one (Kavi)
		// are both saved in upper case and become the selection.
		choose(edit, "NEW");
		edit.et_new.setText("Meena raj");
		edit.Save.performClick();
		idle();
		assertEquals("MEENA RAJ", edit.SingerET6.getSelectedItem());
		choose(edit, "NEW");
		edit.et_new.setText("Kavi");
		edit.Save.performClick();
		idle();
		assertEquals("KAVI", edit.SingerET6.getSelectedItem());

		edit.AlbumET1.setText("NILAVU DELUXE");
		edit.Btnsave.performClick();
		idle();
		// Saving closes the screen and writes an UPDATES row for song id 2; untouched fields such
		// as ACTOR keep the song's values.
		assertTrue(edit.isFinishing());
		JSONObject proposal = sql("SELECT * FROM UPDATES WHERE ID=?", "2").getJSONObject("0");
		assertEquals("NILAVU DELUXE", proposal.getString("ALBUM"));
		assertEquals("SILVER MOON", proposal.getString("SONG"));
		assertEquals("KAVI", proposal.getString("SINGER"));
		assertEquals("SURESH M", proposal.getString("ACTOR"));

		// With no reply the screen stays open and shows Data not saved.
		Editscreen unanswered = changeInfo(1);
		unanswered.url = NO_SERVER;
		unanswered.Btnsave.performClick();
		idle();
		assertEquals("Data not saved", ShadowToast.getTextOfLatestToast());
		assertFalse(unanswered.isFinishing());

		// Cancel finishes an Editscreen even when it is opened with no song.
		Editscreen cancelled = Robolectric.buildActivity(Editscreen.class).setup().get();
		cancelled.Btncancel.performClick();
		assertTrue(cancelled.isFinishing());
	}

	/** The Songs tab's song at the given row, long-pressed, and Change info tapped. */
	static Editscreen changeInfo(int position) {
		openLanguage(0);
		SongsActivity songs = TabShadows.last(SongsActivity.class);
		// The listener is called directly with a null view, as in songsTabPagesAndPlays, before
		// Change info is tapped in the popup.
		songs.listsongs.getOnItemLongClickListener().onItemLongClick(songs.listsongs, null, position, position);
		songs.changeinfo.performClick();
		return next(Editscreen.class);
	}

	static void choose(Editscreen edit, String name) {
		// Every entry equal to name is selected in turn, so among duplicates the last one wins,
		// and with no match the selection is unchanged.
		for (int i = 0; i < edit.SingerET6.getCount(); i++) {
			if (edit.SingerET6.getItemAtPosition(i).equals(name)) {
				edit.SingerET6.setSelection(i);
			}
		}
		// idle lets the selection take effect before the caller fills the popup.
		idle();
	}

	// SongsplayList lists the songs of SELECTEDTYPE = SELECTEDSONGTYPE and plays them
	@Test
	public void songsPlayListListsTheTypesSongs() {
		// SELECTEDTYPE names the column and SELECTEDSONGTYPE the value; SONA JAIN matches only
		// Baarish, whose path becomes the whole SONGSLIST.
		Constants.put("SELECTEDTYPE", "SINGER");
		Constants.put("SELECTEDSONGTYPE", "SONA JAIN");
		SongsplayList list = Robolectric.buildActivity(SongsplayList.class).setup().get();
		idle();
		assertEquals("[Baarish]", items(list.songslist).toString());
		tap(list.songslist, 0);
		next(BuildingMusicPlayer.class);
		assertEquals("SONA JAIN", Constants.get("SONGtypename", ""));
		assertEquals("/sdcard/MMP/song19.mp3,", Constants.get("SONGSLIST", ""));
	}
}
