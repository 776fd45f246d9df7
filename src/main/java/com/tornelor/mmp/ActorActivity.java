/*
 * Shows a paged list of distinct actor names for the chosen language and hands the tapped name on
 * to MainActivity through the shared Constants store. Each page is fetched by one of two AsyncTask
 * subclasses. Each posts a SQL text with ? placeholders and its P[] values to a server, then
 * parses the JSON reply into the actor array behind the ListView. The activity fields limitstart
 * and limitend are shared by the paging buttons and both tasks, and so are jsonresult1, actor and
 * dialog. SELECTEDLANGUAGE must be read before any task runs, because every request sends it as
 * the first bound value.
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

public class ActorActivity extends Activity {

	String selectedactor,SELECTEDLANGUAGE;

	ListView listactor;
	TextView TITLE;
	Button btn_next, btn_back,btnallsongs;
	ProgressDialog dialog;
	/**
	 * actor is index-aligned with the ListView rows, so onItemClick can map a tapped position
	 * straight to a name.
	 */
	String[] actor, songlistpaths, songlisttitles;
	AlertDialog alert;

	/**
	 * limitstart is the row offset and limitend the page size in "LIMIT offset,count"; for example
	 * 30,15 returns rows 31 to 45.
	 */
	int limitstart = 0, limitend = 15;
	String url = "http://www.songserver.example/MMP/sql.php";
	/**
	 * json keeps the ResponseStatus object of the latest reply, and jsonresult1 its raw body,
	 * written in doInBackground and read in onPostExecute.
	 */
	JSONObject json;
	String status, message;
	String jsonresult1;
	TextView  currentplayingsong;
	String songtitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);
		
		listactor = (ListView) findViewById(R.id.listView);
		TITLE = (TextView) findViewById(R.id.TVtitle);
		btn_next = (Button) findViewById(R.id.Btnnext);
		btn_back = (Button) findViewById(R.id.Btnback);
		
		btnallsongs = (Button)findViewById(R.id.allsongs);
		currentplayingsong = (TextView)findViewById(R.id.currentplayingsong);
		TITLE.setText("Actors");
		btnallsongs.setText("All Actors");
		// Read before the first task is started below, since doInBackground sends it as a P[]
		// value.
		SELECTEDLANGUAGE = Constants.get("SELECTEDLANGUAGE", "");
	
		new GetResult2().execute(url);
		// The value is passed back into Constants unchanged on every tap, so MainActivity sees the
		// same songtitle.
		songtitle = Constants.get("songtitle", "");
		if (songtitle.equals("ugly")) {
			currentplayingsong.setVisibility(View.INVISIBLE);
		} else {
			currentplayingsong.setVisibility(View.INVISIBLE);
			
		}
		currentplayingsong.setText(songtitle);
		
		listactor.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the same array the current adapter was built from.
				selectedactor = actor[position];
				System.out.println("selectedactor="+selectedactor);
				
					Constants.put("SELECTEDSONGTYPE", selectedactor);
					Constants.put("SELECTEDTYPE", "ACTOR");
					Constants.put("songtitle", songtitle);
					
					// Empty names were already relabelled "Unknown" while parsing, so this branch
					// stores the clause "ACTOR='' OR ACTOR='Unknown'", which matches both kinds of
					// stored row, with no bound value.
					if(selectedactor.equals("Unknown") || selectedactor.equals(""))
					{
					    	Constants.put("LISTSQL",Constants.get("SELECTEDTYPE", "")+"=" + "''" +" OR "+ Constants.get("SELECTEDTYPE", "")+"=" + "'Unknown'");
					    
					    	
					}else
					{
					    	// For a real name a placeholder clause "ACTOR=?" is stored, and the
					    	// name goes separately into LISTSQLVALUE for binding.
					    	Constants.put("LISTSQL",Constants.get("SELECTEDTYPE", "")+"=?");
					    	Constants.put("LISTSQLVALUE", Constants.get("SELECTEDSONGTYPE", ""));
					    	
					}
					Intent i = new Intent(getApplicationContext(),MainActivity.class);
					startActivity(i);

			}
		});
		// Both paging buttons stay hidden until the first reply decides whether they apply.
		btn_next.setVisibility(View.INVISIBLE);
		btn_back.setVisibility(View.INVISIBLE);
		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btn_back.setVisibility(View.VISIBLE);
				// From offset 0 this moves to 15, fetching rows 16 to 30; back becomes visible
				// because an earlier page now exists.
				limitstart = limitstart + 15;
				limitend = 15;
				new GetResult2().execute(url);
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When this brings the offset back to 0, onPostExecute hides the back button
				// again.
				limitstart = limitstart - 15;
				limitend = 15;
				new GetResult2().execute(url);
			}
		});
		
		btnallsongs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
		    	// Clearing SEARCHTEXT means later next/back presses, which run GetResult2, take
		    	// its unfiltered branch as well.
		    	Constants.put("LISTSQLSearch","");
		    	Constants.put("LISTSQL","");
		    	Constants.put("SEARCHTEXT", "");
		    	// Only the offset is reset; the page size stays 15.
		    	limitstart = 0;
		    	
		    	new GetResult23().execute(url);
				
				
				
			}
		});
		
	}

	/**
	 * Loads one page: shows a progress dialog, posts the query in the background, then fills the
	 * list and sets the paging buttons on the UI thread.
	 */
	public class GetResult2 extends AsyncTask<String, String, String> {
		URL url = null;
		HttpResponse response = null;

		@Override
		protected void onPreExecute() {
			// Stored in the activity field so onPostExecute can dismiss it.
			dialog = ProgressDialog.show(ActorActivity.this, "",
					"Loading.Please Wait....");
		}

		@Override
		protected String doInBackground(String... path) {
			try {
				url = new URL(path[0]);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			org.apache.http.client.HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url.toString());

			List<NameValuePair> params = new ArrayList<NameValuePair>();

			// The server binds P[] values in the order they are added, so the language must come
			// before the search pattern to match the order of the ? marks.
			params.add(new BasicNameValuePair("M", "S"));
			params.add(new BasicNameValuePair("P[]", SELECTEDLANGUAGE));
			// With a search text, for example CURRENTTAB unset and text "ab", the query gets "and
			// (UCASE(SONG) like ?)" and the second value "%ab%"; the column name is joined into
			// the text, not bound.
			if (Constants.get("SEARCHTEXT", "").equals("")) {
				params.add(new BasicNameValuePair("MySQL",
						"SELECT DISTINCT(ACTOR) FROM SONGS WHERE LANGUAGE=? LIMIT " + limitstart
								+ "," + limitend));
			} else {
				params.add(new BasicNameValuePair("MySQL",
						"SELECT DISTINCT(ACTOR) FROM SONGS WHERE LANGUAGE=? and (UCASE("
								+ Constants.get("CURRENTTAB", "SONG")
								+ ") like ?) LIMIT " + limitstart + "," + limitend));
				params.add(new BasicNameValuePair("P[]", "%" + Constants.get("SEARCHTEXT", "") + "%"));
			}
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				response = httpClient.execute(httpPost);
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					InputStream instream = entity.getContent();
					// The body goes into the field rather than the return value; doInBackground
					// always returns null and onPostExecute reads the field.
					jsonresult1 = convertStreamToString(instream);
					instream.close();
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
		protected void onPostExecute(String a) {

			// Parsing runs only if some body has been received; any JSON error is caught below and
			// leaves the list as it was.
			if (jsonresult1 != null) {
				try {
					Log.d("jsonresult", jsonresult1);
					JSONObject js = new JSONObject(jsonresult1);
					json = js.getJSONObject("ResponseStatus");
					status = json.getString("status");
					message = json.getString("message");
					Log.d("status:", status);
					Log.d("message", message);

					// besides the numbered rows the response carries three other entries
					actor = new String[json.length() - 3];
					System.out.println("json.length()=" + json.length());
					// Rows are keyed "0", "1" and so on; a ResponseStatus of length 18 yields 15
					// rows, keys "0" to "14".
					for (int i = 0; i < json.length() - 3; i++) {
						System.out.println("json.length()=" + json.length());
						JSONObject json1 = json.getJSONObject(String.valueOf(i));

						actor[i] = json1.getString("ACTOR");
						// Empty names become "Unknown", which is the label onItemClick checks for.
						if(actor[i].equals("") || actor[i].equals("Unknown"))
						{
							actor[i] = "Unknown";
						}else
						{
							actor[i] = actor[i]; 
						}
					}
					// Length 3 means zero rows: the alert is shown, and the adapter below is still
					// set with an empty array, so the list is cleared.
					if (json.length() == 3) {

						alert = new AlertDialog.Builder(ActorActivity.this)
								.create();
						alert.setTitle("No data found");
						alert.setButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
						alert.show();

					}
					

					ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
							getApplicationContext(),
							android.R.layout.simple_list_item_1, actor);

					listactor.setAdapter(adapter2);

				} catch (Exception e) {
					Log.d("", "Error while parsing the results!");
					e.printStackTrace();
				}

			}
			// Dismissed whether or not parsing succeeded.
			dialog.dismiss();
			if (actor != null) {
				System.out.println(actor.length);
				// A full page of 15 implies there may be more; with 7 rows next is hidden. A
				// result of exactly 15 rows in total still shows next, and that next page then
				// shows "No data found".
				if (actor.length >= 15) {
					btn_next.setVisibility(View.VISIBLE);
				} else {
					btn_next.setVisibility(View.INVISIBLE);
				}
			}

			// No earlier page exists at offset 0.
			if (limitstart == 0) {
				btn_back.setVisibility(View.INVISIBLE);

			}

			super.onPostExecute(a);
		}

	}

	/**
	 * Reads the stream line by line and appends "\n" after each line, so the result always ends
	 * with a newline and "\r\n" endings become "\n". The stream is closed in finally, and on a
	 * read error the text gathered so far is returned.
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

	/**
	 * Same flow as GetResult2, but the query never includes the search filter and sends only the
	 * language as P[]; the all-actors button starts it.
	 */
	public class GetResult23 extends AsyncTask<String, String, String> {
		URL url = null;
		HttpResponse response = null;

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(ActorActivity.this, "",
					"Loading.Please Wait....");
		}

		@Override
		protected String doInBackground(String... path) {
			try {
				url = new URL(path[0]);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			org.apache.http.client.HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url.toString());

			List<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair("M", "S"));
			
				params.add(new BasicNameValuePair("MySQL",
						"SELECT DISTINCT(ACTOR) FROM SONGS WHERE LANGUAGE=? LIMIT " + limitstart
								+ "," + limitend));
				params.add(new BasicNameValuePair("P[]", SELECTEDLANGUAGE));
			
			try {
				// No charset is given here, unlike GetResult2, so the library's default form
				// encoding is used.
				httpPost.setEntity(new UrlEncodedFormEntity(params));
				response = httpClient.execute(httpPost);
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					InputStream instream = entity.getContent();
					jsonresult1 = convertStreamToString(instream);
					instream.close();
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
		protected void onPostExecute(String a) {

			if (jsonresult1 != null) {
				try {
					Log.d("jsonresult", jsonresult1);
					JSONObject js = new JSONObject(jsonresult1);
					json = js.getJSONObject("ResponseStatus");
					status = json.getString("status");
					message = json.getString("message");
					Log.d("status:", status);
					Log.d("message:", message);
					
					

					// Same row count rule as GetResult2: every ResponseStatus entry beyond the
					// three non-row entries is a numbered row.
					actor = new String[json.length() - 3];
					System.out.println("json.length()=" + json.length());
					for (int i = 0; i < json.length() - 3; i++) {
						System.out.println("json.length()=" + json.length());
						JSONObject json1 = json.getJSONObject(String.valueOf(i));

						actor[i] = json1.getString("ACTOR");
						if(actor[i].equals("") || actor[i].equals("Unknown"))
						{
							actor[i] = "Unknown";
						}else
						{
							actor[i] = actor[i]; 
						}
						
					}
					// Zero rows: the alert is shown and the list is replaced by an empty one.
					if (json.length() == 3) {

						alert = new AlertDialog.Builder(ActorActivity.this)
								.create();
						alert.setTitle("No data found");
						alert.setButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
						alert.show();

					}
					

					ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
							getApplicationContext(),
							android.R.layout.simple_list_item_1, actor);

					listactor.setAdapter(adapter2);

				} catch (Exception e) {
					Log.d("", "Error while parsing the results!");
					e.printStackTrace();
				}

			}
			dialog.dismiss();
			if (actor != null) {
				System.out.println(actor.length);
				// Next is shown only for a full page of 15 rows.
				if (actor.length >= 15) {
					btn_next.setVisibility(View.VISIBLE);
				} else {
					btn_next.setVisibility(View.INVISIBLE);
				}
			}

			// Hides back after the all-actors reset, which always sets the offset to 0.
			if (limitstart == 0) {
				btn_back.setVisibility(View.INVISIBLE);

			}

			super.onPostExecute(a);
		}

	}
}
