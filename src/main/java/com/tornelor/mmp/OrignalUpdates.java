/*
 * Shows a song's stored fields beside a user's proposed changes and lets an admin accept single
 * fields or reject the whole proposal. onCreate starts two background POSTs to one SQL endpoint.
 * One loads the pending UPDATES row, keyed by song id, user id and date from Constants, into the
 * fields ending in 1 and enables an accept button only where a proposed value exists. The other
 * loads the SONGS row into the unsuffixed fields. Each accept click stores a statement and value
 * in shared activity fields, then starts tasks that read those fields to write SONGS, blank that
 * column in UPDATES and, for list-backed fields, add the value to LISTTYPES if it is absent.
 */
package com.tornelor.mmp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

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
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Every task passes "" as the fallback when it reads SONGIDUPDATE, USERIDUPDATE or DATE from
 * Constants, and none of them checks those values before sending.
 */
public class OrignalUpdates extends Activity{

	/**
	 * Unsuffixed fields show the stored SONGS values, filled by GetResultOrginal. Fields ending in
	 * 1 show the proposed UPDATES values, filled by GetResultupdate, and their text decides which
	 * accept buttons are enabled.
	 */
	EditText etalbum1,etsong1,etlanguage1,etganry1,etmood1,etsinger1,etactor1,etactress1,etmusicdirector1
	,etreleasedate1,etlyrics1,etalbum,etsong,etlanguage,etganry,etmood,etsinger,etactor,etactress,etmusicdirector
	,etreleasedate,etlyrics;
	/**
	 * There is one accept button per field, plus reject and update. Accept buttons are enabled
	 * only when their proposed field is non-blank, and each one stops taking clicks after its
	 * first.
	 */
	Button btnalbum_ok,btnsong_ok,btnlanguage_ok,btnganry_ok,btnmood_ok,btnsinge_ok,btnactor_ok
	,btnactress_ok,btnmusicdirector_ok,btnreleasedate_ok,btnlyrics_ok,btnreject,btnupdate;
	/**
	 * Every task posts to url. The *_orginal and *_update strings hold the parsed row values.
	 * UPDATE, DELETE, EDITLISTTYPES and UPDATEVALUE are left by a click for the tasks it starts,
	 * which read them only when their background step runs.
	 */
	String jsonresult1,url = "http://www.songs-server.example/MMP/sql.php",message,status
	,album_orginal,song_orginal,language_orginal,ganre_orginal,mood_orginal,singer_orginal,actor_orginal
	,actress_orginal,musicdirector_orginal,releasedate_orginal,lyrics_orginal,album_update,song_update,
	language_update,ganre_update,mood_update,singer_update,actor_update,actress_update,musicdirector_update
	,releasedate_update,lyrics_update,UPDATE,DELETE,EDITLISTTYPES,UPDATEVALUE;
	/**
	 * json holds the ResponseStatus object of whichever load task parsed last, and json1 holds the
	 * one from the LISTTYPES check.
	 */
	JSONObject json,json1;
	/**
	 * GetResultupdate and GetResultEDIT_ORGINAL both assign dialog, and GetResultOrginal and
	 * GetResultEDIT_listtypes both assign dialog1. Each onPostExecute dismisses whatever dialog
	 * its field holds at that moment.
	 */
	ProgressDialog dialog,dialog1;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Every id looked up below must exist in this layout, because findViewById returns null
		// for a missing id and the later setText or setOnClickListener call would then throw.
		setContentView(R.layout.songadminupdates);
		etalbum = (EditText) findViewById(R.id.etalbum01);
		etalbum1 = (EditText) findViewById(R.id.etalbum02);
		etsong = (EditText) findViewById(R.id.etsong11);
		etsong1 = (EditText) findViewById(R.id.etsong12);
		etlanguage = (EditText) findViewById(R.id.etlanguage21);
		etlanguage1 = (EditText) findViewById(R.id.etlanguage22);
		etganry = (EditText) findViewById(R.id.etganry31);
		etganry1 = (EditText) findViewById(R.id.etganry32);
		etmood = (EditText) findViewById(R.id.etmood41);
		etmood1 = (EditText) findViewById(R.id.etmood42);
		etsinger = (EditText) findViewById(R.id.etsinger51);
		etsinger1 = (EditText) findViewById(R.id.etsinger52);
		etactor = (EditText) findViewById(R.id.etactor61);
		etactor1 = (EditText) findViewById(R.id.etactor62);
		etactress = (EditText) findViewById(R.id.etactress71);
		etactress1 = (EditText) findViewById(R.id.etactress72);
		etmusicdirector = (EditText) findViewById(R.id.etmusicdirector81);
		etmusicdirector1 = (EditText) findViewById(R.id.etmusicdirector82);
		etreleasedate = (EditText) findViewById(R.id.etreleasedate91);
		etreleasedate1 = (EditText) findViewById(R.id.etreleasedate92);
		etlyrics = (EditText) findViewById(R.id.etlyrics101);
		etlyrics1 = (EditText) findViewById(R.id.etlyrics102);
		btnalbum_ok=(Button) findViewById(R.id.btn02);
		btnsong_ok=(Button) findViewById(R.id.btn12);
		btnlanguage_ok=(Button) findViewById(R.id.btn22);
		btnganry_ok=(Button) findViewById(R.id.btn32);
		btnmood_ok=(Button) findViewById(R.id.btn42);
		btnsinge_ok=(Button) findViewById(R.id.btn52);
		btnactor_ok=(Button) findViewById(R.id.btn62);
		btnactress_ok=(Button) findViewById(R.id.btn72);
		btnmusicdirector_ok=(Button) findViewById(R.id.btn82);
		btnreleasedate_ok=(Button) findViewById(R.id.btn92);
		btnlyrics_ok=(Button) findViewById(R.id.btn102);
		btnreject=(Button) findViewById(R.id.reject);
		btnupdate=(Button) findViewById(R.id.update);


		// Both loads start together and may finish in either order. They fill separate value sets,
		// the *_update and *_orginal fields, and share only status, message and json.
		new GetResultupdate().execute(url);
		new GetResultOrginal().execute(url);
		btnlyrics_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// TYPES tells GetResultEDIT_listtypes which INSERT to build if the value is
				// missing. That task reads it in onPostExecute, so it has to be set before the
				// task starts.
				Constants.put("TYPES", "LYRICS");
				// The stored-value field is overwritten with the accepted value, so the left
				// column shows what SONGS will now hold.
				etlyrics.setText(lyrics_update);
				// The first P[] value, UPDATEVALUE, fills LYRICS=?, and the second, the song id,
				// fills ID=?. GetResultEDIT_ORGINAL sends them in that order.
				UPDATE = "UPDATE SONGS SET LYRICS=? WHERE ID=?";
				UPDATEVALUE = lyrics_update;
				// Blanking only this column keeps the rest of the UPDATES row, so the other
				// proposed fields can still be accepted later.
				DELETE = "UPDATE UPDATES SET LYRICS='' WHERE ID=? AND User=? AND U_Date=?";
				EDITLISTTYPES = "SELECT * FROM LISTTYPES WHERE NAME=? AND TYPE='LYRICS'";
				// The three requests run independently and none waits for another's result: write
				// to SONGS, blank the proposal, check LISTTYPES.
				new GetResultEDIT_ORGINAL().execute(url);
				new GetResultEDIT_UPDATE().execute(url);
				new GetResultEDIT_listtypes().execute(url);
				// setClickable(false) only stops further clicks, so the same value is not sent
				// twice. The enabled state set by GetResultupdate is left unchanged.
				btnlyrics_ok.setClickable(false);
			}
		});
		
		btnalbum_ok.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// Album sets neither TYPES nor EDITLISTTYPES and starts no LISTTYPES check.
				// EDITLISTTYPES keeps whatever an earlier click left in it.
				etalbum.setText(album_update);
				UPDATE = "UPDATE SONGS SET ALBUM=? WHERE ID=?";
				UPDATEVALUE = album_update;
				DELETE = "UPDATE UPDATES SET ALBUM='' WHERE ID=? AND User=? AND U_Date=?";
				new GetResultEDIT_ORGINAL().execute(url);
				new GetResultEDIT_UPDATE().execute(url); 
				btnalbum_ok.setClickable(false);
			}
		});

		btnsong_ok.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				etsong.setText(song_update);
				// Like album, song updates SONGS and clears the proposal without a LISTTYPES
				// lookup.
				UPDATE="UPDATE SONGS SET SONG=? WHERE ID=?";
				UPDATEVALUE=song_update;
				DELETE="UPDATE UPDATES SET SONG='' WHERE ID=? AND User=? AND U_Date=?";
				new GetResultEDIT_ORGINAL().execute(url);
				new GetResultEDIT_UPDATE().execute(url);
				btnsong_ok.setClickable(false);
			}
		});
		btnlanguage_ok.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v)
			{ 
				Constants.put("TYPES", "LANGUAGE");
				etlanguage.setText(language_update);
				UPDATE="UPDATE SONGS SET LANGUAGE=? WHERE ID=?";
				UPDATEVALUE=language_update;
				DELETE="UPDATE UPDATES SET LANGUAGE='' WHERE ID=? AND User=? AND U_Date=?";
				// The ? takes UPDATEVALUE. A matching row means this language is already listed,
				// and no insert follows.
				EDITLISTTYPES = "SELECT * FROM LISTTYPES WHERE NAME=? AND TYPE='LANGUAGE'";
				System.out.println(EDITLISTTYPES);
				new GetResultEDIT_ORGINAL().execute(url);
				new GetResultEDIT_UPDATE().execute(url);
				new GetResultEDIT_listtypes().execute(url);
				btnlanguage_ok.setClickable(false);
			}
		});
		btnganry_ok.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// The TYPES string must match one branch of the equals chain in
				// GetResultEDIT_listtypes exactly, or no INSERT is built when the value is
				// missing.
				Constants.put("TYPES", "GANRE");
				etganry.setText(ganre_update);
				UPDATE="UPDATE SONGS SET GANRE=? WHERE ID=?";
				UPDATEVALUE=ganre_update;
				DELETE="UPDATE UPDATES SET GANRE='' WHERE ID=? AND User=? AND U_Date=?";
				EDITLISTTYPES = "SELECT * FROM LISTTYPES WHERE NAME=? AND TYPE='GANRE'";
				new GetResultEDIT_ORGINAL().execute(url);
				new GetResultEDIT_UPDATE().execute(url);
				new GetResultEDIT_listtypes().execute(url);
				btnganry_ok.setClickable(false);
			}
		});
		
		btnmood_ok.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				Constants.put("TYPES", "MOOD");
				etmood.setText(mood_update);
				UPDATE="UPDATE SONGS SET MOOD=? WHERE ID=?";
				UPDATEVALUE=mood_update;
				DELETE="UPDATE UPDATES SET MOOD='' WHERE ID=? AND User=? AND U_Date=?";
				EDITLISTTYPES = "SELECT * FROM LISTTYPES WHERE NAME=? AND TYPE='MOOD'";
				new GetResultEDIT_ORGINAL().execute(url);
				new GetResultEDIT_UPDATE().execute(url);
				new GetResultEDIT_listtypes().execute(url);
				btnmood_ok.setClickable(false);
			}
		});
		btnsinge_ok.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// This is the same sequence as language, with SINGER named both in TYPES and in
				// the LISTTYPES query.
				Constants.put("TYPES", "SINGER");
				etsinger.setText(singer_update);
				UPDATE="UPDATE SONGS SET SINGER=? WHERE ID=?";
				UPDATEVALUE=singer_update;
				DELETE="UPDATE UPDATES SET SINGER='' WHERE ID=? AND User=? AND U_Date=?";
				EDITLISTTYPES = "SELECT * FROM LISTTYPES WHERE NAME=? AND TYPE='SINGER'";
				new GetResultEDIT_ORGINAL().execute(url);
				new GetResultEDIT_UPDATE().execute(url);
				new GetResultEDIT_listtypes().execute(url);
				btnsinge_ok.setClickable(false);
			}
		});
		btnactor_ok.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v)
			{
				Constants.put("TYPES", "ACTOR");
				etactor.setText(actor_update);
				UPDATE="UPDATE SONGS SET ACTOR=? WHERE ID=?";
				UPDATEVALUE=actor_update;
				DELETE="UPDATE UPDATES SET ACTOR='' WHERE ID=? AND User=? AND U_Date=?";
				EDITLISTTYPES = "SELECT * FROM LISTTYPES WHERE NAME=? AND TYPE='ACTOR'";
				new GetResultEDIT_ORGINAL().execute(url);
				new GetResultEDIT_UPDATE().execute(url);
				new GetResultEDIT_listtypes().execute(url);
				btnactor_ok.setClickable(false);
			}
		});
		btnactress_ok.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				Constants.put("TYPES", "ACTRESS");
				etactress.setText(actress_update);
				UPDATE="UPDATE SONGS SET ACTRESS=? WHERE ID=?";
				UPDATEVALUE=actress_update;
				DELETE="UPDATE UPDATES SET ACTRESS='' WHERE ID=? AND User=? AND U_Date=?";
				EDITLISTTYPES = "SELECT * FROM LISTTYPES WHERE NAME=? AND TYPE='ACTRESS'";
				new GetResultEDIT_ORGINAL().execute(url);
				new GetResultEDIT_UPDATE().execute(url);
				new GetResultEDIT_listtypes().execute(url);
				btnactress_ok.setClickable(false);
			}
		});
		btnmusicdirector_ok.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// MUSICDIRECTOR must be spelled the same here, in the query and in the insert
				// branch, or a new value is never added.
				Constants.put("TYPES", "MUSICDIRECTOR");
				etmusicdirector.setText(musicdirector_update);
				UPDATE="UPDATE SONGS SET MUSICDIRECTOR=? WHERE ID=?";
				UPDATEVALUE=musicdirector_update;
				DELETE="UPDATE UPDATES SET MUSICDIRECTOR='' WHERE ID=? AND User=? AND U_Date=?";
				EDITLISTTYPES = "SELECT * FROM LISTTYPES WHERE NAME=? AND TYPE='MUSICDIRECTOR'";
				new GetResultEDIT_ORGINAL().execute(url);
				new GetResultEDIT_UPDATE().execute(url);
				new GetResultEDIT_listtypes().execute(url);
				btnmusicdirector_ok.setClickable(false);
			}
		});
		btnreleasedate_ok.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v)
			{
				// Release date, like album and song, has no LISTTYPES step.
				etreleasedate.setText(releasedate_update);
				UPDATE="UPDATE SONGS SET RELEASEDATE=? WHERE ID=?";
				UPDATEVALUE=releasedate_update;
				DELETE="UPDATE UPDATES SET RELEASEDATE='' WHERE ID=? AND User=? AND U_Date=?";
				new GetResultEDIT_ORGINAL().execute(url);
				new GetResultEDIT_UPDATE().execute(url);
				btnreleasedate_ok.setClickable(false);
			}
		});
		btnreject.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// This deletes the whole UPDATES row for this song, user and date instead of
				// blanking one column, discarding every proposal not yet accepted.
				DELETE="DELETE FROM UPDATES WHERE ID=? AND User=? AND U_Date=?";
				// The delete task is started before the activity finishes. Its toast uses the
				// application context, so it can still show after this screen closes.
				new GetResultEDIT_UPDATE().execute(url);
				Intent i=new Intent(getApplicationContext(), UpdatesTableList.class);
				startActivity(i);
				finish();
			}
		});
		btnupdate.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// This leaves without a request, since each accepted field was already sent by its
				// own click.
				finish();
			}
		});

	}
	/**
	 * Reads the stream line by line and appends "\n" after each line, so a body "a\r\nb" becomes
	 * "a\nb\n". The stream is closed in finally. On an IOException the text read so far is
	 * returned.
	 */
	protected static String convertStreamToString(InputStream is) 
	{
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
	 * Writes the accepted value into SONGS. The statement comes from UPDATE, and its two
	 * placeholders are filled by UPDATEVALUE and then the song id.
	 */
	public class GetResultEDIT_ORGINAL extends AsyncTask<String, String, String>
	{
		URL url = null;
		HttpResponse httpResponse = null;
		// its own answer, not that of the click's other tasks
		String response,status;

		@Override
		protected void onPreExecute() 
		{
			dialog = ProgressDialog.show(OrignalUpdates.this, "", "Loading. Please Wait....");
			Log.d("onPreExecute()", "after creating progressDialog");

		}
		@Override
		protected String doInBackground(String... params) 
		{
			try {
				url = new URL(params[0]);
				Log.d("url", url.toString());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			// http client
			HttpClient httpClient = new DefaultHttpClient();
			Log.d("doInBackground", "after creating httpClient");

			HttpPost httpPost = new HttpPost(url.toString());
			Log.d("doInBackground", "after creating httpPost");

			List<NameValuePair> parms = new ArrayList<NameValuePair>();
			// M=S goes with every request in this class. MySQL carries the statement, and the P[]
			// values are listed in the order of the ? marks in it.
			parms.add(new BasicNameValuePair("M","S"));
			parms.add(new BasicNameValuePair("MySQL",UPDATE));
			parms.add(new BasicNameValuePair("P[]",UPDATEVALUE));
			parms.add(new BasicNameValuePair("P[]",Constants.get("SONGIDUPDATE", "")));
			System.out.println("parameters="+parms);
			Log.d("doInBackground", "after creating parameters");

			try
			{
				httpPost.setEntity(new UrlEncodedFormEntity(parms));
				Log.d("doInBackground", "after adding parameters");

				httpResponse = httpClient.execute(httpPost);
				Log.d("doInBackground", "after getting response");

				HttpEntity httpEntity = httpResponse.getEntity();
				Log.d("doInBackground", "after creating httpEntity");

				// A reply with no entity leaves response null, which onPostExecute treats as no
				// result.
				if(httpEntity != null){
					response = EntityUtils.toString(httpEntity);
				}
				Log.d("response", response);
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// The result travels through the response field rather than the return value, so
			// onPostExecute ignores its argument.
			return null;
		}
		@Override
		protected void onPostExecute(String result)
		{
			if(response != null)
			{
				Log.d("Response", response);
				try
				{
					JSONObject jsonObject = new JSONObject(response);

					// The reply must be an object whose ResponseStatus holds status and message. A
					// missing key throws, is caught, and leaves status null.
					JSONObject json = jsonObject.getJSONObject("ResponseStatus");

					status = json.getString("status");
					message = json.getString("message");
					Log.d("response", response);
					Log.d("status", status);
					Log.d("message", message);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}  
			}

			dialog.dismiss();
			// Calling equals on the literal keeps a null status, from no reply or unparsable JSON,
			// on the "Data not edited" branch.
			Toast.makeText(getApplicationContext(), "success".equals(status) ? "Data edited Sucessfully" : "Data not edited", Toast.LENGTH_SHORT).show();
			super.onPostExecute(result);
		}


	}
	/**
	 * Runs whatever DELETE holds, either blanking one column or deleting the row. Both forms take
	 * three placeholders: song id, user id and date from Constants, in that order.
	 */
	public class GetResultEDIT_UPDATE extends AsyncTask<String, String, String>
	{
		URL url = null;
		HttpResponse httpResponse = null;
		// its own answer, not that of the click's other tasks
		String response,status;

		/**
		 * No dialog is shown here, so onPostExecute has nothing to dismiss.
		 */
		@Override
		protected void onPreExecute() 
		{

			Log.d("onPreExecute()", "after creating progressDialog");

		}
		@Override
		protected String doInBackground(String... params) 
		{
			try {
				url = new URL(params[0]);
				Log.d("url", url.toString());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			// http client
			HttpClient httpClient = new DefaultHttpClient();
			Log.d("doInBackground", "after creating httpClient");

			HttpPost httpPost = new HttpPost(url.toString());
			Log.d("doInBackground", "after creating httpPost");

			List<NameValuePair> parms = new ArrayList<NameValuePair>();
			parms.add(new BasicNameValuePair("M","S"));
			parms.add(new BasicNameValuePair("MySQL",DELETE));
			parms.add(new BasicNameValuePair("P[]",Constants.get("SONGIDUPDATE", "")));
			parms.add(new BasicNameValuePair("P[]",Constants.get("USERIDUPDATE", "")));
			parms.add(new BasicNameValuePair("P[]",Constants.get("DATE", "")));
			System.out.println("parameters="+parms);
			Log.d("doInBackground", "after creating parameters");

			try
			{
				httpPost.setEntity(new UrlEncodedFormEntity(parms));
				Log.d("doInBackground", "after adding parameters");

				httpResponse = httpClient.execute(httpPost);
				Log.d("doInBackground", "after getting response");

				HttpEntity httpEntity = httpResponse.getEntity();
				Log.d("doInBackground", "after creating httpEntity");

				if(httpEntity != null){
					response = EntityUtils.toString(httpEntity);
				}
				Log.d("response", response);
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result)
		{
			if(response != null)
			{
				Log.d("Response", response);
				try
				{
					JSONObject jsonObject = new JSONObject(response);

					JSONObject json = jsonObject.getJSONObject("ResponseStatus");

					status = json.getString("status");
					message = json.getString("message");
					Log.d("response", response);
					Log.d("status", status);
					Log.d("message", message);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}  
			}

			// This uses the same null-tolerant status check as GetResultEDIT_ORGINAL, with this
			// task's own status field.
			Toast.makeText(getApplicationContext(), "success".equals(status) ? "Data deleted- Sucessfully" : "Data not deleted", Toast.LENGTH_SHORT).show();
			super.onPostExecute(result);
		}


	}
	/**
	 * Loads the current SONGS row for the song id in Constants and shows it in the unsuffixed
	 * fields.
	 */
	public class GetResultOrginal extends AsyncTask<String, String, String> 
	{
		URL sql_url = null;
		HttpResponse response = null; 

		@Override
		protected void onPreExecute() 
		{
			dialog1 = ProgressDialog.show(OrignalUpdates.this, "", "Loading. Please Wait....");

		}
		@Override
		protected String doInBackground(String... params) 
		{

			//URL of the database
			try 
			{
				sql_url = new URL(params[0]);

			} 
			catch (MalformedURLException e) 
			{
				e.printStackTrace();
			}   
			// http client
			HttpClient httpClient = new DefaultHttpClient();

			// The POST goes to the activity's url string, and sql_url only holds the parsed
			// params[0].
			HttpPost httpPost = new HttpPost(url.toString());

			List<NameValuePair> params1 = new ArrayList<NameValuePair>();
			params1.add(new BasicNameValuePair("M", "S"));
			params1.add(new BasicNameValuePair("MySQL", "SELECT * FROM SONGS WHERE ID=?"));
			params1.add(new BasicNameValuePair("P[]", Constants.get("SONGIDUPDATE", "")));
			try 
			{
				httpPost.setEntity(new UrlEncodedFormEntity(params1));
				response = httpClient.execute(httpPost);

				HttpEntity entity = response.getEntity();
				if (entity != null)
				{

					InputStream is = entity.getContent();
					// The reply is stored in the activity's jsonresult1, which GetResultupdate
					// shadows with its own field.
					jsonresult1 = convertStreamToString(is);
					is.close();

				}
			} 
			catch (ClientProtocolException e) 
			{
				e.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			// A failed request leaves jsonresult1 null, so onPostExecute skips parsing but still
			// dismisses dialog1.
			Log.d("Responce", "" + jsonresult1);
			return null;


		}

		@Override
		protected void onPostExecute(String result)
		{
			if(jsonresult1!=null)
			{
				try
				{
					Log.d("jsonresult", jsonresult1);
					JSONObject jsonObject = new JSONObject(jsonresult1);

					json = jsonObject.getJSONObject("ResponseStatus");

					status = json.getString("status");
					message = json.getString("message");
					Log.d("status:", status);
					Log.d("message", message);
					System.out.println("json.length()="+json.length());
					// All but three ResponseStatus keys are treated as rows keyed "0", "1" and so
					// on. For example, 4 keys means one row "0" is read, and 3 keys means none.
					for (int i = 0; i < json.length()-3; i++) 
					{

						System.out.println("json.length()="+json.length());
						JSONObject jsonResponse = json.getJSONObject(String.valueOf(i));

						album_orginal = jsonResponse.getString("ALBUM");
						song_orginal = jsonResponse.getString("SONG");
						language_orginal = jsonResponse.getString("LANGUAGE");
						ganre_orginal = jsonResponse.getString("GANRE");
						mood_orginal = jsonResponse.getString("MOOD");
						singer_orginal = jsonResponse.getString("SINGER");
						actor_orginal = jsonResponse.getString("ACTOR");
						actress_orginal = jsonResponse.getString("ACTRESS");
						musicdirector_orginal = jsonResponse.getString("MUSICDIRECTOR");
						releasedate_orginal = jsonResponse.getString("RELEASEDATE");
						lyrics_orginal = jsonResponse.getString("LYRICS");

					}
					// These are set after the loop, so with several rows only the last row's
					// values show. With no rows, the strings may still be null, and setText(null)
					// shows empty text.
					etalbum.setText(album_orginal);					
					etsong.setText(song_orginal);
					etganry.setText(ganre_orginal);
					etmood.setText(mood_orginal);
					etactor.setText(actor_orginal);
					etactress.setText(actress_orginal);
					etlanguage.setText(language_orginal);
					etsinger.setText(singer_orginal);
					etmusicdirector.setText(musicdirector_orginal);
					etreleasedate.setText(releasedate_orginal);
					etlyrics.setText(lyrics_orginal);





				} 
				catch (Exception e) 
				{
					// A parse error leaves the fields as they were, and the dialog is still
					// dismissed below.
					Log.d("", "Error while parsing the results!");
					e.printStackTrace();
				}  

			}

			dialog1.dismiss();  
			super.onPostExecute(result);
		}

	}
	/**
	 * Loads the pending UPDATES row for song, user and date into the fields ending in 1, then
	 * enables each accept button only where that proposal is non-blank.
	 */
	public class GetResultupdate extends AsyncTask<String, String, String> 
	{
		// its own answer: GetResultOrginal's may arrive before this one is read
		String jsonresult1;
		URL sql_url = null;
		HttpResponse response = null; 

		@Override
		protected void onPreExecute() 
		{
			dialog = ProgressDialog.show(OrignalUpdates.this, "", "Loading. Please Wait....");

		}
		@Override
		protected String doInBackground(String... params) 
		{

			//URL of the database
			try 
			{
				sql_url = new URL(params[0]);

			} 
			catch (MalformedURLException e) 
			{
				e.printStackTrace();
			}   
			// http client
			HttpClient httpClient = new DefaultHttpClient();

			HttpPost httpPost = new HttpPost(url.toString());

			List<NameValuePair> params1 = new ArrayList<NameValuePair>();
			params1.add(new BasicNameValuePair("M", "S"));
			params1.add(new BasicNameValuePair("MySQL", "SELECT * FROM UPDATES WHERE ID=? AND User=? AND U_Date=?"));
			params1.add(new BasicNameValuePair("P[]", Constants.get("SONGIDUPDATE", "")));
			params1.add(new BasicNameValuePair("P[]", Constants.get("USERIDUPDATE", "")));
			params1.add(new BasicNameValuePair("P[]", Constants.get("DATE", "")));
			try 
			{
				httpPost.setEntity(new UrlEncodedFormEntity(params1));
				response = httpClient.execute(httpPost);

				HttpEntity entity = response.getEntity();
				if (entity != null)
				{

					InputStream is = entity.getContent();
					jsonresult1 = convertStreamToString(is);
					is.close();

				}
			} 
			catch (ClientProtocolException e) 
			{
				e.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			Log.d("Responce", "" + jsonresult1);
			return null;


		}

		@Override
		protected void onPostExecute(String result)
		{
			if(jsonresult1!=null)
			{
				try
				{
					Log.d("jsonresult", jsonresult1);
					JSONObject jsonObject = new JSONObject(jsonresult1);

					json = jsonObject.getJSONObject("ResponseStatus");

					status = json.getString("status");
					message = json.getString("message");
					Log.d("status:", status);
					Log.d("message", message);
					System.out.println("json.length()="+json.length());
					// Rows are counted as in GetResultOrginal: key count minus three, and the last
					// row wins.
					for (int i = 0; i < json.length()-3; i++) 
					{

						System.out.println("json.length()="+json.length());
						JSONObject jsonResponse = json.getJSONObject(String.valueOf(i));

						// An accept click later sends these exact strings as UPDATEVALUE and shows
						// them in the stored-value column.
						album_update = jsonResponse.getString("ALBUM");
						song_update = jsonResponse.getString("SONG");
						language_update = jsonResponse.getString("LANGUAGE");
						ganre_update = jsonResponse.getString("GANRE");
						mood_update = jsonResponse.getString("MOOD");
						singer_update = jsonResponse.getString("SINGER");
						actor_update = jsonResponse.getString("ACTOR");
						actress_update = jsonResponse.getString("ACTRESS");
						musicdirector_update = jsonResponse.getString("MUSICDIRECTOR");
						releasedate_update = jsonResponse.getString("RELEASEDATE");
						lyrics_update = jsonResponse.getString("LYRICS");

					}
					etalbum1.setText(album_update);					
					etsong1.setText(song_update);
					etganry1.setText(ganre_update);
					etmood1.setText(mood_update);
					etactor1.setText(actor_update);
					etactress1.setText(actress_update);
					etlanguage1.setText(language_update);
					etsinger1.setText(singer_update);
					etmusicdirector1.setText(musicdirector_update);
					etreleasedate1.setText(releasedate_update);
					etlyrics1.setText(lyrics_update);
				} 
				catch (Exception e) 
				{
					// After a parse error, the button checks below still run against whatever the
					// fields ending in 1 already show.
					Log.d("", "Error while parsing the results!");
					e.printStackTrace();
				}  
				// only fields with a proposed value can be accepted
				System.out.println("EMPTY="+(etalbum1.getText().toString().trim().equals("")));
				System.out.println("EMPTY="+(etalbum1.getText().toString().trim().equals(null)));
				// trim makes a whitespace-only proposal count as empty: "  " disables the button,
				// as does a column blanked to '' by an earlier accept.
				if(etalbum1.getText().toString().trim().equals(""))
				{
					System.out.println("Empty Album");
					btnalbum_ok.setEnabled(false);
				}
				else
				{
					System.out.println("Not Empty Album");
					btnalbum_ok.setEnabled(true);
				}
				if(etsong1.getText().toString().trim().equals(""))
				{
					btnsong_ok.setEnabled(false);
				}
				else
				{
					btnsong_ok.setEnabled(true);
				}
				if(etlanguage1.getText().toString().trim().equals(""))
				{
					btnlanguage_ok.setEnabled(false);
				}
				else
				{
					btnlanguage_ok.setEnabled(true);
				}
				if(etganry1.getText().toString().trim().equals(""))
				{
					btnganry_ok.setEnabled(false);
				}
				else
				{
					btnganry_ok.setEnabled(true);
				}
				if(etmood1.getText().toString().trim().equals(""))
				{
					btnmood_ok.setEnabled(false);
				}
				else
				{
					btnmood_ok.setEnabled(true);
				}
				if(etsinger1.getText().toString().trim().equals(""))
				{
					btnsinge_ok.setEnabled(false);
				}
				else
				{
					btnsinge_ok.setEnabled(true);
				}
				if(etactor1.getText().toString().trim().equals(""))
				{
					btnactor_ok.setEnabled(false);
				}
				else
				{
					btnactor_ok.setEnabled(true);
				}
				if(etactress1.getText().toString().trim().equals(""))
				{
					btnactress_ok.setEnabled(false);
				}
				else
				{
					btnactress_ok.setEnabled(true);
				}
				if(etmusicdirector1.getText().toString().trim().equals(""))
				{
					btnmusicdirector_ok.setEnabled(false);
				}
				else
				{
					btnmusicdirector_ok.setEnabled(true);
				}
				if(etreleasedate1.getText().toString().trim().equals(""))
				{
					btnreleasedate_ok.setEnabled(false);
				}
				else
				{
					btnreleasedate_ok.setEnabled(true);
				}
				if(etlyrics1.getText().toString().trim().equals(""))
				{
					System.out.println("Empty lyre");
					btnlyrics_ok.setEnabled(false);
				}
				else
				{
					System.out.println("Not Empty lyrs");
					btnlyrics_ok.setEnabled(true);
				}


			}





			// This dismisses the activity's dialog field, which GetResultEDIT_ORGINAL also
			// assigns.
			dialog.dismiss();  
			super.onPostExecute(result);
		}

	}
	/**
	 * Sends the INSERT that GetResultEDIT_listtypes left in EDITLISTTYPES, with UPDATEVALUE as its
	 * only placeholder value.
	 */
	public class GetResulinsertintilisttypes extends AsyncTask<String, String, String>
	{
		URL url = null;
		HttpResponse httpResponse = null;
		// its own: the listtypes check that starts this task dismisses the activity's dialog1
		ProgressDialog dialog1;
		String response;

		@Override
		protected void onPreExecute() 
		{
			dialog1 = ProgressDialog.show(OrignalUpdates.this, "", "Loading. Please Wait....");
			Log.d("onPreExecute()", "after creating progressDialog");

		}
		@Override
		protected String doInBackground(String... params) 
		{
			try {
				url = new URL(params[0]);
				Log.d("url", url.toString());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			// http client
			HttpClient httpClient = new DefaultHttpClient();
			Log.d("doInBackground", "after creating httpClient");

			HttpPost httpPost = new HttpPost(url.toString());
			Log.d("doInBackground", "after creating httpPost");
			List<NameValuePair> parms = new ArrayList<NameValuePair>();
			parms.add(new BasicNameValuePair("M","S"));
			// Only this request adds RMODE=ADD to the usual M, MySQL and P[] parameters.
			parms.add(new BasicNameValuePair("RMODE","ADD"));
			parms.add(new BasicNameValuePair("MySQL",EDITLISTTYPES));
			parms.add(new BasicNameValuePair("P[]",UPDATEVALUE));
			System.out.println("parameters="+parms);
			Log.d("doInBackground", "after creating parameters");

			try
			{
				httpPost.setEntity(new UrlEncodedFormEntity(parms));
				Log.d("doInBackground", "after adding parameters");

				httpResponse = httpClient.execute(httpPost);
				Log.d("doInBackground", "after getting response");

				HttpEntity httpEntity = httpResponse.getEntity();
				Log.d("doInBackground", "after creating httpEntity");

				if(httpEntity != null){
					response = EntityUtils.toString(httpEntity);
				}
				Log.d("response", response);
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result)
		{
			if(response != null)
			{
				Log.d("Response", response);
				try
				{
					JSONObject jsonObject = new JSONObject(response);

					JSONObject json = jsonObject.getJSONObject("ResponseStatus");

					status = json.getString("status");
					message = json.getString("message");
					Log.d("response", response);
					Log.d("status", status);
					Log.d("message", message);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}  
			}
			// This dismisses the dialog this task showed in onPreExecute, not the activity's
			// dialog1.
			dialog1.dismiss();  
			Toast.makeText(getApplicationContext(), "Data Inserted sucessfully", Toast.LENGTH_LONG).show();
			super.onPostExecute(result);
		}


	}
	/**
	 * Looks up UPDATEVALUE in LISTTYPES with the query set by the click and, when nothing matches,
	 * starts GetResulinsertintilisttypes to add it under the type held in TYPES.
	 */
	public class GetResultEDIT_listtypes extends AsyncTask<String, String, String>
	{
		URL url1 = null;
		HttpResponse httpResponse = null;
		// its own answer, not that of the click's other tasks
		String response;

		@Override
		protected void onPreExecute() 
		{
			dialog1 = ProgressDialog.show(OrignalUpdates.this, "", "Loading. Please Wait....");
			Log.d("onPreExecute()", "after creating progressDialog");

		}
		@Override
		protected String doInBackground(String... params) 
		{
			try {
				url1 = new URL(params[0]);
				Log.d("url", url.toString());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			// http client
			HttpClient httpClient = new DefaultHttpClient();
			Log.d("doInBackground", "after creating httpClient");

			// The POST goes to the activity's url string. url1 only holds the parsed params[0].
			HttpPost httpPost = new HttpPost(url.toString());
			Log.d("doInBackground", "after creating httpPost");

			List<NameValuePair> parms = new ArrayList<NameValuePair>();
			parms.add(new BasicNameValuePair("M","S"));
			parms.add(new BasicNameValuePair("MySQL",EDITLISTTYPES));
			parms.add(new BasicNameValuePair("P[]",UPDATEVALUE));
			System.out.println("parameters="+parms);
			Log.d("doInBackground", "after creating parameters");

			try
			{
				httpPost.setEntity(new UrlEncodedFormEntity(parms));
				Log.d("doInBackground", "after adding parameters");

				httpResponse = httpClient.execute(httpPost);
				Log.d("doInBackground", "after getting response");

				HttpEntity httpEntity = httpResponse.getEntity();
				Log.d("doInBackground", "after creating httpEntity");

				if(httpEntity != null){
					response = EntityUtils.toString(httpEntity);
				}
				Log.d("response", response);
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result)
		{
			if(response != null)
			{
				Log.d("Response", response);
				try
				{
					JSONObject jsonObject = new JSONObject(response);

					json1 = jsonObject.getJSONObject("ResponseStatus");

					status = json1.getString("status");
					message = json1.getString("message");
					Log.d("response", response);
					Log.d("status", status);
					Log.d("message", message);
					System.out.println(json1.length());
					// no matching row came back, so the value is added to LISTTYPES
					if(json1.length()==3)
					{
						// Three keys means ResponseStatus held only its fixed entries. A matching
						// row would add key "0", making four, and lead to the "Data Already
						// Present" toast instead.
						System.out.println("sgdbyisgfiushdigh");
						// EDITLISTTYPES is replaced before the insert task starts, because that
						// task sends the field as its statement. For example, TYPES=MOOD and
						// UPDATEVALUE=calm sends INSERT INTO LISTTYPES VALUES(?, 'MOOD') with
						// P[]=calm. A TYPES value outside these eight inserts nothing.
						if(Constants.get("TYPES", "").equals("LANGUAGE")){
							EDITLISTTYPES = "INSERT INTO LISTTYPES VALUES(?, 'LANGUAGE')";
							new GetResulinsertintilisttypes().execute(url); 
						} 
						else if(Constants.get("TYPES", "").equals("GANRE")){
							EDITLISTTYPES = "INSERT INTO LISTTYPES VALUES(?, 'GANRE')";
							new GetResulinsertintilisttypes().execute(url);
						} 
						else if(Constants.get("TYPES", "").equals("MOOD")){
							EDITLISTTYPES = "INSERT INTO LISTTYPES VALUES(?, 'MOOD')";
							new GetResulinsertintilisttypes().execute(url);
						} 
						else if(Constants.get("TYPES", "").equals("SINGER")){
							EDITLISTTYPES = "INSERT INTO LISTTYPES VALUES(?, 'SINGER')";
							new GetResulinsertintilisttypes().execute(url); 
						} 
						else if(Constants.get("TYPES", "").equals("ACTOR")){
							EDITLISTTYPES = "INSERT INTO LISTTYPES VALUES(?, 'ACTOR')";
							new GetResulinsertintilisttypes().execute(url);
						} 
						else if(Constants.get("TYPES", "").equals("ACTRESS")){
							EDITLISTTYPES = "INSERT INTO LISTTYPES VALUES(?, 'ACTRESS')";
							new GetResulinsertintilisttypes().execute(url);
						} 
						else if(Constants.get("TYPES", "").equals("MUSICDIRECTOR")){
							EDITLISTTYPES = "INSERT INTO LISTTYPES VALUES(?, 'MUSICDIRECTOR')";
							new GetResulinsertintilisttypes().execute(url);
						} 
						else if(Constants.get("TYPES", "").equals("LYRICS")){
							EDITLISTTYPES = "INSERT INTO LISTTYPES VALUES(?, 'LYRICS')";
							new GetResulinsertintilisttypes().execute(url);
						} 
					}
					else
						Toast.makeText(getApplicationContext(), "Data Already Present", Toast.LENGTH_LONG).show();
					
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}  
			}
			// The insert task's onPreExecute runs inside execute() before this line but shows its
			// own dialog, so this still dismisses the dialog from this task's onPreExecute.
			dialog1.dismiss();  
			super.onPostExecute(result);
		}
	}
}
