/*
 * Loads a list of languages from a server and, when one is tapped, stores it in Constants and
 * opens MainActivity. onCreate starts a GetResult2 task, which shows a progress dialog and posts a
 * fixed query. The task's onPostExecute parses the ResponseStatus object into the languages array,
 * which the list click handler indexes. Starting the task before setContentView still works:
 * onPostExecute runs on the main thread only after onCreate returns, by which time listlanguages
 * is assigned. A play button appears only when a song list is stored, and it opens
 * BuildingMusicPlayer.
 */
package com.tornelor.mmp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MainPlayList extends Activity {

	Button btncurrentplay;
	Button open,cancel;
	String message, status;
	String[] languages;
	JSONObject json;
	String jsonresult1;
	ListView listlanguages;
	ProgressDialog dialog;
	String SELECTEDLANGUAGE;
	TextView MyTitle,currentplayingsong;
	String songtitle;
	String url = "http://www.player-host.example/MMP/sql.php";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new GetResult2().execute(url);
		setContentView(R.layout.playlist);
		listlanguages = (ListView) findViewById(R.id.listView);
		btncurrentplay = (Button) findViewById(R.id.btncurrentplay);
		currentplayingsong = (TextView) findViewById(R.id.currentplayingsong);
		
		MyTitle = (TextView) findViewById(R.id.MyTitle);
		MyTitle.setText("Select Language");
		songtitle = Constants.get("songtitle", "");
		if (songtitle.equals("ugly")) {
			currentplayingsong.setVisibility(View.INVISIBLE);
		}
		else {
			currentplayingsong.setVisibility(View.INVISIBLE);
		}
		listlanguages.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped row position, which is the same index into languages because
				// the adapter is built from that array.
				SELECTEDLANGUAGE = languages[arg2];
				Intent i = new Intent(getApplicationContext(),
						MainActivity.class);
				// Sets the songtitle flag to ugly and stores the chosen language before
				// MainActivity starts.
				Constants.put("songtitle", "ugly");
				Constants.put("SELECTEDLANGUAGE", SELECTEDLANGUAGE);
				startActivity(i);
			}
		});
		
		currentplayingsong.setText(songtitle);

		if (Constants.get("SONGSLISTNAMES", "").equals("")) {
			btncurrentplay.setVisibility(View.INVISIBLE);
		} else {
			btncurrentplay.setVisibility(View.VISIBLE);			
			btncurrentplay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(getApplicationContext(),
							BuildingMusicPlayer.class);
					Constants.put("SONGSLISTNAMES", Constants.get("SONGSLISTNAMES", ""));
					Constants.put("SONGSLIST", Constants.get("SONGSLIST", ""));
					Constants.put("SONGALBUMLIST",
							Constants.get("SONGALBUMLIST", ""));
					Constants
							.put("ARTISTS", Constants.get("ARTISTS", ""));
					Constants.put("MUSIC", Constants.get("MUSIC", ""));
					Constants.put("ACTOR", Constants.get("ACTOR", ""));
					Constants.put("ACTRESS", Constants.get("ACTRESS", ""));
					Constants.put("SONGSids", Constants.get("SONGSids", ""));
					Constants.put("selectedid", Constants.get("selectedid", ""));
					Constants.put("currentplayingsongtitle",Constants.get("currentplayingsongtitle", ""));
					Constants.put("SONGtypename",Constants.get("SONGtypename", ""));
					Constants.put("PAUSE",
							Constants.get("PAUSE", ""));
					startActivity(i);
					finish();
				}
			});

		}
		
	}
	
	/**
	 * Returns null as its result; the response body travels to onPostExecute through the
	 * jsonresult1 field instead.
	 */
	public class GetResult2 extends AsyncTask<String, String, String> {
		URL url = null;
		HttpResponse response = null;

		@Override
		protected void onPreExecute() {
			// dialog is a field of the enclosing activity and is dismissed at the end of
			// onPostExecute.
			dialog = ProgressDialog.show(MainPlayList.this, "",
					"Loading. Please Wait....");
		}

		@Override
		protected String doInBackground(String... arg0) {

			try {
				url = new URL(arg0[0]);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url.toString());
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Sends a form-encoded POST with two fields: M set to S, and MySQL carrying the query
			// text.
			params.add(new BasicNameValuePair("M", "S"));
			params.add(new BasicNameValuePair("MySQL",
					"SELECT DISTINCT(LANGUAGE) FROM SONGS"));

			try {
				httpPost.setEntity(new UrlEncodedFormEntity(params));
				response = httpClient.execute(httpPost);

				HttpEntity entity = response.getEntity();
				// With no entity, or after a caught exception, jsonresult1 stays null, so
				// onPostExecute skips parsing and only closes the dialog.
				if (entity != null) {
					InputStream is = entity.getContent();
					jsonresult1 = convertStreamToString(is);
					is.close();
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Log.d("Responce", "" + jsonresult1);
			return null;
		}

		@Override
		protected void onPostExecute(String jsonresult3) {
			if (jsonresult1 != null) {
				try {
					Log.d("jsonresult", jsonresult1);
					JSONObject js = new JSONObject(jsonresult1);
					json = js.getJSONObject("ResponseStatus");
					status = json.getString("status");
					message = json.getString("message");

					Log.d("status:", status);
					Log.d("message", message);
					// three of the keys are not numbered language rows
					languages = new String[json.length() - 3];

					System.out.println("json.length()=" + json.length());

					// Example: a ResponseStatus object with six keys yields three languages, read
					// from keys "0", "1" and "2". Row keys must run consecutively from "0".
					for (int i = 0; i < json.length() - 3; i++) {

						System.out.println("json.length()=" + json.length());
						JSONObject json1 = json.getJSONObject(String.valueOf(i));

						languages[i] = json1.getString("LANGUAGE");
						ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
								getApplicationContext(),
								android.R.layout.simple_list_item_1, languages);
						listlanguages.setAdapter(adapter2);
					}

				} catch (Exception e) {
					Log.d("", "Error while parsing the results!");
					e.printStackTrace();
				}
			}
			dialog.dismiss();
			super.onPostExecute(jsonresult3);
		}
	}

	/**
	 * Reads the stream line by line and appends a newline after each line, so line endings become
	 * \n and the result always ends with one. It decodes with the platform default charset and
	 * closes the stream in the finally block.
	 */
	protected static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

}
