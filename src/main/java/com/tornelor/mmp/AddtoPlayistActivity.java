/*
 * Lets the logged-in user put the song stored under SONGID into a playlist. On creation a
 * GetResultPlaylists task fills the list with the user's existing playlist names. Tapping one of
 * those names, or typing a new name and pressing Add, stores the name in playlistname and runs
 * GetResultAddSong, which inserts one PLAYLIST row and closes the screen. Each task shows a
 * progress dialog in the shared dialog field and dismisses it when it finishes.
 */
package com.tornelor.mmp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

public class AddtoPlayistActivity extends Activity {

	ListView listplaylists;
	EditText playlistnameET;
	Button btn_add;
	/**
	 * Set by whichever task is running; its onPostExecute dismisses the dialog that its
	 * onPreExecute stored here.
	 */
	ProgressDialog dialog;
	String jsonresult1, playlistname;
	String[] playlists;
	String url = "http://www.musiclibrary.example/MMP/sql.php";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addtoplaylist);
		listplaylists = (ListView) findViewById(R.id.listView);
		playlistnameET = (EditText) findViewById(R.id.playlistnameET);
		btn_add = (Button) findViewById(R.id.btn_add);

		new GetResultPlaylists().execute(url);

		listplaylists.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions map straight onto playlists because the adapter was built from that
				// same array.
				playlistname = playlists[position];
				new GetResultAddSong().execute(url);
			}
		});

		btn_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimmed, so a name made only of spaces counts as empty and is refused below.
				playlistname = playlistnameET.getText().toString().trim();
				if (playlistname.equals("")) {
					Toast.makeText(getApplicationContext(), "Enter a playlist name", Toast.LENGTH_SHORT).show();
				} else {
					new GetResultAddSong().execute(url);
				}
			}
		});
	}

	public class GetResultPlaylists extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(AddtoPlayistActivity.this, "", "Loading. Please Wait....");
		}

		@Override
		protected String doInBackground(String... urls) {
			// This network call runs off the main thread. playlists stays null when the answer
			// can't be read, and onPostExecute then leaves the list empty.
			playlists = PlayListActivity.playlistNames(urls[0]);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (playlists != null) {
				listplaylists.setAdapter(new ArrayAdapter<String>(getApplicationContext(),
						android.R.layout.simple_list_item_1, playlists));
			}
			dialog.dismiss();
		}
	}

	public class GetResultAddSong extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(AddtoPlayistActivity.this, "", "Loading. Please Wait....");
		}

		@Override
		protected String doInBackground(String... urls) {
			// The three ? values bind in order to the playlist name, the song id and the user id,
			// so user1 adding song 4 to Evening stores ('Evening','4','user1').
			jsonresult1 = Login.sendSql(urls[0], "INSERT INTO PLAYLIST VALUES(?,?,?)",
					playlistname, Constants.get("SONGID", ""), Constants.get("USERID", ""));
			Log.d("Responce", "" + jsonresult1);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The toast and finish run whatever the server answered; jsonresult1 is only logged.
			dialog.dismiss();
			Toast.makeText(getApplicationContext(), "Song added to " + playlistname, Toast.LENGTH_SHORT).show();
			finish();
		}
	}
}
