/*
 * Lists the distinct music directors for the selected language, fetched one page at a time from a
 * server. The request posts a SELECT with ? placeholders plus P[] values as form fields, and the
 * server answers with JSON. onCreate wires the views and starts GetResult2; the next and back
 * buttons move limitstart by 15 and rerun it, while the all button clears the shared search keys,
 * returns to the first page and runs GetResult23. Both tasks store the raw reply in jsonresult1 on
 * a worker thread, then parse it on the UI thread into musicdirector, which backs both the list
 * adapter and the item click.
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

public class MusicDirectorActivity extends Activity {
	
	ListView listmusicdirector;
	TextView currentplayingsong,TITLE;
	/**
	 * Holds the ResponseStatus object of the latest parsed reply; both tasks write it.
	 */
	JSONObject json;
	ProgressDialog dialog;
	AlertDialog alert;
	/**
	 * jsonresult1 is written by doInBackground and read by onPostExecute, so it carries each reply
	 * from the worker thread to the UI thread.
	 */
	String url = "http://www.musicserver.example/MMP/sql.php",
	songtitle,selectedmusicdirector,jsonresult1,status,message,SELECTEDLANGUAGE;
	/**
	 * musicdirector is the same array handed to the list adapter, so a row position indexes it
	 * directly.
	 */
	String[] musicdirector,songlistpaths,songlisttitles;
	Button btn_next,btn_back,btnallsongs;
	/**
	 * These become the MySQL LIMIT offset and row count, for example limitstart 30 and limitend 15
	 * give "LIMIT 30,15", which is the third page.
	 */
	int limitstart=0, limitend=15;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.listview);
		listmusicdirector = (ListView) findViewById(R.id.listView);
		currentplayingsong = (TextView) findViewById(R.id.currentplayingsong);
		TITLE = (TextView) findViewById(R.id.TVtitle);
		btn_next = (Button) findViewById(R.id.Btnnext);
		btn_back = (Button) findViewById(R.id.Btnback);
		btnallsongs = (Button) findViewById(R.id.allsongs);
		
		TITLE.setText("Music Directors");
		btnallsongs.setText("All Music Directors");
		// Read before the task is started because doInBackground binds it as the first P[] value.
		SELECTEDLANGUAGE=Constants.get("SELECTEDLANGUAGE","");
		
		new GetResult2().execute(url);
		
		
		songtitle=Constants.get("songtitle","");
		if(songtitle.equals("ugly"))
			currentplayingsong.setVisibility(View.INVISIBLE);
		else
			currentplayingsong.setVisibility(View.INVISIBLE);
		currentplayingsong.setText(songtitle);
		// Both paging buttons stay hidden until the first reply shows whether a full page came
		// back.
		btn_next.setVisibility(View.INVISIBLE);
		btn_back.setVisibility(View.INVISIBLE);
		btn_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btn_back.setVisibility(View.VISIBLE);
				// Advances by one page, for example 0 to 15 to 30; limitend stays the page size,
				// not an end row.
				limitstart =limitstart+15;
				limitend =15;
				new GetResult2().execute(url);
			
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Once the offset is back at 0, onPostExecute hides this button again.
				limitstart =limitstart-15;
				limitend =15;
				new GetResult2().execute(url);
				
			}
		});
		// creating a new listener for positioning click event
		
		listmusicdirector.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectedmusicdirector=musicdirector[position];				
				System.out.println("selectedalbum="+selectedmusicdirector);
				Constants.put("SELECTEDSONGTYPE", selectedmusicdirector);
				Constants.put("songtitle",songtitle);
				// Must be stored before the filter below is built, because both branches read
				// SELECTEDTYPE back to name the column.
				Constants.put("SELECTEDTYPE", "MUSICDIRECTOR");
				
				// Parsing shows both blank and "Unknown" names as "Unknown", so this filter
				// matches either stored value with MUSICDIRECTOR='' OR MUSICDIRECTOR='Unknown'.
				if(selectedmusicdirector.equals("Unknown") || selectedmusicdirector.equals(""))
				{
					Constants.put("LISTSQL",Constants.get("SELECTEDTYPE","")+"="+"'"+""+"'"
							+" OR "+Constants.get("SELECTEDTYPE","")+"="+"'"+"Unknown"+"'");
				}
				else
				{
					// the name goes to the server as a value bound to the ?
					Constants.put("LISTSQL",Constants.get("SELECTEDTYPE","")+"=?");
					Constants.put("LISTSQLVALUE",Constants.get("SELECTEDSONGTYPE",""));
				}
				
				Intent i = new Intent(getApplicationContext(),
						MainActivity.class);
				startActivity(i);
		}});
		
		btnallsongs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing SEARCHTEXT makes later GetResult2 runs take the unfiltered query
				// branch, and limitstart 0 restarts from the first page.
				Constants.put("LISTSQLSearch","");	
				Constants.put("LISTSQL", "");
				Constants.put("SEARCHTEXT", "");
				limitstart=0;
				new GetResult23().execute(url);
			}
		});
		
	}
	/**
	 * Posts the query for the current page and, when SEARCHTEXT is set, adds a LIKE filter; it
	 * returns null and hands the reply over through jsonresult1.
	 */
	public class GetResult2 extends AsyncTask<String, String, String> {
		
		protected void onPreExecute() {
			// Stored in the shared field so that onPostExecute can dismiss it.
			dialog = ProgressDialog.show(MusicDirectorActivity.this, "", "Loading. Please Wait....");
		}

		protected String doInBackground(String... urls) {
			URL	url = null;
			HttpResponse response = null;
			try {
				url = new URL(urls[0]);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url.toString());
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("M", "S"));			
			// P[] values bind to the ? marks in the order they are added, so the language must
			// come before the search pattern.
			params.add(new BasicNameValuePair("P[]", SELECTEDLANGUAGE));
			if(Constants.get("SEARCHTEXT","").equals(""))
			{
				params.add(new BasicNameValuePair("MySQL", "SELECT DISTINCT(MUSICDIRECTOR) FROM SONGS WHERE " +
						"LANGUAGE=? LIMIT " +limitstart+"," +limitend));
			}
			else
			{
				// the search text goes to the server as a value bound to the second ?
				params.add(new BasicNameValuePair("MySQL", "SELECT DISTINCT(MUSICDIRECTOR) FROM SONGS WHERE " +
						"LANGUAGE=? and (UCASE("+Constants.get("CURRENTTAB","SONG")+")" +
								" like ?) LIMIT " +limitstart+"," +limitend));
				// Wrapping in % turns the text into a substring match, for example "rock" becomes
				// "%rock%".
				params.add(new BasicNameValuePair("P[]", "%"+Constants.get("SEARCHTEXT","")+"%"));
			}
			try {
				// The form is encoded as UTF-8, so non-ASCII search text reaches the server
				// intact.
				httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				response = httpClient.execute(httpPost);
				HttpEntity entity = response.getEntity();
				// jsonresult1 is not cleared beforehand, so when the request fails or has no body
				// it still holds the previous reply, and onPostExecute parses that again.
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

		protected void onPostExecute(String e) {
			if (jsonresult1 != null) {
				try {
					Log.d("jsonresult", jsonresult1);
					JSONObject js = new JSONObject(jsonresult1);
					json = js.getJSONObject("ResponseStatus");
					status = json.getString("status");
					message = json.getString("message");
					Log.d("status:", status);
					Log.d("message", message);

					// The row count is the number of keys minus three, status and message among
					// those three; for example 18 keys give 15 rows stored under "0" to "14".
					musicdirector = new String[json.length() - 3];
					System.out.println("json.length()="+json.length());
					for (int i = 0; i < json.length() - 3; i++) {
						System.out.println("json.length()="+json.length());
						JSONObject json1 = json.getJSONObject(String.valueOf(i));
						musicdirector[i] = json1.getString("MUSICDIRECTOR");
						// Blank names are shown as "Unknown" so the item click takes its Unknown
						// branch for them.
						if(musicdirector[i].equals("")||musicdirector[i].equals("Unknown"))
						{
							musicdirector[i]="Unknown";
						}
						else
							musicdirector[i]=musicdirector[i];
						
					} 
					// Exactly three keys means no rows; the alert appears, and the empty adapter
					// below still replaces the list.
					if (json.length() == 3) {
						alert = new AlertDialog.Builder(MusicDirectorActivity.this)
								.create();
						alert.setTitle("No data found");
						alert.setButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
									}
								});
						alert.show();
					}
					ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
							getApplicationContext(),
							android.R.layout.simple_list_item_1, musicdirector);
					listmusicdirector.setAdapter(adapter2);
				} catch (Exception ex) {
					Log.d("", "Error while parsing the results!");
					ex.printStackTrace();
				}
			}
				
			
			// Runs even when the reply was missing or failed to parse, so the loading dialog
			// always closes.
			dialog.dismiss();
			if(musicdirector != null)
			{
				System.out.println(musicdirector.length);
				// A full page of 15 names shows the next button; if exactly 15 rows remained, the
				// next page comes back empty and shows the alert.
				if(musicdirector.length>=15)
				{
					btn_next.setVisibility(View.VISIBLE);
				}
				else
				{
					btn_next.setVisibility(View.INVISIBLE);
				}
			}
			// Back is only hidden here on the first page; it is shown again by the next button's
			// click.
			if(limitstart==0)
			{
				btn_back.setVisibility(View.INVISIBLE);
			}
						
			super.onPostExecute(e);
		}
	}
	/**
	 * Reads the stream line by line in the platform default charset, adding "\n" after each line,
	 * and closes the stream in finally; on a read error it returns the text read so far.
	 */
	protected static String convertStreamToString(java.io.InputStream is) {
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(is));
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
	 * Same flow as GetResult2, but it always posts the language-only query and ignores SEARCHTEXT.
	 */
	public class GetResult23 extends AsyncTask<String, String, String> {
		
		protected void onPreExecute() {
			dialog = ProgressDialog.show(MusicDirectorActivity.this, "", "Loading. Please Wait....");
		}

		protected String doInBackground(String... urls) {
			URL	url = null;
			HttpResponse response = null;
			try {
				url = new URL(urls[0]);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url.toString());
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("M", "S"));			
			
			params.add(new BasicNameValuePair("MySQL", "SELECT DISTINCT(MUSICDIRECTOR) FROM SONGS WHERE " +
					"LANGUAGE=? LIMIT " +limitstart+"," +limitend));
			params.add(new BasicNameValuePair("P[]", SELECTEDLANGUAGE));
		
			try {
				// Without a charset argument, HttpClient's UrlEncodedFormEntity encodes the form
				// as ISO-8859-1, unlike GetResult2.
				httpPost.setEntity(new UrlEncodedFormEntity(params));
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

		protected void onPostExecute(String e) {
			if (jsonresult1 != null) {
				try {
					Log.d("jsonresult", jsonresult1);
					JSONObject js = new JSONObject(jsonresult1);
					json = js.getJSONObject("ResponseStatus");
					status = json.getString("status");
					message = json.getString("message");
					Log.d("status:", status);
					Log.d("message", message);

					// Same row count rule as GetResult2: the number of keys minus three.
					musicdirector = new String[json.length() - 3];
					System.out.println("json.length()="+json.length());
					for (int i = 0; i < json.length() - 3; i++) {
						System.out.println("json.length()="+json.length());
						JSONObject json1 = json.getJSONObject(String.valueOf(i));
						musicdirector[i] = json1.getString("MUSICDIRECTOR");
						if(musicdirector[i].equals("")||musicdirector[i].equals("Unknown"))
						{
							musicdirector[i]="Unknown";
						}
						else
							musicdirector[i]=musicdirector[i];
						
					} 
					if (json.length() == 3) {
						alert = new AlertDialog.Builder(MusicDirectorActivity.this)
								.create();
						alert.setTitle("No data found");
						alert.setButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
									}
								});
						alert.show();
					}
					ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
							getApplicationContext(),
							android.R.layout.simple_list_item_1, musicdirector);
					listmusicdirector.setAdapter(adapter2);
				} catch (Exception ex) {
					Log.d("", "Error while parsing the results!");
					ex.printStackTrace();
				}
			}
				
			
			dialog.dismiss();
			if(musicdirector != null)
			{
				System.out.println(musicdirector.length);
				// A full page of 15 shows the next button, as in GetResult2.
				if(musicdirector.length>=15)
				{
					btn_next.setVisibility(View.VISIBLE);
				}
				else
				{
					btn_next.setVisibility(View.INVISIBLE);
				}
			}
			if(limitstart==0)
			{
				btn_back.setVisibility(View.INVISIBLE);
			}
						
			super.onPostExecute(e);
		}
	}
}
