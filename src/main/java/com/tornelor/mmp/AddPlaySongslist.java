/*
 * Shows one page of up to 15 songs from a named playlist for the current user and lets the user
 * page through them, play them or delete one. Each page is fetched by posting a parameterized SQL
 * query and its parameter values to a server script. onCreate starts GetResultsongslist, whose
 * onPostExecute parses the "ResponseStatus" object into parallel arrays indexed by row, binds the
 * titles to the list and installs the click handlers. A tap joins every array into one
 * comma-terminated string, stores these through Constants and starts BuildingMusicPlayer. A long
 * press records the song id and opens a popup whose Delete button runs GetResultDELETEPLAYLIST,
 * which posts a DELETE and closes the screen.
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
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

public class AddPlaySongslist extends Activity {
	ListView songslist;
	/**
	 * Endpoint that both tasks receive as their execute argument and post to.
	 */
	String url="http://www.musicserver.example/MMP/sql.php";
	ProgressDialog dialog;
	String status, message,  response;
	JSONObject json;
	String songsid;
	AlertDialog alert;
	/**
	 * Parallel arrays where index i describes the i-th row of the current page; GetResultsongslist
	 * refills them all with the same length on each page load.
	 */
	String[] songlistpaths,  songalbumlist, artists, music, actor, actress, songid;
	String SELECTEDSONGTYPE,songtitle;
	String jsonresult1;
	Button play,btn_next,btn_back;
	/**
	 * Offset and row count spliced into the LIMIT clause; with limitstart 30 and limitend 15 the
	 * query ends in "LIMIT 30,15", the third page.
	 */
	int limitstart = 0;
	int limitend = 15;
	String songlisttitles[];
	TextView currentplayingsong,TITLE;
	Button changeinfo,cancel,addtoplaylist;


	private PopupWindow pwindo;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);
		 System.out.println("url="+url);
		songslist=(ListView)findViewById(R.id.listView);
		 btn_next=(Button)findViewById(R.id.Btnnext); 
		 btn_back=(Button)findViewById(R.id.Btnback); 
		 currentplayingsong=(TextView)findViewById(R.id.currentplayingsong);
		 
		 TITLE=(TextView)findViewById(R.id.TVtitle);
		 TITLE.setText("Songs list");
		
		// Kept here so it can be passed on as SONGtypename when a song is played; the queries read
		// the same Constants key themselves as the playlist name.
		SELECTEDSONGTYPE=Constants.get("SELECTEDSONGTYPE","");
		// First page, since limitstart is still 0.
		new GetResultsongslist().execute(url);
		 songtitle=Constants.get("songtitle","");
			if(songtitle.equals("ugly"))
			{
				currentplayingsong.setVisibility(View.INVISIBLE);
				
			}else
			{
				 currentplayingsong.setVisibility(View.INVISIBLE);
			}
			currentplayingsong.setText(songtitle);
			// Both paging buttons start hidden; GetResultsongslist.onPostExecute shows Next only
			// after a full page of rows has arrived.
			btn_next.setVisibility(View.INVISIBLE);
			btn_back.setVisibility(View.INVISIBLE);
			 
			 btn_next.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						btn_back.setVisibility(View.VISIBLE);
				    	
						// Moves forward one page, e.g. from offset 0 to 15, and reloads the list
						// with the new offset.
						limitstart =  limitstart+15;
						limitend  =  15;

						 new GetResultsongslist().execute(url);
						
					}
				});
		        btn_back.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
				       // Moves back one page; when the offset reaches 0 again, onPostExecute hides
				       // this button.
				       limitstart =  limitstart-15;
					   limitend   =  15;
						 new GetResultsongslist().execute(url);
					}
				});
		}

	/**
	 * Text read before an IOException is still returned; the finally block closes the stream on
	 * both paths, and a newline is appended after every line, including the last.
	 */
	protected static String convertStreamToString(InputStream is) {
	    /*
	     * To convert the InputStream to String we use the
	     * BufferedReader.readLine() method. We iterate until the
	     * BufferedReader return null which means there's no more
	     * data to read. Each line will appended to a StringBuilder
	     * and returned as String.
	     */
	    BufferedReader reader = new BufferedReader(new InputStreamReader(
	            is));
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
		
		// Builds a focusable 300 by 300 popup centred on screen, so it takes input until it is
		// dismissed.
		LayoutInflater inflater=(LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popupplaylist,
		    (ViewGroup) findViewById(R.id.linearlayoutsongslistpopup));
		pwindo = new PopupWindow(layout,300, 300, true);
		pwindo.showAtLocation(layout, Gravity.CENTER, 0, 0);
		changeinfo=(Button)layout.findViewById(R.id.btn_changeinfo);
		addtoplaylist=(Button)layout.findViewById(R.id.btn_addtoplaylist);
		cancel=(Button)layout.findViewById(R.id.btn_cancel);
		// Only Cancel and the relabelled Delete button are offered in this popup.
		addtoplaylist.setVisibility(View.INVISIBLE);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				pwindo.dismiss();
			}
		});
		changeinfo.setText("Delete");
		changeinfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Deletes the row whose id the long-click handler stored in songsid just before
				// opening this popup.
				new GetResultDELETEPLAYLIST().execute(url);
				pwindo.dismiss();
				
			}
		});
	}
	/**
	 * Posts a DELETE for one playlist entry and then closes the activity whatever the outcome.
	 */
	public class GetResultDELETEPLAYLIST extends AsyncTask<String, String, String> {

		URL url = null;
		HttpResponse httpResponse = null;
		// its own: the song list's status says nothing of the delete
		String status;
		
		protected void onPreExecute() {
			// Stored in the shared dialog field so that onPostExecute can dismiss the same dialog.
			dialog = ProgressDialog.show(AddPlaySongslist.this, "", "Loading. Please Wait....");
			Log.d("onPreExecute()", "after creating progressDialog");
		};

		@Override
		protected String doInBackground(String... params) {
			try {
				url = new URL(params[0]);
				Log.d("url", url.toString());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			
			HttpClient httpClient = new DefaultHttpClient();
			Log.d("doInBackground", "after creating httpClient");
			HttpPost httpPost = new HttpPost(url.toString());
			Log.d("doInBackground", "after creating httpPost");

			List<NameValuePair> parms = new ArrayList<NameValuePair>();
			// Each "P[]" value is bound to the next ? in the statement, so their order must stay:
			// song id, user id, playlist name.
			parms.add(new BasicNameValuePair("M", "S"));
			parms.add(new BasicNameValuePair(
					"MySQL",
					"DELETE FROM PLAYLIST WHERE SONGID=? AND USERID=? AND PLAYLISTNAME=?"));
			parms.add(new BasicNameValuePair("P[]", songsid));
			parms.add(new BasicNameValuePair("P[]", Constants.get("USERID","")));
			parms.add(new BasicNameValuePair("P[]", Constants.get("SELECTEDSONGTYPE","")));
			System.out.println("parameters="+parms);
			Log.d("doInBackground", "after creating parameters");

			try {
				httpPost.setEntity(new UrlEncodedFormEntity(parms));
				Log.d("doInBackground", "after adding parameters");
				httpResponse = httpClient.execute(httpPost);
				Log.d("doInBackground", "after getting response");
				HttpEntity httpEntity = httpResponse.getEntity();
				Log.d("doInBackground", "after creating httpEntity");

				if (httpEntity != null) {
					// Written to the activity's shared response field, which onPostExecute then
					// reads on the main thread.
					response = EntityUtils.toString(httpEntity);
				}
				Log.d("response", response);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// If no response arrived or parsing fails, this task's status stays null and the toast
			// reports failure.
			if (response != null) {
				Log.d("Response", response);
				try {
					JSONObject json = new JSONObject(response)
							.getJSONObject("ResponseStatus");

					status = json.getString("status");
					message = json.getString("message");

					Log.d("response", response);
					Log.d("status", status);
					Log.d("message", message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			dialog.dismiss();
			// Calling equals on the literal avoids an exception when status is null.
			Toast.makeText(getApplicationContext(), "success".equals(status) ? "Data Deleted sucessfully" : "Data not deleted", Toast.LENGTH_SHORT).show();
			// The screen closes instead of reloading, so the user sees the change only when the
			// list is opened again.
			AddPlaySongslist.this.finish();
			super.onPostExecute(result);
		}
	}


	/**
	 * Loads one page of playlist rows and wires the list for play and delete.
	 */
	public class GetResultsongslist extends AsyncTask<String, String, String> {
	    URL url = null;
	    /**
	     * This HttpResponse field hides the activity's String response inside this task.
	     */
	    HttpResponse response = null;
	    
		protected void onPreExecute() {
			dialog = ProgressDialog.show(AddPlaySongslist.this, "", "Loading.Please Wait....");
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
			params.add(new BasicNameValuePair("M", "S"));
			// The LIMIT values are read when this runs in the background, so paging changes take
			// effect on the next execute; the placeholders take playlist name, then user id.
			params.add(new BasicNameValuePair("MySQL","SELECT PLAYLIST.*,SONGS.* FROM (PLAYLIST INNER JOIN SONGS ON PLAYLIST.SONGID=SONGS.ID) " +
					"WHERE PLAYLIST.PLAYLISTNAME=? AND USERID=? " +
							"LIMIT "+limitstart+","+limitend));
			params.add(new BasicNameValuePair("P[]", Constants.get("SELECTEDSONGTYPE","")));
			params.add(new BasicNameValuePair("P[]", Constants.get("USERID","")));
			
	        try {
	            httpPost.setEntity(new UrlEncodedFormEntity(params));
	            response = httpClient.execute(httpPost);     
	            HttpEntity entity = response.getEntity();
	            if (entity != null) {
	            	 InputStream is = entity.getContent();
	                 // jsonresult1 is an activity field, so if this request throws, it keeps the
	                 // text of the previous page and onPostExecute parses that again.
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
					Log.d("jsonresult", ""+jsonresult1);
					JSONObject js=new JSONObject(jsonresult1);
					// The code treats three keys of this object as non-row entries, status and
					// message among them, and every other key as a row keyed "0", "1" and so on; a
					// length of 5 means two rows.
					json= js.getJSONObject("ResponseStatus");
					status = json.getString("status");
					message = json.getString("message");
				 	Log.d("status:", status);
					Log.d("message", message);
					songid=new String[json.length()-3];
					songlisttitles = new String[json.length()-3];
					songlistpaths = new String[json.length()-3];
					songalbumlist = new String[json.length()-3];
					artists = new String[json.length()-3];
					music = new String[json.length()-3];
					actor = new String[json.length()-3];
					actress = new String[json.length()-3];
					
					System.out.println("json.length()="+json.length());
					
			// Reads each row object by its index string and fills position i of every parallel
			// array.
			for(int i=0;i<json.length()-3;i++)
			{
				System.out.println("json.length()="+json.length());
				JSONObject json1=json.getJSONObject(String.valueOf(i));
				songlisttitles[i]=Constants.ClearNulls(json1.getString("SONG"));
				songlistpaths[i] = Constants.ClearNulls(json1.getString("PATH"));
				songalbumlist[i]= Constants.ClearNulls(json1.getString("ALBUM"));
				artists[i] = Constants.ClearNulls(json1.getString("SINGER"));
				music[i] = Constants.ClearNulls(json1.getString("MUSICDIRECTOR"));
				actor[i] = Constants.ClearNulls(json1.getString("ACTOR"));
				actress[i] = Constants.ClearNulls(json1.getString("ACTRESS"));
				songid[i] = Constants.ClearNulls(json1.getString("ID"));

			}	
			// Exactly three keys means no rows; the dialog's OK closes the activity, while the
			// empty adapter below is still set.
			if(json.length()==3)
	        {
	       	 alert=new AlertDialog.Builder(AddPlaySongslist.this).create();
	         alert.setTitle("No data found");
	            alert.setButton("OK", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                    AddPlaySongslist.this.finish();
	                }
	            });
	            alert.show();
	      
	        }
			// A list position is also the index into every parallel array, which both click
			// handlers rely on.
			ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getApplicationContext(),android.R.layout.simple_list_item_1,songlisttitles);
			songslist.setAdapter(adapter2);
			
			songslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,	int arg2, long arg3) {
					songsid=songid[arg2];
					System.out.println("songtitle="+songtitle);
					
					String selectedsongslistpaths="",selectedsonglists="",selectedsongalbums="",selectedsongartists="",selectedmusic="";
					String selectedactor="",selectedactress="",selectedsongsids = "";
					// Each array is joined into one comma-terminated string, e.g. titles {"A", ""}
					// become "A,Unknown,"; paths and ids are joined without the Unknown
					// substitution.
					for(String songlistpath:songlistpaths)
					{
						selectedsongslistpaths=selectedsongslistpaths+ (songlistpath + ",");
					}
					for(String songlist:songlisttitles)
					{
						if(songlist.equals(""))
						{
							selectedsonglists=selectedsonglists+ ("Unknown,");
						}
						else
						{
							selectedsonglists=selectedsonglists+ (songlist + ",");
						}
					}
					for(String songalbum:songalbumlist)
					{
						if(songalbum.equals(""))
						{
							selectedsongalbums = selectedsongalbums +("Unknown,");
						}
						else
						{
							selectedsongalbums = selectedsongalbums +(songalbum + ",");
						}
					}
					for(String artistslist:artists)
					{
						if(artistslist.equals(""))
						{
							selectedsongartists = selectedsongartists +("Unknown,");
						}
						else
						{
							selectedsongartists = selectedsongartists +(artistslist + ",");
						}
					}
					for(String musiclist:music)
					{
						if(musiclist.equals(""))
						{
							selectedmusic = selectedmusic +("Unknown,");
						}
						else
						{
							selectedmusic = selectedmusic +(musiclist + ",");
						}
					}
					for(String actorlist:actor)
					{
						if(actorlist.equals(""))
						{
							selectedactor = selectedactor +("Unknown,");
						}
						else
						{
							selectedactor = selectedactor +(actorlist + ",");
						}
					}
					for(String actresslist:actress)
					{
						if(actresslist.equals(""))
						{
							selectedactress = selectedactress +("Unknown,");
						}
						else
						{
							selectedactress= selectedactress +(actresslist + ",");
						}
					}
					for(String selectedsonglistid : songid)
					{
						selectedsongsids = selectedsongsids +(selectedsonglistid + ",");
					}
					
					// Starts the player with the whole page, not only the tapped song; selectedid
					// tells it which entry to start from.
					Intent i=new Intent(getApplicationContext(),BuildingMusicPlayer.class);
					
					Constants.put("SONGSLIST", selectedsongslistpaths);
					Constants.put("SONGSLISTNAMES",selectedsonglists);
					Constants.put("SONGALBUMLIST",selectedsongalbums);
					Constants.put("ARTISTS", selectedsongartists);
					Constants.put("MUSIC", selectedmusic);
					Constants.put("ACTOR", selectedactor);
					Constants.put("ACTRESS", selectedactress);
					Constants.put("SONGSids", selectedsongsids);
					Constants.put("currentplayingsongtitle", songtitle);
					// Position within this page, matching the index of the entry in each joined
					// string.
					Constants.put("selectedid", Integer.toString(arg2));
					Constants.put("SONGtypename",SELECTEDSONGTYPE);
	                Constants.put("PAUSE", "NO");
	                startActivity(i);
					// The list screen closes once the player has been started.
					AddPlaySongslist.this.finish();
				}
			});
			
			
			songslist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1,	int arg2, long arg3) {
				// Returning true consumes the long press, so the tap handler does not also start
				// playback.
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
		// Dismissed on every path, including a failed request or a parse error.
		dialog.dismiss();
		if(songlisttitles != null)
		{
			System.out.println(songlisttitles.length);
		
			// A full page of 15 rows is taken to mean more may follow, so Next is shown; 14 rows
			// hides it.
			if(songlisttitles.length>=15)
			{
			  btn_next.setVisibility(View.VISIBLE);
			}
			else
			{
			  btn_next.setVisibility(View.INVISIBLE);
			}
		}
		 // On the first page there is nothing to go back to.
		 if(limitstart==0)
		 {
			 btn_back.setVisibility(View.INVISIBLE); 
		 }
		 super.onPostExecute(jsonresult3);
	}
}
}
