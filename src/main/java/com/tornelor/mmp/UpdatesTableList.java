/*
 * Shows proposed song changes, the screen Login opens for a user whose TYPE is ADMIN.
 * GetResultUpdates joins UPDATES with SONGS, sorts by U_Date and fills four parallel arrays with
 * one entry per row. Tapping a row copies that row's song id, user and date into preferences and
 * opens OrignalUpdates.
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

public class UpdatesTableList extends Activity {

	ListView listupdates;
	TextView TITLE;
	ProgressDialog dialog;
	JSONObject json;
	String jsonresult1;
	/**
	 * Parallel arrays: index i in each one is row i of the answer and position i in the list.
	 */
	String[] songids, users, dates, proposals;
	String url = "http://www.songs-server.example/MMP/sql.php";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);
		listupdates = (ListView) findViewById(R.id.listView);
		TITLE = (TextView) findViewById(R.id.TVtitle);
		TITLE.setText("Proposed changes");
		findViewById(R.id.allsongs).setVisibility(View.GONE);
		findViewById(R.id.Btnnext).setVisibility(View.INVISIBLE);
		findViewById(R.id.Btnback).setVisibility(View.INVISIBLE);

		new GetResultUpdates().execute(url);

		listupdates.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Saved for OrignalUpdates to read. The arrays are filled in onPostExecute before
				// the list has any rows to tap.
				Constants.put("SONGIDUPDATE", songids[position]);
				Constants.put("USERIDUPDATE", users[position]);
				Constants.put("DATE", dates[position]);
				startActivity(new Intent(getApplicationContext(), OrignalUpdates.class));
			}
		});
	}

	public class GetResultUpdates extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(UpdatesTableList.this, "", "Loading. Please Wait....");
		}

		@Override
		protected String doInBackground(String... urls) {
			// the song's own name comes last, so it stands for SONG in the row
			jsonresult1 = Login.sendSql(urls[0],
					"SELECT UPDATES.*,SONGS.SONG FROM UPDATES INNER JOIN SONGS ON UPDATES.ID=SONGS.ID ORDER BY U_Date");
			Log.d("Responce", "" + jsonresult1);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (jsonresult1 != null) {
				try {
					json = new JSONObject(jsonresult1).getJSONObject("ResponseStatus");
					// Rows are keyed "0" onward beside three status keys, so an answer with two
					// proposals gives arrays of length 2.
					songids = new String[json.length() - 3];
					users = new String[json.length() - 3];
					dates = new String[json.length() - 3];
					proposals = new String[json.length() - 3];
					for (int i = 0; i < json.length() - 3; i++) {
						JSONObject json1 = json.getJSONObject(String.valueOf(i));
						songids[i] = json1.getString("ID");
						// A NULL user or date shows as empty text, so Silver Moon with user user1
						// and a NULL date reads "Silver Moon (user1, )".
						users[i] = Constants.ClearNulls(json1.getString("User"));
						dates[i] = Constants.ClearNulls(json1.getString("U_Date"));
						proposals[i] = json1.getString("SONG") + " (" + users[i] + ", " + dates[i] + ")";
					}
					// The adapter is set only after every row has parsed. One bad row leaves the
					// list without rows and the arrays partly filled.
					listupdates.setAdapter(new ArrayAdapter<String>(getApplicationContext(),
							android.R.layout.simple_list_item_1, proposals));
				} catch (Exception e) {
					Log.d("", "Error while parsing the results!");
					e.printStackTrace();
				}
			}
			// Dismissed on every path, including a failed request or failed parsing.
			dialog.dismiss();
		}
	}
}
