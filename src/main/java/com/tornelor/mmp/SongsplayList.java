/*
 * Fetches the songs of the type chosen earlier from a server by HTTP POST, shows their titles in a
 * list, and hands the whole list to the player screen. onCreate starts the GetResultsongslist
 * task, whose background step posts a query built from the SELECTEDTYPE and SELECTEDSONGTYPE keys
 * read through Constants and keeps the raw reply in jsonresult1. onPostExecute parses that reply
 * into eight parallel arrays indexed by list position. A tap packs every array into comma-joined
 * strings under Constants keys before starting BuildingMusicPlayer, while a long press records the
 * song id and opens a popup leading to editing, a playlist or login.
 */
package com.tornelor.mmp;

import android.app.Activity;
import android.app.ProgressDialog;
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

/**
 * 
 * Lists the songs of the selected type. Tapping a song
 * starts the player with the whole list; a long press
 * opens a popup to edit the song info or add it to a playlist.
 *
 */
public class SongsplayList extends Activity{

	Button changeinfo;


	Button addtoplaylist;
	Button play;

	private PopupWindow pwindo;
	Button btncurrentplay;
	Button cancel;

	String img;

	TextView currentplayingsong;
	String songtitle;

	String jsonresult1;
	ProgressDialog dialog;
	JSONObject json;
	String status,message;
	/**
	 * Endpoint handed to the task in onCreate; the whole query travels to it as form fields.
	 */
	String url ="http://www.songserver.example/MMP/sql.php";

	String M="Y";
	/**
	 * Id of the song last tapped or long-pressed; the popup buttons copy it into the SONGID key,
	 * so it must be set before initiatePopupWindow runs.
	 */
	String songsid;

	ListView songslist;

	/**
	 * Parallel arrays filled in onPostExecute: index i of each holds one field of the same song,
	 * and the list position given to the click handlers indexes all of them directly.
	 */
	String[] songlisttitles;
	String[] songlistpaths;
	String[] songalbumlist;
	String[] songid;

	String[] artists;
	String[] music;
	String[] actor;
	String[] actress;
	
	/**
	 * Read once in onCreate and written back as SONGtypename when a song is tapped.
	 */
	String SELECTEDSONGTYPE;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.playlist);
		System.out.println("url="+url);
		songslist=(ListView)findViewById(R.id.listView);
		currentplayingsong=(TextView)findViewById(R.id.currentplayingsong);
		btncurrentplay=(Button)findViewById(R.id.btncurrentplay);
		
		SELECTEDSONGTYPE=Constants.get("SELECTEDSONGTYPE","");
		
		// Runs asynchronously, so the list stays empty and has no click handlers until
		// onPostExecute finishes.
		new GetResultsongslist().execute(url);
		songtitle=Constants.get("songtitle","");		
		img=Constants.get("RESULT", "");			
		if(songtitle.equals("ugly"))
		{
			currentplayingsong.setVisibility(View.INVISIBLE);
		}else
		{
			currentplayingsong.setVisibility(View.INVISIBLE);
		}
		currentplayingsong.setText(songtitle);

		btncurrentplay=(Button)findViewById(R.id.btncurrentplay);
		// The resume button appears only when an earlier tap has stored a list of song names; an
		// empty stored value leaves it hidden.
		if(Constants.get("SONGSLISTNAMES", "").equals(""))
		{
			btncurrentplay.setVisibility(View.INVISIBLE);
		}else{
			btncurrentplay.setVisibility(View.VISIBLE);
			btncurrentplay.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent i = new Intent(getApplicationContext(),
							BuildingMusicPlayer.class);
					// Each put writes back the value just read from the same key, so the player
					// starts from the state left by the last tap on a song.
					Constants.put("SONGSLISTNAMES", Constants.get("SONGSLISTNAMES", ""));
					Constants.put("SONGSLIST", Constants.get("SONGSLIST", ""));
					Constants.put("SONGALBUMLIST",Constants.get("SONGALBUMLIST", ""));
					Constants.put("ARTISTS",Constants.get("ARTISTS", ""));
					Constants.put("MUSIC",Constants.get("MUSIC", ""));
					Constants.put("ACTOR",Constants.get("ACTOR", ""));
					Constants.put("ACTRESS", Constants.get("ACTRESS", ""));
					Constants.put("SONGSids", Constants.get("SONGSids", ""));

					Constants.put("selectedid", Constants.get("selectedid", ""));
					Constants.put("currentplayingsongtitle", Constants.get("currentplayingsongtitle", ""));
					Constants.put("SONGtypename", Constants.get("SONGtypename", ""));
					Constants.put("PAUSE", Constants.get("PAUSE", ""));
					startActivity(i);
				}
			});
		}
	}
	/**
	 * Reads line by line and appends a newline after each, so a reply of lines "a" and "b" becomes
	 * "a\nb\n"; a read error is logged and the text read so far is returned, and the stream is
	 * closed in every case.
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
	 * Runs the song query off the UI thread; the reply reaches onPostExecute through the outer
	 * field jsonresult1, not through the return value, which is always null.
	 */
	public class GetResultsongslist extends AsyncTask<String, String, String> {
		URL url = null;
		HttpResponse response = null;

		/**
		 * The dialog blocks the screen until onPostExecute dismisses it, whether or not parsing
		 * succeeds.
		 */
		protected void onPreExecute() {

			dialog = ProgressDialog.show(
					SongsplayList.this, "",
					"Loading.Please Wait....");

		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				// parse the url
				url = new URL(arg0[0]);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url.toString());
			// Sending data to server
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			// The form carries three fields: the flag M, SQL text whose column name comes from the
			// SELECTEDTYPE key, and in P[] the value for its placeholder taken from
			// SELECTEDSONGTYPE.
			params.add(new BasicNameValuePair("M", "S"));
			// query for the songs of the selected type
			params.add(new BasicNameValuePair("MySQL", "SELECT * FROM SONGS WHERE "
					+ Constants.get("SELECTEDTYPE", "")+ "=?"));
			params.add(new BasicNameValuePair("P[]", Constants.get("SELECTEDSONGTYPE", "")));

			try {
				httpPost.setEntity(new UrlEncodedFormEntity(params));
				response = httpClient.execute(httpPost);

				HttpEntity entity = response.getEntity();
				// With no entity, jsonresult1 keeps its previous value, which is null on the first
				// run, and onPostExecute then skips parsing.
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

		protected void onPostExecute(String jsonresult3) {

			// Null means the request failed or returned no body; only the dialog is dismissed and
			// the list stays empty.
			if (jsonresult1 != null) {
				try {

					Log.d("jsonresult",jsonresult1);

					JSONObject js = new JSONObject(jsonresult1);
					// Songs sit inside ResponseStatus under the keys "0", "1" and so on, next to
					// three other keys; the key count minus three is the song count, so an object
					// with eight keys yields arrays of length 5.
					json= js.getJSONObject("ResponseStatus");
					status =json.getString("status");
					message = json.getString("message");
					Log.d("status:",status);
					Log.d("message",message);

					songid=new String[json.length()-3];
					songlisttitles = new String[json.length()-3];
					songlistpaths=new String[json.length()-3];
					songalbumlist =new String[json.length()-3];
					artists=new String[json.length()-3];
					music=new String[json.length()-3];
					actor=new String[json.length()-3];
					actress=new String[json.length()-3];
					System.out.println("json.length()="+json.length());
					for (int i = 0; i <json.length()-3; i++) {
						
						System.out.println("json.length()="+ json.length());
						
						// Song i is looked up by its index as a string key; a missing key or field
						// throws, the catch below logs it, and the list is left without an adapter
						// or handlers.
						JSONObject json1= json.getJSONObject(""+i);

						songlisttitles[i]=Constants.ClearNulls(json1.getString("SONG"));
						songlistpaths[i]=Constants.ClearNulls(json1.getString("PATH"));
						songalbumlist[i]=Constants.ClearNulls(json1.getString("ALBUM"));
						artists[i]=Constants.ClearNulls(json1.getString("SINGER"));
						music[i]=Constants.ClearNulls(json1.getString("MUSICDIRECTOR"));
						actor[i]=Constants.ClearNulls(json1.getString("ACTOR"));
						actress[i]=Constants.ClearNulls(json1.getString("ACTRESS"));
						songid[i]=Constants.ClearNulls(json1.getString("ID"));
	
					}

					// Only titles are shown; the other arrays stay aligned by position for the
					// click handlers.
					ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getApplicationContext(),android.R.layout.simple_list_item_1, songlisttitles);
					songslist.setAdapter(adapter2);

					songslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(
								AdapterView<?> arg0, View arg1,
								int arg2, long arg3) 
						{
							songsid=songid[arg2];
							System.out.println("songtitle="+songtitle);
							String statejsonsonglistpaths="";
							String statejsonsonglisttitles="";
							String statejsonsonglistalbums="";
							String statejsonsonglistartists="";
							String statejsonsonglistmusic="";
							String statejsonsonglistactor="";
							String statejsonsonglistactress="";
							String statejsonsonglistids="";

							// Each array becomes one string with a comma after every item, so
							// titles "A", "" and "C" become "A,Unknown,C,"; empty titles, albums,
							// artists, music, actor and actress entries become Unknown, while
							// paths and ids are joined as they are.
							for (String path:songlistpaths) {
								statejsonsonglistpaths=statejsonsonglistpaths+path+",";
							}	
							for (String title:songlisttitles) {
								if(title.equals(""))
								{
									statejsonsonglisttitles=statejsonsonglisttitles+"Unknown,";
								}else
								{
									statejsonsonglisttitles=statejsonsonglisttitles+title+",";
								}
							}	
							for (String album:songalbumlist) {
								if(album.equals(""))
								{
									statejsonsonglistalbums=statejsonsonglistalbums+"Unknown,";
								}else
								{
									statejsonsonglistalbums=statejsonsonglistalbums+album+",";
								}
							}	

							for (String artist:artists) {
								if(artist.equals(""))
								{
									statejsonsonglistartists=statejsonsonglistartists+"Unknown,";
								}else
								{
									statejsonsonglistartists=statejsonsonglistartists+artist+",";
								}
							}	
							for (String musicd:music) {
								if(musicd.equals(""))
								{
									statejsonsonglistmusic=statejsonsonglistmusic+"Unknown"+",";
								}else
								{
									statejsonsonglistmusic=statejsonsonglistmusic+musicd+",";
								}
							}	

							for (String ac:actor) {
								if(ac.equals(""))
								{
									statejsonsonglistactor=statejsonsonglistactor+"Unknown"+",";
								}else
								{
									statejsonsonglistactor=statejsonsonglistactor+ac+",";
								}
							}	

							for (String ac:actress) 

							{
								if(ac.equals(""))
								{
									statejsonsonglistactress=statejsonsonglistactress+"Unknown"+",";
								}else
								{
									statejsonsonglistactress=statejsonsonglistactress+ac+",";
								}
							}

							for (String id:songid) {
								statejsonsonglistids=statejsonsonglistids+id+",";
							}
							Intent i = new Intent(
									getApplicationContext(),BuildingMusicPlayer.class);
							Constants.put("SONGSLIST",statejsonsonglistpaths);
							Constants.put("SONGSLISTNAMES",statejsonsonglisttitles);
							Constants.put("SONGALBUMLIST",statejsonsonglistalbums);
							Constants.put("ARTISTS",statejsonsonglistartists);
							Constants.put("MUSIC",statejsonsonglistmusic);
							Constants.put("ACTOR",statejsonsonglistactor);
							Constants.put("ACTRESS", statejsonsonglistactress);
							Constants.put("SONGSids", statejsonsonglistids);
							// songtitle here is the value read from Constants in onCreate, not the
							// title of the tapped row.
							Constants.put("currentplayingsongtitle", songtitle);
							// Stores the tapped position as text beside the joined lists, e.g. "2"
							// for the third row.
							Constants.put("selectedid",Integer.toString(arg2));
							
							Constants.put("SONGtypename", SELECTEDSONGTYPE);
							// Unlike the resume button, which copies PAUSE unchanged, a tap always
							// sets it to NO.
							Constants.put("PAUSE","NO");
							startActivity(i);
							
						}
					});


					// Returning true consumes the long press, so the item click handler does not
					// also start the player.
					songslist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
						public boolean onItemLongClick(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							
							songsid=songid[arg2];
							initiatePopupWindow();
							return true;
						}
					});
				} catch (Exception e) {
					Log.d("", "Error while parsing the results!");
					e.printStackTrace();
				}
			}
			// Runs even after a parse failure, so the dialog opened in onPreExecute never stays on
			// screen.
			dialog.dismiss();
			super.onPostExecute(jsonresult3);

		}

	}


	/**
	 * Inflates the popup layout into a focusable 300 by 300 window shown at the centre; each of
	 * its three buttons dismisses it after acting, and the edit and playlist buttons pass the song
	 * on through SONGID using songsid.
	 */
	protected void initiatePopupWindow() {

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(R.layout.popupplaylist,
				(ViewGroup) findViewById(R.id.linearlayoutsongslistpopup));
		pwindo = new PopupWindow(layout, 300, 300, true);
		pwindo.showAtLocation(layout, Gravity.CENTER, 0, 0);

		changeinfo=(Button)layout.findViewById(R.id.btn_changeinfo);
		addtoplaylist=(Button)layout.findViewById(R.id.btn_addtoplaylist);
		cancel=(Button)layout.findViewById(R.id.btn_cancel);

		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				pwindo.dismiss();

			}
		});
		addtoplaylist.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				// A logged-in user goes straight to the playlist screen; otherwise the id is still
				// stored and PLAYLIST is set to FALSE before Login opens.
				if(Constants.get("LOGIN", "").equals("TRUE"))
		    	{
		    		Constants.put("SONGID", songsid);
		    		startActivity(new Intent(SongsplayList.this, AddtoPlayistActivity.class));
		    		pwindo.dismiss();
		    	}else
		    	{
		    		Constants.put("SONGID", songsid);
		    		Constants.put("PLAYLIST","FALSE");
		    		Intent i = new Intent(getApplicationContext(),
		    				Login.class);
		    		startActivity(i);
				pwindo.dismiss();
				
		    	}
			
			}
		});
		
		changeinfo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				Intent i = new Intent(getApplicationContext(),
						Editscreen.class);
				Constants.put("SONGID", songsid);
				startActivity(i);

				pwindo.dismiss();
			}
		});

	}


}
