/*
 * Loads one page of songs for the selected language from a server and shows each song as "title
 * (album)" in a list. onCreate reads the language from Constants and starts GetResult2. GetResult2
 * posts a query with positional values, and its onPostExecute parses the reply into parallel
 * per-song arrays and wires up the list. A tap joins those arrays into comma-separated strings in
 * Constants and opens the player. A long press opens a popup for the pressed song, and the paging
 * buttons move the offset in steps of 15 and reload.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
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

public class SongsActivity extends Activity{
	
	Button btnallsongs,btn_back,btn_next,play,
			changeinfo,addtoplaylist,cancel;
	
	TextView TITLE,currentplayingsong;
	String LISTSQL;
	String SELECTEDLANGUAGE;
	
	private PopupWindow pwindo;
		
	EditText  SearchET;
	
	// Progress Dialog
	ProgressDialog dialog;
	AlertDialog alert;
	String jsonresult1;
	JSONObject json;
	ListView listsongs;
	String status,message;
	String songtitle;
	/**
	 * Parallel arrays filled per page: index i in each describes the same song and equals that
	 * song's list position.
	 */
	String[] songlisttitles;
	String[] songlistpaths;
	String[] songalbumlist;
	String[] artists;
	String[] music;
	String[] actor;
	String[] actress;
	String[] songlistandalbumlist;
	String[] songid;
	/**
	 * Id of the long-pressed row, set before initiatePopupWindow runs and read by its buttons.
	 */
	String songsid;
	String url="http://www.mmp-server.example/MMP/sql.php";
	int limitstart=0;
	/**
	 * Second LIMIT value, the row count per page; limitstart is the offset, so offset 30 with
	 * count 15 asks for rows 30 to 44.
	 */
	int limitend=15;
	int textlength = 0;
	
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);
		SearchET = (EditText)findViewById(R.id.searchET);
		listsongs=(ListView) findViewById(R.id.listView);
		currentplayingsong=(TextView) findViewById(R.id.currentplayingsong);
		btn_next=(Button) findViewById(R.id.Btnnext);
		btn_back=(Button) findViewById(R.id.Btnback);
		btnallsongs=(Button)findViewById(R.id.allsongs);
		TITLE=(TextView) findViewById(R.id.TVtitle);
		TITLE.setText("Songs");
		
		LISTSQL=Constants.get("LISTSQL", ""); 
		SELECTEDLANGUAGE=Constants.get("SELECTEDLANGUAGE", "");
		
		// First load runs at offset 0; every later page goes through the same task.
		new GetResult2().execute(url);
		
		songtitle= Constants.get("songtitle", "");
		if(songtitle.equals("ugly")){
			currentplayingsong.setVisibility(View.INVISIBLE);
			
		}
			
		else{
			currentplayingsong.setVisibility(View.INVISIBLE);
		}
		currentplayingsong.setText(songtitle);
		
		
		// Both paging buttons start hidden; onPostExecute shows next only once it knows whether a
		// full page arrived.
		btn_next.setVisibility(View.INVISIBLE);
		btn_back.setVisibility(View.INVISIBLE);
		btn_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btn_back.setVisibility(View.VISIBLE);
				// Moves forward one page, for example from offset 0 to 15, which requests rows 15
				// to 29.
				limitstart=limitstart+15;
				limitend=15;
				new GetResult2().execute(url);
			}
		});
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// Steps back one page; when this reaches offset 0, onPostExecute hides the back
				// button again.
				limitstart=limitstart-15;
				limitend=15;
				new GetResult2().execute(url);
			}
		});
		
		btnallsongs.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		// Clearing the search text and filter makes a later song load fall back to the plain
		// language query.
		Constants.put("LISTSQLSearch", "");
		Constants.put("SEARCHTEXT", "");
		Constants.put("LISTSQL", "");
		Intent i;
		i= new Intent(getApplicationContext(), MainActivity.class);
		startActivity(i);
		}
		});
		
	} 
	
	/**
	 * Runs the request off the UI thread, then rebuilds the list on it; the progress dialog field
	 * is shown in onPreExecute and dismissed in onPostExecute.
	 */
	public class GetResult2 extends AsyncTask<String, String, String> {
		URL url = null;
		HttpResponse response = null;
		
		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(SongsActivity.this, "", "Loading. Please Wait....");
		}
		@Override
		protected String doInBackground(String... params2) {
			try {
				this.url = new URL(params2[0]);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(this.url.toString());
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			String LISTSQLSearch=Constants.get("LISTSQLSearch", "");
			System.out.println("LISTSQL="+LISTSQL);
			System.out.println("LISTSQLSearch="+LISTSQLSearch);
			
			params.add(new BasicNameValuePair("M", "S"));
			// Each P[] value is sent in the same order as the ? marks appear in the MySQL text, so
			// the language always fills the first one.
			params.add(new BasicNameValuePair("P[]", SELECTEDLANGUAGE));
			System.out.println("LISTSQLSearch="+LISTSQLSearch);
			// Three cases: no search and no filter lists all songs; a filter from LISTSQL is ANDed
			// in; otherwise a search on one column is built.
			if(Constants.get("SEARCHTEXT", "").equals("")){
				if(Constants.get("LISTSQL", "").equals("")){
					params.add(new BasicNameValuePair("MySQL","SELECT * FROM SONGS WHERE LANGUAGE=? LIMIT "+limitstart+","+limitend));
				}
				else{
					params.add(new BasicNameValuePair("MySQL","SELECT * FROM SONGS WHERE LANGUAGE=? and ("+Constants.get("LISTSQL", "")+") LIMIT "+limitstart+","+limitend));
					// a name picked on a tab is the value of the ? in LISTSQL
					if(Constants.get("LISTSQL", "").contains("?")){
						// Only a filter containing its own ? gets a second value, keeping the
						// count of values equal to the count of marks.
						params.add(new BasicNameValuePair("P[]", Constants.get("LISTSQLVALUE", "")));
					}
				}	
			}
			else{
			// The column named by CURRENTTAB, SONG by default, is uppercased and matched with
			// LIKE; the text "love" is sent as "%love%", so it matches anywhere in the value.
			params.add(new BasicNameValuePair("MySQL","SELECT * FROM SONGS WHERE LANGUAGE=? and "+"(UCASE("+Constants.get("CURRENTTAB", "SONG")+") like ?) LIMIT "+limitstart+","+limitend));
			params.add(new BasicNameValuePair("P[]", "%"+Constants.get("SEARCHTEXT", "")+"%"));
			}
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				response = httpClient.execute(httpPost);
				HttpEntity resEntity = response.getEntity();
				if (resEntity != null) {
					InputStream is = resEntity.getContent();
					// The reply goes into the jsonresult1 field and the method returns null, so
					// onPostExecute reads the field rather than its result argument.
					jsonresult1 = convertStreamToString(is);
					is.close();
				}
			} catch (ClientProtocolException e) {

				e.printStackTrace();

			} catch (IOException e) {

				e.printStackTrace();
			}

			Log.d("Responce",""+jsonresult1);
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			
			if (jsonresult1 != null) {
				try {
					Log.d("jsonresult",jsonresult1);
					JSONObject js = new JSONObject(jsonresult1);
					json = js.getJSONObject("ResponseStatus");
					status = json.getString("status");
					message = json.getString("message");

					Log.d("status:", status);
					Log.d("message", message);

					// The row count is the number of keys in ResponseStatus minus three non-row
					// keys; with 18 keys, rows "0" through "14" are read.
					songlisttitles = new String[json.length() - 3];
					songlistpaths = new String[json.length() - 3];
					songalbumlist = new String[json.length() - 3];
					artists = new String[json.length() - 3];
					music = new String[json.length() - 3];
					actor = new String[json.length() - 3];
					actress = new String[json.length() - 3];
					songid = new String[json.length() - 3];
					songlistandalbumlist = new String[json.length() - 3];
					System.out.println(songlistandalbumlist.length);
					System.out.println("json.length()="+json.length());
					for (int i = 0; i < (json.length() - 3); i++) {
					System.out.println("json.length()="+json.length());
					// Each row sits under its index written as a string key.
					JSONObject json1 = json.getJSONObject(String.valueOf(i));
					songlisttitles[i] = Constants.ClearNulls(json1.getString("SONG"));
					songlistpaths[i] = Constants.ClearNulls(json1.getString("PATH"));
					songalbumlist[i] = Constants.ClearNulls(json1.getString("ALBUM"));
					artists[i] = Constants.ClearNulls(json1.getString("SINGER"));
					music[i] = Constants.ClearNulls(json1.getString("MUSICDIRECTOR"));
					actor[i] = Constants.ClearNulls(json1.getString("ACTOR"));
					actress[i] = Constants.ClearNulls(json1.getString("ACTRESS"));
					songid[i] = Constants.ClearNulls(json1.getString("ID"));
					// Display text, for example "Song (Album)"; these strings feed the adapter.
					songlistandalbumlist[i] = Constants.ClearNulls(json1.getString("SONG"))
							+ " (" +
							Constants.ClearNulls(json1.getString("ALBUM"))+")";
					
					System.out.println("songlistandalbumlist[i]="+songlistandalbumlist[i]);
					}
					
					// Exactly three keys means zero rows, so the empty list is paired with a "No
					// data found" alert.
					if(json.length()==3){

						alert =new AlertDialog.Builder(SongsActivity.this).create();
						alert.setTitle("No data found");
						alert.setButton("OK", new DialogInterface.OnClickListener() {
								
						@Override
						public void onClick(DialogInterface dialog, int which) {
							}
						});
								
						alert.show();
	 
					}
					// The adapter's positions match the indexes of the parallel arrays, which both
					// click handlers rely on.
					ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getApplicationContext(),
							android.R.layout.simple_list_item_1, songlistandalbumlist);
					listsongs.setAdapter(adapter2);
					listsongs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							

							// Each array is joined with a comma after every entry, so two songs
							// give "a,b," and the player can split the lists by position.
							String paths = "",titles="",albums="",artistNames="",musicNames="",actorNames="",actressNames="",ids="";
							songtitle= songlisttitles[position];
							System.out.println("songtitle="+songtitle);
							for(String pathSentance:songlistpaths){
								paths=paths+pathSentance+",";
							}
							// Empty titles become "Unknown", so {"A",""} gives "A,Unknown,"; paths
							// and ids are joined unchanged.
							for(String songtitles:songlisttitles){
								if(songtitles.equals(""))
								titles=titles+"Unknown"+",";
								else
									titles=titles+songtitles+",";
							}
							for(String songtitles:songalbumlist){
								if(songtitles.equals(""))
								albums=albums+"Unknown"+",";
								else
								albums=albums+songtitles+",";
							}
							for(String artistName:artists){
								if(artistName.equals(""))
									artistNames=artistNames+"Unknown"+",";
									else
								artistNames=artistNames+artistName+",";
							}
							for(String musicName:music){
								if(musicName.equals(""))
									musicNames=musicNames+"Unknown"+",";
									else
								musicNames=musicNames+musicName+",";
							}
							for(String actor1:actor){
								if(actor1.equals(""))
									actorNames=actorNames+"Unknown"+",";
									else
								actorNames=actorNames+actor1+",";
							}
							for(String actress1:actress){
								if(actress1.equals(""))
									actressNames=actressNames+"Unknown"+",";
									else
								actressNames=actressNames+actress1+",";
							}
							for(String id1:songid){
								ids=ids+id1+",";
							}
							System.out.println("artists="+artists);
							System.out.println("music="+music);
							Intent i = new Intent(getApplicationContext(),BuildingMusicPlayer.class);
							
							
							Constants.put("SONGSLISTNAMES", titles);
							Constants.put("SONGSLIST", paths);
							Constants.put("SONGALBUMLIST", albums);
							Constants.put("ARTISTS", artistNames);
							Constants.put("MUSIC", musicNames);
							Constants.put("ACTOR", actorNames);
							Constants.put("ACTRESS", actressNames);
							Constants.put("SONGSids", ids);
							// The tapped position indexes into all the joined lists stored above.
							Constants.put("selectedid", Integer.toString(position));
							Constants.put("currentplayingsongtitle", songtitle);
							Constants.put("SONGtypename", "Songs");
							Constants.put("PAUSE", "NO");
							startActivity(i);
					        // This screen is closed once the player is started.
					        finish();
							
						}

							   
						});
					listsongs.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
						@Override
						public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
							// Returning true consumes the long press, so the tap handler does not
							// also open the player.
							songsid = songid[position];
							initiatePopupWindow();
							return true;
						}

							   
						});
					
				} catch (Exception e) {
					Log.d("", "Error while parsing the results!");
					e.printStackTrace();
				}
			}
			// Dismissed on every path, including a null reply or a parse error.
			dialog.dismiss();
			System.out.println(123);
			System.out.println(songlistandalbumlist == null ? 0 : songlistandalbumlist.length);
			// A full page of 15 or more rows suggests more may follow, so next is shown; a shorter
			// page hides it.
			if(songlistandalbumlist != null && songlistandalbumlist.length>=15){
			btn_next.setVisibility(View.VISIBLE);
			}
			else{
			btn_next.setVisibility(View.INVISIBLE);
			}
			if(limitstart==0)
				btn_back.setVisibility(View.INVISIBLE);
			super.onPostExecute(result);
			
		
		}
	}

	/**
	 * Reads the stream line by line and appends "\n" after each line, so the text always ends in a
	 * newline when anything was read. The stream is closed in finally; on a read error, the lines
	 * gathered so far are returned.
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
	
	protected void initiatePopupWindow() {
			// We need to get the instance of the LayoutInflater
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.popupplaylist,
					(ViewGroup) findViewById(R.id.linearlayoutsongslistpopup));
			// A 300 by 300 focusable popup centred on the screen; the three buttons are looked up
			// inside its own layout.
			pwindo = new PopupWindow(layout, 300, 300, true);
			pwindo.showAtLocation(layout, Gravity.CENTER, 0, 0);
			changeinfo=(Button) layout.findViewById(R.id.btn_changeinfo);
			addtoplaylist=(Button) layout.findViewById(R.id.btn_addtoplaylist);
			cancel=(Button) layout.findViewById(R.id.btn_cancel);
			
			cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) { 
				pwindo.dismiss();
					}
				});
			
		addtoplaylist.setOnClickListener(new View.OnClickListener() {
            
			@Override
			public void onClick(View v) {
			
				// SONGID is stored in both branches so the next screen knows which song to use;
				// without a login, the user is sent to Login first.
				if(Constants.get("LOGIN", "").equals("TRUE")){
					Constants.put("SONGID", songsid);
					startActivity(new Intent(SongsActivity.this,AddtoPlayistActivity.class));
					pwindo.dismiss();
					}
					
				else{
					Constants.put("SONGID", songsid);
					Constants.put("PLAYLIST", "FALSE");
					Intent i = new Intent(getApplicationContext(),Login.class);
					startActivity(i);
					pwindo.dismiss();
				}
			}
			});
		changeinfo.setOnClickListener(new View.OnClickListener() {
				
		@Override
		public void onClick(View v) {
			// Opens the edit screen for the long-pressed song, passing its id through SONGID.
			Intent i = new Intent(getApplicationContext(), Editscreen.class);
			Constants.put("SONGID", songsid);
			startActivity(i);
			pwindo.dismiss();
		}
			  
		});

	}
	
}
