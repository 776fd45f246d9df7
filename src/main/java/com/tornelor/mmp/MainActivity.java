/*
 * Shows a seven-tab screen in which each tab hosts its own activity. When a song list is stored,
 * it also shows a play button and a search popup. State is shared through Constants. The search
 * popup writes a LIKE filter into LISTSQLSearch and the searched tab name into SETCURRENTTAB, then
 * launches this activity again. onCreate reads SETCURRENTTAB to pick the starting tab, records the
 * matching name in CURRENTTAB and clears SETCURRENTTAB. The tab-change listener keeps CURRENTTAB
 * and the tab highlight in step with the visible tab.
 */
package com.tornelor.mmp;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;

public class MainActivity extends TabActivity {

	Button btncurrentplay,Btncurrentsearch;
	Button Btn_ok, Btn_cancel;
	EditText SearchET;
	/**
	 * Replaced on every search click, so the cancel and OK handlers always dismiss the most
	 * recently created popup.
	 */
	private PopupWindow pwindo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabview);
		
		btncurrentplay = (Button) findViewById(R.id.btncurrentplay);
		Btncurrentsearch = (Button) findViewById(R.id.btncurrentsearch);

		// An empty SONGSLISTNAMES value means nothing is queued: both buttons stay hidden and get
		// no click listeners.
		if (Constants.get("SONGSLISTNAMES", "").equals("")) {
			btncurrentplay.setVisibility(View.INVISIBLE);
			Btncurrentsearch.setVisibility(View.INVISIBLE);
		} else {
			btncurrentplay.setVisibility(View.VISIBLE);			
			btncurrentplay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("v.getId() - Testing");
					System.out.println("v.getId()=" + v.getId());
					System.out.println("v.getTag()=" + v.getTag());
					// Opens the player and finishes this activity, which removes the tab screen
					// from the back stack.
					Intent i = new Intent(getApplicationContext(),
							BuildingMusicPlayer.class);
					startActivity(i);
					finish();
				}
			});

			Btncurrentsearch.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("Inside Search Button Click");
					LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
					View layout = inflater.inflate(R.layout.searchpopup,
									(ViewGroup) findViewById(R.id.LLSearchpopup));
					// The popup is 300 by 300 pixels, and the true flag makes it focusable so the
					// EditText can take keyboard input.
					pwindo = new PopupWindow(layout, 300, 300, true);
					pwindo.showAtLocation(layout, Gravity.CENTER, 0, 0);
					Btn_ok = (Button) layout.findViewById(R.id.btn_ok);
					Btn_cancel = (Button) layout.findViewById(R.id.btn_cnl);
					SearchET = (EditText) layout.findViewById(R.id.searchET);
					
					Btn_cancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							pwindo.dismiss();
						}
					});

					Btn_ok.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							System.out.println("SearchET=" + SearchET.getText());
							// The text is stored upper-cased to match the UCASE applied to the
							// column, so the LIKE match ignores case.
							Constants.put("SEARCHTEXT",SearchET.getText().toString().toUpperCase());
							// escape the user text before it goes into the SQL literal
							String searchText = Constants.get("SEARCHTEXT", "")
									.replace("\\", "\\\\").replace("'", "''");
							// Example: typing o'neil on the Songs tab stores O'NEIL, which is
							// escaped to O''NEIL and produces the filter UCASE(SONG) like
							// '%O''NEIL%'.
							Constants.put("LISTSQLSearch", "UCASE("
									+ Constants.get("CURRENTTAB", "SONG") + ") like '%"
									+ searchText + "%'");
							// This lets the relaunched MainActivity open on the tab that was being
							// searched.
							Constants.put("SETCURRENTTAB", Constants.get("CURRENTTAB", ""));
							
							// Starts a fresh MainActivity to apply the filter; this instance is
							// not finished here.
							Intent i = new Intent(getApplicationContext(),
									MainActivity.class);
							startActivity(i);
							pwindo.dismiss();					
						}
					});
				}
			});
		}
		
		// Get TabHost Refference
		Resources ressources = getResources();
		// Each TabSpec takes an Intent, so each tab's content is a whole activity, and its
		// indicator is an icon with an empty label.
		TabHost tabHost = getTabHost();

		// Intent to start an activity
		Intent intentArtist = new Intent().setClass(this, ArtistActivity.class);

		// setting Title and Intent on created TabSpec
		TabSpec tabSpecArtist = tabHost
				.newTabSpec("Artist")
				.setIndicator("",
						ressources.getDrawable(R.drawable.singer))
				.setContent(intentArtist);

		Intent intentAlbums = new Intent().setClass(this, AlbumsActivity.class);
		// setting Title and Intent on created TabSpec
		TabSpec tabSpecAlbums = tabHost
				.newTabSpec("Albums")
				.setIndicator("", ressources.getDrawable(R.drawable.cd))
				.setContent(intentAlbums);

		Intent intentSongs = new Intent().setClass(this, SongsActivity.class);
		// setting Title and Intent on created TabSpec
		TabSpec tabSpecSongs = tabHost
				.newTabSpec("Songs")
				.setIndicator("", ressources.getDrawable(R.drawable.song))
				.setContent(intentSongs);

		Intent intentPlayList = new Intent().setClass(this, PlayListActivity.class);
		// setting Title and Intent on created TabSpec
		TabSpec tabSpecPlayList = tabHost
				.newTabSpec("PlayList")
				.setIndicator("",ressources.getDrawable(R.drawable.playlist))
				.setContent(intentPlayList);

		Intent intentActor = new Intent().setClass(this, ActorActivity.class);
		// setting Title and Intent on created TabSpec
		TabSpec tabSpecActor = tabHost
				.newTabSpec("Actor")
				.setIndicator("", ressources.getDrawable(R.drawable.herro))
				.setContent(intentActor);

		Intent intentActress = new Intent()
				.setClass(this, ActressActivity.class);
		// setting Title and Intent on created TabSpec
		TabSpec tabSpecActress = tabHost
				.newTabSpec("Actress")
				.setIndicator("", ressources.getDrawable(R.drawable.act))
				.setContent(intentActress);
		
		Intent intentMusicDirector = new Intent()
		.setClass(this, MusicDirectorActivity.class);
		// setting Title and Intent on created TabSpec
		TabSpec tabSpecMusicDirector = tabHost
				.newTabSpec("MusicDirector")
				.setIndicator("", ressources.getDrawable(R.drawable.musicd))
				.setContent(intentMusicDirector);

		 //Adding all TabSpec to TabHost
		tabHost.addTab(tabSpecArtist);
		// The order of addTab calls fixes the indices used by setCurrentTab below: Artist 0,
		// Albums 1, Songs 2, PlayList 3, Actor 4, Actress 5, MusicDirector 6.
		tabHost.addTab(tabSpecAlbums);
		tabHost.addTab(tabSpecSongs);
		tabHost.addTab(tabSpecPlayList);
		tabHost.addTab(tabSpecActor);
		tabHost.addTab(tabSpecActress);
		tabHost.addTab(tabSpecMusicDirector);
		System.out.println("SETCURRENTTAB=" + Constants.get("SETCURRENTTAB", ""));
		// Maps the stored tab name to an index; any other value, including an empty one, falls
		// through to Songs (index 2).
		if (Constants.get("SETCURRENTTAB", "").equals("SINGER") || Constants.get("SETCURRENTTAB", "")== "SINGER") {
			tabHost.setCurrentTab(0);						
			}
		else if (Constants.get("SETCURRENTTAB", "").equals("ALBUM") || Constants.get("SETCURRENTTAB", "") == "ALBUM") {
			tabHost.setCurrentTab(1);
		}
		else if (Constants.get("SETCURRENTTAB", "").equals("SONG") || Constants.get("SETCURRENTTAB", "") == "SONG") {			
			tabHost.setCurrentTab(2);
		}
		else if (Constants.get("SETCURRENTTAB", "").equals("PLAYLIST") || Constants.get("SETCURRENTTAB", "") == "PLAYLIST") {
			tabHost.setCurrentTab(3);
		} else if (Constants.get("SETCURRENTTAB", "").equals("ACTOR") || Constants.get("SETCURRENTTAB", "") == "ACTOR") {
			tabHost.setCurrentTab(4);
		} else if (Constants.get("SETCURRENTTAB", "").equals("ACTRESS") || Constants.get("SETCURRENTTAB", "") == "ACTRESS") {
			tabHost.setCurrentTab(5);
		} else if (Constants.get("SETCURRENTTAB", "").equals("MUSICDIRECTOR") || Constants.get("SETCURRENTTAB", "") == "MUSICDIRECTOR") {
		tabHost.setCurrentTab(6);
		}
		else {
			tabHost.setCurrentTab(2);
		}

		// Example: SETCURRENTTAB ALBUM gives tab 1 and CURRENTTAB ALBUM, while an empty value
		// gives tab 2 and CURRENTTAB SONG. Clearing it on the next line makes a later plain launch
		// land on Songs.
		Constants.put("CURRENTTAB", tabHost.getCurrentTab() == 2 ? "SONG" : Constants.get("SETCURRENTTAB", ""));
		Constants.put("SETCURRENTTAB","");
				
		// Marks the starting tab with the highlight colour; the listener below repaints it on
		// every change.
		tabHost.getTabWidget()
				.getChildAt(tabHost.getCurrentTab())
				.setBackgroundColor(Color.parseColor("#993366"));

		// Tab ids differ from the names stored in CURRENTTAB (Artist becomes SINGER, Albums
		// becomes ALBUM); those names are used as the column in the search filter.
		tabHost.setOnTabChangedListener(new OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				System.out.println("tabId - " + tabId);
				System.out.println("12345 - " + tabId);
				if (tabId == "Artist" || tabId.equals("Artist")) {
					Constants.put("CURRENTTAB", "SINGER");
				}
				if (tabId == "Albums" || tabId.equals("Albums")) {
					Constants.put("CURRENTTAB", "ALBUM");
				}
				if (tabId == "Songs" || tabId.equals("Songs")) {
					Constants.put("CURRENTTAB", "SONG");
				}
				if (tabId == "PlayList" || tabId.equals("PlayList")) {
					Constants.put("CURRENTTAB", "PLAYLIST");
				}
				if (tabId == "Actor" || tabId.equals("Actor")) {
					Constants.put("CURRENTTAB", "ACTOR");
				}
				if (tabId == "Actress" || tabId.equals("Actress")) {
					Constants.put("CURRENTTAB", "ACTRESS");
				}
				if (tabId == "MusicDirector" || tabId.equals("MusicDirector")) {
					Constants.put("CURRENTTAB", "MUSICDIRECTOR");
				}

				System.out.println("CURRENTTAB - " + Constants.get("CURRENTTAB", "No Tab Selected."));
				// Only switching to Songs clears LISTSQL; other tabs leave it as it is.
				if (tabId == "Songs" || tabId.equals("Songs")) {
					Constants.put("LISTSQL", "");
				}

				// Every tab is reset to black first, because the previously highlighted tab is not
				// tracked.
				for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
					tabHost.getTabWidget().getChildAt(i)
					.setBackgroundColor(Color.parseColor("#000000"));
				}
				tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab())
						.setBackgroundColor(Color.parseColor("#993366"));
			}
		});
	}
}
