/*
 * Lists the logged-in user's playlists and opens the one tapped. Without a login it sets
 * PLAYLIST=TRUE and sends the user to Login, which comes back to MainActivity on this tab. With a
 * login, GetResultPlaylists fills the list through playlistNames, which AddtoPlayistActivity also
 * calls. A tap saves the playlist name as SELECTEDSONGTYPE for AddPlaySongslist.
 */
package com.tornelor.mmp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;

public class PlayListActivity extends Activity {

	ListView listplaylists;
	TextView TITLE;
	ProgressDialog dialog;
	String[] playlists;
	String url = "http://www.musiclibrary.example/MMP/sql.php";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);
		listplaylists = (ListView) findViewById(R.id.listView);
		TITLE = (TextView) findViewById(R.id.TVtitle);
		TITLE.setText("PlayList");
		findViewById(R.id.allsongs).setVisibility(View.GONE);
		findViewById(R.id.Btnnext).setVisibility(View.INVISIBLE);
		findViewById(R.id.Btnback).setVisibility(View.INVISIBLE);

		// Login writes TRUE here after a single matching row.
		if (Constants.get("LOGIN", "").equals("TRUE")) {
			new GetResultPlaylists().execute(url);
		} else {
			Constants.put("PLAYLIST", "TRUE");
			startActivity(new Intent(getApplicationContext(), Login.class));
		}

		listplaylists.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// playlists and the adapter hold the same array, so position is the index of the
				// tapped name.
				Constants.put("SELECTEDSONGTYPE", playlists[position]);
				startActivity(new Intent(getApplicationContext(), AddPlaySongslist.class));
			}
		});
	}

	// The user's playlist names, or null when the answer could not be read
	static String[] playlistNames(String url) {
		// DISTINCT gives each name once, and the USERID filter leaves out other users' playlists.
		// For user1, the rows Evening/4, Evening/7 and Morning/4 give [Evening, Morning].
		String jsonresult = Login.sendSql(url,
				"SELECT DISTINCT PLAYLISTNAME FROM PLAYLIST WHERE USERID=? ORDER BY PLAYLISTNAME",
				Constants.get("USERID", ""));
		Log.d("Responce", "" + jsonresult);
		try {
			JSONObject json = new JSONObject(jsonresult).getJSONObject("ResponseStatus");
			// Rows are keyed "0" to n-1 beside three status keys, so the array gets length - 3
			// slots.
			String[] playlists = new String[json.length() - 3];
			for (int i = 0; i < json.length() - 3; i++) {
				playlists[i] = json.getJSONObject(String.valueOf(i)).getString("PLAYLISTNAME");
			}
			return playlists;
		} catch (Exception e) {
			Log.d("", "Error while parsing the results!");
			e.printStackTrace();
			return null;
		}
	}

	public class GetResultPlaylists extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(PlayListActivity.this, "", "Loading. Please Wait....");
		}

		@Override
		protected String doInBackground(String... urls) {
			playlists = playlistNames(urls[0]);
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
}
