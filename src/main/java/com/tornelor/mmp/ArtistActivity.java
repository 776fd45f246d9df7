/*
 * Shows the distinct singers for the selected language, 15 per page, fetched by POSTing a SQL
 * query to a remote PHP endpoint, and opens MainActivity for the singer the user taps. Two
 * AsyncTasks, GetResult2 and GetResult23, do the fetch; each stores the raw reply in jsonresult1,
 * parses it into artists, and rebuilds the list adapter. Paging state lives in limitstart and
 * limitend, which the Next and Back buttons change before starting a new GetResult2. The chosen
 * singer is passed on through Constants keys such as LISTSQL and LISTSQLVALUE rather than through
 * Intent extras.
 */
package com.tornelor.mmp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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

public class ArtistActivity extends Activity {
	ListView listartists;
	JSONObject json;
	String status, message, jsonresult1;
	/**
	 * Shared by both tasks: onPreExecute shows it and onPostExecute dismisses it.
	 */
	ProgressDialog dialog;
	String url = "http://www.musicserver.example/MMP/sql.php";
	AlertDialog alert;
	/**
	 * Used as the offset and row count of the query's "LIMIT offset,count" clause; limitend is
	 * always reset to 15 before a fetch.
	 */
	int limitstart = 0, limitend = 15;
	Button btn_next, btnallsongs, btn_back;
	/**
	 * Holds the singers of the current page in list order, so a tapped position indexes straight
	 * into it.
	 */
	String[] artists;
	String selecteartist;
	TextView TITLE, currentplayingsong;
	String songtitle;
	String SELECTEDLANGUAGE;
	String SONGALBUMSELECTED;
	String[] songlistpaths, songlisttitles;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);

		listartists = (ListView) findViewById(R.id.listView);
		currentplayingsong = (TextView) findViewById(R.id.currentplayingsong);
		btn_next = (Button) findViewById(R.id.Btnnext);
		btn_back = (Button) findViewById(R.id.Btnback);
		TITLE = (TextView) findViewById(R.id.TVtitle);
		btnallsongs = (Button) findViewById(R.id.allsongs);
		TITLE.setText("Artists");
		btnallsongs.setText("All Artists");

		// Read before the first fetch because each task posts it as the value for the LANGUAGE=?
		// placeholder.
		SELECTEDLANGUAGE = Constants.get("SELECTEDLANGUAGE", "");
		new GetResult2().execute(url);

		songtitle = Constants.get("songtitle", "");
		if (songtitle.equals("ugly")) {
			currentplayingsong.setVisibility(View.INVISIBLE);
		} else {
			currentplayingsong.setVisibility(View.INVISIBLE);
		}
		currentplayingsong.setText(songtitle);

		listartists.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Blank names were already turned into "Unknown" when the page was parsed, so this
				// value is never empty for rows from the server.
				selecteartist = artists[position];
				System.out.println("selecteartist=" + selecteartist);
				Constants.put("LISTSQLSearch","");
				Constants.put("SELECTEDSONGTYPE", selecteartist);
				Constants.put("songtitle",songtitle);
				Constants.put("SELECTEDTYPE","SINGER");

				if (selecteartist.equals("Unknown") || selecteartist.equals("")) {
		        	// SELECTEDTYPE was just set to SINGER, so this stores SINGER='' OR
		        	// SINGER='Unknown', matching both blank and literal Unknown rows with no bound
		        	// value.
		        	Constants.put("LISTSQL",Constants.get("SELECTEDTYPE", "") +"=" +"'' OR " +Constants.get("SELECTEDTYPE", "") +"=" +"'Unknown'");
				} else {
					// For a named singer the filter is SINGER=? and the name goes into
					// LISTSQLVALUE as its bound value.
					Constants.put("LISTSQL",Constants.get("SELECTEDTYPE", "") +"=?");
					Constants.put("LISTSQLVALUE", Constants.get("SELECTEDSONGTYPE", ""));
				}
				Intent i = new Intent(getApplicationContext(),MainActivity.class);
				startActivity(i);
			}
		});
		btn_next.setVisibility(View.INVISIBLE);
		btn_back.setVisibility(View.INVISIBLE);

		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btn_back.setVisibility(View.VISIBLE);
				// Advances one page, e.g. offset 0 becomes 15 and the next query asks for LIMIT
				// 15,15; Back is made visible because there is now a page behind.
				limitstart = limitstart + limitend;
				limitend = 15;
				new GetResult2().execute(url);
			}
		});

		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// limitend is 15 here, so this steps back one page, e.g. 15 to 0, after which
				// onPostExecute hides Back again.
				limitstart = limitstart - limitend;
				limitend = 15;
				new GetResult2().execute(url);
			}
		});
		btnallsongs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the search and list filter keys and restarts at offset 0, then uses
				// GetResult23, whose query never adds a search filter.
				Constants.put("LISTSQLSearch","");
				Constants.put("LISTSQL","");
				Constants.put("SEARCHTEXT", "");
				limitstart = 0;
				new GetResult23().execute(url);
			}
		});
	}

	/**
	 * Reads the stream line by line and appends "\n" after each line, so a non-empty result always
	 * ends with a newline. The stream is closed in finally, and on an IOException the text read so
	 * far is returned.
	 */
	protected static String convertStreamToString(java.io.InputStream is) {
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

	/*
	 * Loading Json Data From Url
	 */

	public class GetResult2 extends AsyncTask<String, String, String> {

		URL url = null;
		HttpResponse response = null;

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(ArtistActivity.this, "",
					"Loading. Please Wait....");
		}

		@Override
		protected String doInBackground(String... uri) {
			// uri[0] is the endpoint passed to execute().
			try {
				url = new URL(uri[0]);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url.toString());

			// Form fields are M=S, the query under MySQL, and one P[] per ? placeholder; the P[]
			// entries must stay in the same order as the placeholders.
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
			nameValuePair.add(new BasicNameValuePair("M", "S"));
			nameValuePair.add(new BasicNameValuePair("P[]", SELECTEDLANGUAGE));
			// With no search text only the language is bound; otherwise the column named by
			// CURRENTTAB (SONG by default) is upper-cased and matched with LIKE against %text%,
			// which adds a second P[] after the language.
			if (Constants.get("SEARCHTEXT", "").equals("")) {
				nameValuePair.add(new BasicNameValuePair("MySQL",
						"SELECT DISTINCT(SINGER) FROM SONGS WHERE LANGUAGE=? LIMIT "
								+ limitstart + "," + limitend));
			} else {
				nameValuePair
						.add(new BasicNameValuePair("MySQL",
								"SELECT DISTINCT(SINGER) FROM SONGS WHERE LANGUAGE=? and (UCASE("
										+ Constants.get("CURRENTTAB", "SONG")
										+ ") like ?) LIMIT " + limitstart + ","
										+ limitend));
				nameValuePair.add(new BasicNameValuePair("P[]",
						"%" + Constants.get("SEARCHTEXT", "") + "%"));
			}
			// Encoding POST data
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair, "UTF-8"));
				response = httpClient.execute(httpPost);
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					InputStream is = entity.getContent();
					// The body goes into the shared field jsonresult1 instead of being returned,
					// and onPostExecute on the UI thread reads it from there.
					jsonresult1 = convertStreamToString(is);
					is.close();
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();

			} catch (IOException e) {
				e.printStackTrace();
			}
			Log.d("Responce", "" + jsonresult1);
			// The return value is unused; onPostExecute works from jsonresult1.
			return null;

		}

		@Override
		protected void onPostExecute(String result) {

			// Checking for null in json response
			if (jsonresult1 != null) {
				try {

					Log.d("jsonresult", jsonresult1);

					JSONObject js = new JSONObject(jsonresult1);

					// Rows sit inside ResponseStatus under keys "0", "1" and up, beside three
					// other keys, two of which are status and message.
					json = js.getJSONObject("ResponseStatus");
					status = json.getString("status");
					message = json.getString("message");

					// Showing the status msg, just for knowing the
					// status(Success of Failure) of the data fetching
					Log.d("status:", status);
					Log.d("message", message);

					// We have to create the arrays according to no.
					// of objects from Json Data

					// length of the json data
					artists = new String[json.length() - 3];

					System.out.println("json.length()=" + json.length());

					// reading data from json_length of the json data
					for (int i = 0; i < json.length() - 3; i++) {

						System.out.println("json.length()=" + json.length());

						JSONObject json1 = json.getJSONObject("" + i);

						artists[i] = json1.getString("SINGER");
						System.out.println("artists[i]=" + artists[i]);

						// blank singer names are shown as Unknown
						if (artists[i].equals("")
								|| artists[i].equals("Unknown")) {
							artists[i] = "Unknown";
						} else {
							artists[i] = artists[i];
						}

					}
					// Exactly three keys means no rows; the alert is shown and the empty array is
					// still set on the list, which clears it.
					if (json.length() == 3) {
						alert = new AlertDialog.Builder(ArtistActivity.this)
								.create();
						alert.setTitle("No data found");
						alert.setButton("OK",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface Dialog, int which) {
										return;
									}
								});

						alert.show();
					}
					// setting the list adapter for the artist list
					ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
							getApplicationContext(),
							android.R.layout.simple_list_item_1, artists);
					listartists.setAdapter(adapter2);
				} catch (Exception e) {
					Log.d("", "Error while parsing the results!");
					e.printStackTrace();
				}
			}

			// Runs whether or not a response arrived, so the progress dialog never stays up after
			// a fetch.
			dialog.dismiss();
			System.out.println(artists == null ? 0 : artists.length);
			// A full page of 15 or more is taken as a sign that more may follow; if the last page
			// holds exactly 15, Next leads to an empty page and the No data found alert.
			if (artists != null && artists.length >= 15) {
				btn_next.setVisibility(View.VISIBLE);
			} else {
				btn_next.setVisibility(View.INVISIBLE);
			}
			// Back is hidden only at offset 0; at any other offset its visibility is left as it
			// was.
			if (limitstart == 0) {
				btn_back.setVisibility(View.INVISIBLE);
			}
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Does the same fetch and parse as GetResult2, but always sends the unfiltered language query
	 * and encodes the form with the default charset.
	 */
	public class GetResult23 extends AsyncTask<String, String, String> {

		URL url = null;
		HttpResponse response = null;

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(ArtistActivity.this, "",
					"Loading. Please Wait....");
		}

		@Override
		protected String doInBackground(String... uri) {
			try {
				url = new URL(uri[0]);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url.toString());

			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
			nameValuePair.add(new BasicNameValuePair("M", "S"));
				// Only one P[] is sent here, so placing it after the MySQL field does not change
				// the order of bound values.
				nameValuePair.add(new BasicNameValuePair("MySQL",
						"SELECT DISTINCT(SINGER) FROM SONGS WHERE LANGUAGE=? LIMIT "
								+ limitstart + "," + limitend));
				nameValuePair.add(new BasicNameValuePair("P[]", SELECTEDLANGUAGE));
			// Encoding POST data
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
				response = httpClient.execute(httpPost);
				HttpEntity entity = response.getEntity();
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
		protected void onPostExecute(String result) {

			// Checking for null in json response
			if (jsonresult1 != null) {
				try {

					Log.d("jsonresult", jsonresult1);

					JSONObject js = new JSONObject(jsonresult1);

					json = js.getJSONObject("ResponseStatus");
					status = json.getString("status");
					message = json.getString("message");

					// Showing the status msg, just for knowing the
					// status(Success of Failure) of the data fetching
					Log.d("status:", status);
					Log.d("message", message);

					// We have to create the arrays according to no.
					// of objects from Json Data

					// length of the json data
					artists = new String[json.length() - 3];

					System.out.println("json.length()=" + json.length());

					// reading data from json_length of the json data
					for (int i = 0; i < json.length() - 3; i++) {

						System.out.println("json.length()=" + json.length());

						JSONObject json1 = json.getJSONObject("" + i);

						artists[i] = json1.getString("SINGER");
						System.out.println("artists[i]=" + artists[i]);

						// blank singer names are shown as Unknown
						if (artists[i].equals("")
								|| artists[i].equals("Unknown")) {
							artists[i] = "Unknown";
						} else {
							artists[i] = artists[i];
						}

					}
					if (json.length() == 3) {
						alert = new AlertDialog.Builder(ArtistActivity.this)
								.create();
						alert.setTitle("No data found");
						alert.setButton("OK",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface Dialog, int which) {
										return;
									}
								});

						alert.show();
					}
					// setting the list adapter for the artist list
					ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
							getApplicationContext(),
							android.R.layout.simple_list_item_1, artists);
					listartists.setAdapter(adapter2);
				} catch (Exception e) {
					Log.d("", "Error while parsing the results!");
					e.printStackTrace();
				}
			}

			dialog.dismiss();
			System.out.println(artists == null ? 0 : artists.length);
			// Same paging rule as GetResult2; limitstart was set to 0 before this task ran, so
			// Back is hidden afterwards.
			if (artists != null && artists.length >= 15) {
				btn_next.setVisibility(View.VISIBLE);
			} else {
				btn_next.setVisibility(View.INVISIBLE);
			}
			if (limitstart == 0) {
				btn_back.setVisibility(View.INVISIBLE);
			}
			super.onPostExecute(result);
		}
	}
}
