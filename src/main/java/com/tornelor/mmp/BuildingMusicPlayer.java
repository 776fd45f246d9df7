/*
 * Shows one song's details and drives ServicePlayer through shared preferences. The comma lists
 * read on creation are parallel arrays indexed by selectedid. Previous and Next move that index,
 * write it back with the song title and PAUSE=NO, refresh the labels and start the service, which
 * reads those same keys to pick and play the file. Pause and Play only set PAUSE before starting
 * the service, and the timer button opens CounterService.
 */
package com.tornelor.mmp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class BuildingMusicPlayer extends Activity {

	TextView songtypename, songtitle, songalbum, songsinger, songmusicdirector, songactor, songactress;
	Button btn_previous, btn_play, btn_pause, btn_next, btn_timer;
	String[] songlistnames, songalbumlist, artists, music, actor, actress;
	int selectedid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);
		songtypename = (TextView) findViewById(R.id.songtypename);
		songtitle = (TextView) findViewById(R.id.songtitle);
		songalbum = (TextView) findViewById(R.id.songalbum);
		songsinger = (TextView) findViewById(R.id.songsinger);
		songmusicdirector = (TextView) findViewById(R.id.songmusicdirector);
		songactor = (TextView) findViewById(R.id.songactor);
		songactress = (TextView) findViewById(R.id.songactress);
		btn_previous = (Button) findViewById(R.id.btn_previous);
		btn_play = (Button) findViewById(R.id.btn_play);
		btn_pause = (Button) findViewById(R.id.btn_pause);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_timer = (Button) findViewById(R.id.btn_timer);

		// each list ends every item with a comma
		songlistnames = Constants.get("SONGSLISTNAMES", "").split(",");
		songalbumlist = Constants.get("SONGALBUMLIST", "").split(",");
		artists = Constants.get("ARTISTS", "").split(",");
		music = Constants.get("MUSIC", "").split(",");
		actor = Constants.get("ACTOR", "").split(",");
		actress = Constants.get("ACTRESS", "").split(",");
		// Defaults to 0, the first song. It has to be a valid index into all six lists, because
		// showSong reads each of them at this position.
		selectedid = Integer.parseInt(Constants.get("selectedid", "0"));

		songtypename.setText(Constants.get("SONGtypename", ""));
		showSong();
		// When a song is meant to be playing, the service is started again. For the song already
		// loaded it just goes on, so reopening this screen does not restart the song.
		if (Constants.get("PAUSE", "").equals("NO")) {
			startService(new Intent(getApplicationContext(), ServicePlayer.class));
		}

		btn_previous.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stops at the first song: at index 0 a press does nothing and sends no service
				// start.
				if (selectedid > 0) {
					selectedid = selectedid - 1;
					playSelected();
				}
			}
		});

		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// String.split drops the trailing empty piece, so "A,B,C," gives length 3 and Next
				// stops at index 2. An empty list splits to one empty item, so index 0 still
				// exists.
				if (selectedid < songlistnames.length - 1) {
					selectedid = selectedid + 1;
					playSelected();
				}
			}
		});

		btn_pause.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Constants.put("PAUSE", "YES");
				startService(new Intent(getApplicationContext(), ServicePlayer.class));
			}
		});

		btn_play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Constants.put("PAUSE", "NO");
				startService(new Intent(getApplicationContext(), ServicePlayer.class));
			}
		});

		btn_timer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// CounterService is an Activity, so it is opened with startActivity.
				startActivity(new Intent(getApplicationContext(), CounterService.class));
			}
		});
	}

	void playSelected() {
		// These are written before the service starts because onStartCommand reads selectedid and
		// PAUSE from the preferences to pick the file.
		Constants.put("selectedid", Integer.toString(selectedid));
		Constants.put("currentplayingsongtitle", songlistnames[selectedid]);
		Constants.put("PAUSE", "NO");
		showSong();
		startService(new Intent(getApplicationContext(), ServicePlayer.class));
	}

	/**
	 * Every list is indexed with selectedid, so each of the six needs at least selectedid + 1
	 * items.
	 */
	void showSong() {
		songtitle.setText(songlistnames[selectedid]);
		songalbum.setText("Album: " + songalbumlist[selectedid]);
		songsinger.setText("Singer: " + artists[selectedid]);
		songmusicdirector.setText("Music director: " + music[selectedid]);
		songactor.setText("Actor: " + actor[selectedid]);
		songactress.setText("Actress: " + actress[selectedid]);
	}
}
